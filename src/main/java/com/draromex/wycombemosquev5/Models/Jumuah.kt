/*
 * Holds a mosque name and up to three jamaat times as nullable strings.
 */
package com.draromex.wycombemosquev5.Models

data class Jumuah(
    var mosqueName:String ?= "",
    var firstJamaat:String ?= "",
    var secondJamaat: String?="",
    var thirdJamaat: String?= "")
