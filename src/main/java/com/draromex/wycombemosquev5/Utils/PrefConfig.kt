/*
 * Stores lists of app models as JSON strings in the default shared preferences, one key per list.
 * Each save method serialises the whole list with Gson and replaces the stored string through
 * apply(). Each get method reads the same key and returns an empty list when nothing is stored;
 * otherwise it deserialises through a TypeToken. A save and its matching get must use exactly the
 * same key string.
 */
package com.draromex.wycombemosquev5.Utils

import android.content.Context
import android.preference.PreferenceManager

import com.draromex.wycombemosquev5.Models.HijriMonth
import com.draromex.wycombemosquev5.Models.Jumuah
import com.draromex.wycombemosquev5.Models.MyAlarm
import com.draromex.wycombemosquev5.Models.Ramadhan
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

object PrefConfig {

// weekly Alarm List----------------------------------------------------------------------------------->

    fun saveAlarmsList(context: Context, arrayList: ArrayList<MyAlarm>){

        // The whole list is written under one key, so each save overwrites the previous list
        // rather than merging with it.
        val gson = Gson()
         var listJson = gson.toJson(arrayList)

        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            putString("alarms_list",listJson)
            // apply() commits to memory at once and writes to disk in the background, so a get
            // right after a save in this process already sees the new list.
            apply()
        }

    }

    @JvmStatic
    fun getAlarmsList(context: Context) : ArrayList<MyAlarm>{

        var mList: ArrayList<MyAlarm> = ArrayList()
        // The empty-string default means a missing key yields "", which the isNotEmpty check below
        // turns into an empty list instead of a Gson call.
        val listJson = PreferenceManager.getDefaultSharedPreferences(context).getString("alarms_list", "")

        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds MyAlarm objects rather than untyped maps.
        val type: Type = object : TypeToken<ArrayList<MyAlarm?>?>() {}.type

        if(listJson!!.isNotEmpty()){

            mList = gson.fromJson(listJson, type)
        }
        return mList

    }


// Ramdhan Time Table List----------------------------------------------------------------------------------->

    fun saveRamdhanTimeTableList(context: Context, arrayList: ArrayList<Ramadhan>){

        val gson = Gson()
        var listJson = gson.toJson(arrayList)

        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            // The key is spelled "Ramdhan_list"; getRamdhanTimeTableList must read the identical
            // string or it will always return an empty list.
            putString("Ramdhan_list",listJson)
            apply()
        }

    }

    fun getRamdhanTimeTableList(context: Context) : ArrayList<Ramadhan>{

        var mList: ArrayList<Ramadhan> = ArrayList()
        val listJson = PreferenceManager.getDefaultSharedPreferences(context).getString("Ramdhan_list", "")

        val gson = Gson()
        // Same pattern as the alarms list: the TypeToken carries Ramadhan as the element type so
        // each entry is rebuilt as that class.
        val type: Type = object : TypeToken<ArrayList<Ramadhan?>?>() {}.type

        if(listJson!!.isNotEmpty()){

            mList = gson.fromJson(listJson, type)
        }
        return mList

    }


// Hijri Months----------------------------------------------------------------------------------->

    fun saveHijriMonthsList(context: Context, arrayList: ArrayList<HijriMonth>){

        val gson = Gson()
        var listJson = gson.toJson(arrayList)

        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            // Stored under "Hijri_months"; the getter below reads this exact key.
            putString("Hijri_months",listJson)
            apply()
        }

    }

    fun getHijriMonthsList(context: Context) : ArrayList<HijriMonth>{

        var mList: ArrayList<HijriMonth> = ArrayList()
        val listJson = PreferenceManager.getDefaultSharedPreferences(context).getString("Hijri_months", "")

        val gson = Gson()
        val type: Type = object : TypeToken<ArrayList<HijriMonth?>?>() {}.type

        if(listJson!!.isNotEmpty()){

            mList = gson.fromJson(listJson, type)
        }
        return mList

    }


// Weekly jumuah Timings----------------------------------------------------------------------------------->


    fun saveJumuahTimeList(context: Context, arrayList: ArrayList<Jumuah>){

        val gson = Gson()
        var listJson = gson.toJson(arrayList)

        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            // Stored under "jumuah_time"; each save replaces the whole weekly list.
            putString("jumuah_time",listJson)
            apply()
        }

    }

    fun getJumuahTimeList(context: Context) : ArrayList<Jumuah>{

        var mList: ArrayList<Jumuah> = ArrayList()
        val listJson = PreferenceManager.getDefaultSharedPreferences(context).getString("jumuah_time", "")

        val gson = Gson()
        val type: Type = object : TypeToken<ArrayList<Jumuah?>?>() {}.type

        if(listJson!!.isNotEmpty()){

            mList = gson.fromJson(listJson, type)
        }
        return mList

    }

// All Adhaan's Url----------------------------------------------------------------------------------->


    fun saveAdhaanUrlsList(context: Context, arrayList: ArrayList<String>){

        val gson = Gson()
        var listJson = gson.toJson(arrayList)

        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            putString("adhaan_url",listJson)
            apply()
        }

    }

    /**
     * Exposed as a static method for Java callers, like getAlarmsList.
     */
    @JvmStatic
    fun getAdhaanUrlsList(context: Context) : ArrayList<String>{

        var mList: ArrayList<String> = ArrayList()
        val listJson = PreferenceManager.getDefaultSharedPreferences(context).getString("adhaan_url", "")

        val gson = Gson()
        // The elements are plain strings, so the JSON is a simple string array.
        val type: Type = object : TypeToken<ArrayList<String?>?>() {}.type

        if(listJson!!.isNotEmpty()){

            mList = gson.fromJson(listJson, type)
        }
        return mList

    }





}
