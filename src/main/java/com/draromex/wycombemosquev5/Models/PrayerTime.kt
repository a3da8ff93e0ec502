package com.draromex.wycombemosquev5.Models

import java.io.Serializable

/**
 * Serializable so an instance can travel in a Bundle or Intent. Property names are lower case, as
 * the database nodes and every reader name them.
 */
class PrayerTime : Serializable {
    var fajr: String? = null

    var dhuhr: String? = null

    var asr: String? = null

    var maghrib: String? = null

    var isha: String? = null

    var sunrise: String? = null

    var date: String? = null

    /**
     * The empty constructor lets reflective mappers create an instance and then fill each field.
     */
    constructor()
    constructor(
        fajr: String?,
        dhuhr: String?,
        asr: String?,
        maghrib: String?,
        isha: String?,
        sunrise: String?,
        date: String?
    ) {
        this.fajr = fajr
        this.dhuhr = dhuhr
        this.asr = asr
        this.maghrib = maghrib
        this.isha = isha
        this.sunrise = sunrise
        this.date = date
    }
}
