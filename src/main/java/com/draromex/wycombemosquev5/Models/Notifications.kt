package com.draromex.wycombemosquev5.Models

/**
 * One saved push notification under notifications/<device id>. time is the save time in millis as
 * a string, pushID the record's own database key, and url the image link the push carried. Every
 * parameter has a default, giving the no-arg constructor Firebase needs.
 */
data class Notifications(
    var time: String? = "",
    var title: String? = "",
    var message: String? = "",
    var isRead: Boolean = false,
    var pushID: String? = "",
    var url: String? = "")
