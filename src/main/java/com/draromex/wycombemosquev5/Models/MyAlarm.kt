package com.draromex.wycombemosquev5.Models

/**
 * One scheduled alarm, saved as a list with Gson and written to Firebase. Every parameter has a
 * default, so Kotlin also generates the no-arg constructor both mappers need.
 * requestCode and time are numeric strings (the PendingIntent code and the trigger millis).
 * dateTime, deviceName, dayOfWeek and pushID are only filled in for the database reports.
 */
data class MyAlarm(
    var requestCode: String = "",
    var time: String = "",
    var alarmType: String? = "",
    var repeat: String? = "",
    // "Alarm" for a scheduled alarm, "Reminder" for the generic one
    var type: String? = "",
    var title: String? = "",
    var isChecked: Boolean = false,
    var dateTime: String? = "",
    var deviceName: String? = "",
    var dayOfWeek: String? = "",
    var pushID: String? = "")
