package com.draromex.wycombemosquev5

import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubs.HijriDateServer
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Loads stubs/sample-data.json into the Firebase stand-in with today's date as the keys, and starts
 * the Hijri date stand-in; the start example and the tests share it.
 */
object SampleData {
    private var hijriUrl: String? = null

    /** The sample file with MONTH, DAY (zero-based keys) and TODAY (dd/MM/yyyy) filled in. */
    fun json(date: LocalDate = LocalDate.now()): JsonObject {
        val text = File("stubs/sample-data.json").readText()
            .replace("\"MONTH\"", "\"${date.monthValue - 1}\"")
            .replace("\"DAY\"", "\"${date.dayOfMonth - 1}\"")
            .replace("TODAY", date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
        return JsonParser.parseString(text).asJsonObject
    }

    /** Replaces the whole database with the sample and points Firestore at the same file. */
    fun load(date: LocalDate = LocalDate.now()) {
        val data = json(date)
        val file = File("target/sample-data-today.json")
        file.writeText(data.toString())
        System.setProperty("firebase.data", file.absolutePath)
        FirebaseDatabase.getInstance().reference.setValue(data.getAsJsonObject("database"))
    }

    /** Starts the Hijri date stand-in once and points the app's hijri.api.url setting at it. */
    fun startHijriServer() {
        if (hijriUrl == null) {
            hijriUrl = "http://127.0.0.1:" + HijriDateServer.start(0).address.port
        }
        System.setProperty("hijri.api.url", hijriUrl!!)
    }
}
