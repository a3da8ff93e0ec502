/*
 * Wraps a private preferences file named "data" with typed save and get pairs, Base64 image
 * storage, and JSON storage of two PrayerTime values. Every call looks the file up again through
 * the held context, and all writes use apply(). Getters fall back to defaults when a key is
 * absent: an empty string, false or 0.
 */
package com.draromex.wycombemosquev5.Utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.draromex.wycombemosquev5.Models.PrayerTime
import com.google.gson.Gson

class SharedPref(var context: Context) {

     fun saveString(key: String, value: String) {
        val editor: SharedPreferences.Editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun getString(key: String): String? {
        // A missing key returns the empty string, which getPrayerTime and getLocalJamaatTime treat
        // as nothing saved.
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, "")
    }

    fun saveImg(key: String, image: ByteArray) {
        // Base64.DEFAULT wraps long output with line breaks; getImg decodes with the same flag,
        // which accepts them.
        val encodedImage: String = Base64.encodeToString(image, Base64.DEFAULT)
        val editor: SharedPreferences.Editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
        editor.putString(key, encodedImage)
        editor.apply()
    }

    fun getImg(key: String): ByteArray {
        val encodedImage = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, "")
        // For a missing key the empty default decodes to an empty byte array.
        return Base64.decode(encodedImage, Base64.DEFAULT)
    }

    fun clear() {
        // Removes every key in "data", including the saved prayer and jamaat times and any images.
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().apply()
    }

    fun saveBoolean(key: String, value: Boolean) {
        val editor: SharedPreferences.Editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getBoolean(key: String): Boolean {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean(key, false)
    }

    fun saveInt(key: String, value: Int) {
        val editor: SharedPreferences.Editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun getInt(key: String): Int {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getInt(key, 0)
    }

    fun savePrayerTime(prayerTime: PrayerTime) {
        val gson = Gson()
        val json: String = gson.toJson(prayerTime)
        // Goes through saveString, so the JSON lands in the same "data" file under the fixed key
        // "prayerTime".
        saveString("prayerTime", json)
    }

    fun getPrayerTime(): PrayerTime? {
        val json: String? = getString("prayerTime")
        // An empty string means nothing was saved, and the method returns null in that case.
        return if (json!!.isEmpty()) {
            null
        } else Gson().fromJson(json, PrayerTime::class.java)
    }

    fun saveLocalJamaatTime(jamaatTime: PrayerTime) {
        val gson = Gson()
        val json: String = gson.toJson(jamaatTime)
        // A separate key from "prayerTime", though both hold the same PrayerTime type.
        saveString("jamaatTime", json)
    }

    fun getLocalJamaatTime(): PrayerTime? {
        val json: String? = getString("jamaatTime")
        return if (json!!.isEmpty()) {
            null
        } else Gson().fromJson(json, PrayerTime::class.java)
    }
}
