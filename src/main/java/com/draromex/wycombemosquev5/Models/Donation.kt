/*
 * An immutable donation record with an id, a sender and an amount, all stored as text.
 */
package com.draromex.wycombemosquev5.Models

data class Donation (val id: String, val from: String, val amount: String)
