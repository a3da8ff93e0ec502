/*
 * Holds an adhaan's name, URL and id. Every field defaults to an empty string.
 */
package com.draromex.wycombemosquev5.Models

data class Audio (
    var adhaanName: String? = "",
    var adhaanURL: String?= "",
    var id: String? = "")
