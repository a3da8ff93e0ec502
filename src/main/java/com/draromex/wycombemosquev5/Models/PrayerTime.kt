package com.draromex.wycombemosquev5.Models

import java.io.Serializable

/**
 * Serializable so an instance can travel in a Bundle or Intent. Property names keep their capitals
 * as they stand.
 */
class PrayerTime : Serializable {
    var Fajr: String? = null

    var Dhuhr: String? = null

    var Asr: String? = null

    var Maghrib: String? = null

    var Isha: String? = null

    var Sunrise: String? = null

    var Date: String? = null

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
        Fajr = fajr
        Dhuhr = dhuhr
        Asr = asr
        Maghrib = maghrib
        Isha = isha
        Sunrise = sunrise
        Date = date
    }
}
