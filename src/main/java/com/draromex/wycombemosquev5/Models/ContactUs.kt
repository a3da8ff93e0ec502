package com.draromex.wycombemosquev5.Models

/**
 * One place on the contact screen. contactNo holds the literal "N/A" when the place has no phone.
 */
data class ContactUs(val title: String, val location: String, val contactNo: String, val mapLink: String)
