/*
 * Holds one date's iftari and sehri times. It has an empty constructor and a full one.
 */
package com.draromex.wycombemosquev5.Models

class Ramadhan {
    var iftariTime: String? = null

    var sehriTime: String? = null

    var date: String? = null
    /**
     * The arguments run date, iftar time, sehri time, which differs from the field order.
     */
    constructor(date: String?, iftarTime: String?, sehriTime: String?) {
        this.date = date
        this.iftariTime = iftarTime
        this.sehriTime = sehriTime
    }

    constructor()
}
