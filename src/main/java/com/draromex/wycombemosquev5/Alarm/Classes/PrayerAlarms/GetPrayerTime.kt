/*
 * Schedules daily alarms for the five prayers from times stored in Firebase Realtime Database.
 * Each public method reads one day's PrayerTime record under MOSQUE_REF at month/"days"/date and
 * joins today's date with that prayer's time into one string. It then either sets the alarm for
 * today or, when the time check comes back true, reads tomorrow's record and sets the alarm from
 * that. All work after the read happens in one-shot listener callbacks, so each method returns
 * before any alarm is set. A per-prayer "is_*_checked" flag in SharedPref, read inside the
 * callbacks, guards every setAlarm call, and database errors only show a short Toast.
 */
package com.draromex.wycombemosquev5.Alarm.Classes.PrayerAlarms

import android.app.AlarmManager
import android.content.Context
import android.widget.Toast
import com.draromex.wycombemosquev5.Alarm.Utils.AlarmParams
import com.draromex.wycombemosquev5.Alarm.Utils.Preferences
import com.draromex.wycombemosquev5.Models.PrayerTime
import com.draromex.wycombemosquev5.Utils.DateUtils
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * A singleton, so its two fields are shared by every caller of the five methods.
 */
object GetPrayerTime {
    /**
     * Object-level, so each call to any public method overwrites it with a Preferences built from
     * that call's context.
     */
    private lateinit var pref: Preferences
    /**
     * Assigned from pref.getParams() right after pref on each call, so those two assignments must
     * stay in that order; reading it before any public method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var alarmParams: AlarmParams

    /**
     * Reads the record for the zero-based month and day keys and schedules Fajr for today or
     * tomorrow. rc and am are passed unchanged to Functions.setAlarm on both paths, so the
     * caller's request code is used whichever day wins.
     */
    fun getFajrAlarmDate(month:Int, date: Int,context: Context, sp: SharedPref,rc: Int,am: AlarmManager) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.getParams()

        // Both keys become their decimal strings, giving the path month/days/date;
        // addListenerForSingleValueEvent delivers one snapshot and detaches, so later edits in the
        // database do not reschedule anything.
        FireRef.MOSQUE_REF.child(month.toString())
            .child("days").child(date.toString())
            .addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(snapshot: DataSnapshot) {
                    // getValue maps the snapshot onto PrayerTime and gives null when nothing is
                    // stored at the path, in which case no alarm is set and no message is shown.
                    val data = snapshot.getValue(PrayerTime::class.java)
                    if (data!=null){
                        // Today's date in dd-MM-yyyy, a space, then the 12-hour form of fajr; the
                        // result must parse with "dd-MM-yyyy hh:mm a" later on, and the !! throws
                        // NullPointerException inside the callback if the record has no fajr
                        // value.
                        val formattedDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(data.fajr!!)
                        // Read when the response arrives, not when the method was called, so a
                        // toggle made while the read is pending is honoured.
                        val alarm = sp.getBoolean("is_fajr_checked")
                        val isDateOver = DateUtils.checkTimeDifference(DateUtils.getTimeOnly(),formattedDate)
                        // A true result from comparing the current time with today's Fajr string
                        // sends control to tomorrow's record; false schedules today's time
                        // directly.
                        if (isDateOver){
                            val currentDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                            // Adding one day to the date string, rather than adding one to the day
                            // key, leaves month and year rollover to addDaysInCalendar.
                            val nextDayDate = DateUtils.addDaysInCalendar(context,currentDate,1)

                            val parsedDate = DateUtils.getLocalDateFromStingDate(nextDayDate)

                            // LocalDate counts months and days from 1 while the database keys
                            // start at 0, hence the two subtractions: if tomorrow is day 1 of
                            // month 3, the keys become 2 and 0. This lookup runs even when the
                            // flag is off; the flag is checked again in the helper.
                            getNextDayFajrAlarm(parsedDate.monthValue-1,parsedDate.dayOfMonth-1)
                        }
                        else {
                            if (alarm)
                                // The final argument is always true here because the call sits
                                // inside the if.
                                Functions.setAlarm(context,DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a"),am,rc,"Fajr Prayer",alarm)
                        }
                    }
                }

                // Declared inside the anonymous listener so it can use context, sp, rc and am
                // captured from the enclosing call.
                private fun getNextDayFajrAlarm(
                    month: Int,
                    dayOfMonth: Int
                ) {
                    FireRef.MOSQUE_REF.child(month.toString())
                        .child("days").child(dayOfMonth.toString())
                        .addListenerForSingleValueEvent(object : ValueEventListener{
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val data = snapshot.getValue(PrayerTime::class.java)
                                if (data!=null){
                                    // The date text is recomputed from the clock when this
                                    // callback runs, not taken from the keys that were fetched,
                                    // and is joined with tomorrow's fajr value.
                                    val nextDayDate = DateUtils
                                        .addDaysInCalendar(context,
                                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"),1)
                                    val formattedDate = nextDayDate + " " + DateUtils.change24HourTo12Hour(data.fajr!!)
                                    // The flag is read again at this point, so turning it off
                                    // between the two reads stops the alarm.
                                    val alarm = sp.getBoolean("is_fajr_checked")
                                    if (alarm)
                                        Functions.setAlarm(context,
                                            DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a")
                                            ,am,rc,"Fajr Prayer",alarm)
                                }
                            }

                            // A failed second read only shows the message; no alarm is set and
                            // nothing retries.
                            override fun onCancelled(error: DatabaseError) {
                                Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                            }
                        })
                }

                // A failed first read shows the message and never reaches the next-day lookup.
                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Mirrors getFajrAlarmDate step for step; only the dhuhr field, the "is_dhuhr_checked" flag
     * and the "Dhuhr Prayer" label differ.
     */
    fun getDhuhrAlarmDate(month:Int, date: Int,context: Context, sp: SharedPref,rc: Int,am: AlarmManager) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.getParams()

        FireRef.MOSQUE_REF.child(month.toString())
            .child("days").child(date.toString())
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {

                    val data = snapshot.getValue(PrayerTime::class.java)
                    if (data!=null){
                        // Same date-plus-time string as for Fajr, built from dhuhr; a missing
                        // dhuhr value throws at the !!.
                        val formattedDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(data.dhuhr!!)
                        val alarm = sp.getBoolean("is_dhuhr_checked")
                        val isDateOver = DateUtils.checkTimeDifference(DateUtils.getTimeOnly(),formattedDate)
                        // True means today's Dhuhr is treated as passed and tomorrow's record is
                        // fetched instead.
                        if (isDateOver){
                            val currentDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                            val nextDayDate = DateUtils.addDaysInCalendar(context,currentDate,1)
                            val parsedDate = DateUtils.getLocalDateFromStingDate(nextDayDate)
                            // The keys are zero-based: monthValue and dayOfMonth from LocalDate
                            // are each reduced by 1 before the lookup.
                            getNextDayDhuhrAlarm(parsedDate.monthValue-1,parsedDate.dayOfMonth-1)
                        }
                        else {
                            if (alarm)
                                Functions.setAlarm(context,DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a"),am,rc,"Dhuhr Prayer",alarm)
                        }
                    }
                }

                // Captures the outer call's context, sp, rc and am; a null record ends the chain
                // silently.
                private fun getNextDayDhuhrAlarm(
                    month: Int,
                    dayOfMonth: Int
                ) {
                    FireRef.MOSQUE_REF.child(month.toString())
                        .child("days").child(dayOfMonth.toString())
                        .addListenerForSingleValueEvent(object : ValueEventListener{
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val data = snapshot.getValue(PrayerTime::class.java)
                                if (data!=null){
                                    // The date text comes from the clock at callback time plus one
                                    // day.
                                    val nextDayDate = DateUtils.addDaysInCalendar(context,
                                        DateUtils.getCurrentDateOnly("dd-MM-yyyy"),1)
                                    val formattedDate = nextDayDate + " " +DateUtils.change24HourTo12Hour(data.dhuhr!!)
                                    val alarm = sp.getBoolean("is_dhuhr_checked")
                                    if (alarm)
                                        Functions.setAlarm(context,DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a"),am,rc,"Dhuhr Prayer",alarm)
                                }
                            }

                            override fun onCancelled(error: DatabaseError) {
                                Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                            }
                        })
                }

                // On failure only a Toast appears; the next-day path is not tried.
                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Same flow as getFajrAlarmDate, using asr and "is_asr_checked". month and date are
     * the zero-based month and day keys.
     */
    fun getAsrAlarmDate(month:Int, date: Int,context: Context, sp: SharedPref,rc: Int,am: AlarmManager) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.getParams()

        FireRef.MOSQUE_REF.child(month.toString())
            .child("days").child(date.toString())
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val data = snapshot.getValue(PrayerTime::class.java)
                    if (data!=null){
                        val formattedDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(data.asr!!)
                        val alarm = sp.getBoolean("is_asr_checked")
                        // Compares the current time with today's Asr string built just above; the
                        // outcome picks today or the next-day lookup.
                        val isDateOver = DateUtils.checkTimeDifference(DateUtils.getTimeOnly(),formattedDate)
                        if (isDateOver){
                            val currentDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                            val nextDayDate = DateUtils.addDaysInCalendar(context,currentDate,1)
                            val parsedDate = DateUtils.getLocalDateFromStingDate(nextDayDate)
                            // Zero-based keys again: tomorrow's monthValue and dayOfMonth minus 1
                            // each.
                            getNextDayAsrAlarm(parsedDate.monthValue-1,parsedDate.dayOfMonth-1)
                        }
                        else {
                            if (alarm)
                                // Reached only when today's Asr is not treated as passed and the
                                // flag is on.
                                Functions.setAlarm(context,DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a"),am,rc,"Asr Prayer",alarm)
                        }
                    }
                }

                // Same next-day helper as for Fajr, reading asr from tomorrow's record.
                private fun getNextDayAsrAlarm(
                    month: Int,
                    dayOfMonth: Int
                ) {
                    FireRef.MOSQUE_REF.child(month.toString())
                        .child("days").child(dayOfMonth.toString())
                        .addListenerForSingleValueEvent(object : ValueEventListener{
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val data = snapshot.getValue(PrayerTime::class.java)
                                if (data!=null){
                                    // The date text is recomputed from the current clock, not from
                                    // the fetched keys.
                                    val nextDayDate = DateUtils.addDaysInCalendar(context,
                                        DateUtils.getCurrentDateOnly("dd-MM-yyyy"),1)
                                    val formattedDate = nextDayDate + " " +DateUtils.change24HourTo12Hour(data.asr!!)
                                    val alarm = sp.getBoolean("is_asr_checked")
                                    if (alarm)
                                        // rc is the same request code the today path would have
                                        // used.
                                        Functions.setAlarm(context,DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a"),am,rc,"Asr Prayer",alarm)
                                }
                            }

                            override fun onCancelled(error: DatabaseError) {
                                Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                            }
                        })
                }

                // The outer read's error handler; no alarm is set after it.
                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Mirrors getFajrAlarmDate with the maghrib field, the "is_maghrib_checked" flag and the
     * "Maghrib Prayer" label.
     */
    fun getMaghribAlarmDate(month:Int, date: Int,context: Context, sp: SharedPref,rc: Int,am: AlarmManager) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.getParams()

        FireRef.MOSQUE_REF.child(month.toString())
            .child("days").child(date.toString())
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val data = snapshot.getValue(PrayerTime::class.java)
                    if (data!=null){
                        // A missing maghrib value throws at the !! inside the callback.
                        val formattedDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(data.maghrib!!)
                        val alarm = sp.getBoolean("is_maghrib_checked")
                        val isDateOver = DateUtils.checkTimeDifference(DateUtils.getTimeOnly(),formattedDate)
                        // True leads to tomorrow's record; false schedules today's Maghrib when
                        // the flag is on.
                        if (isDateOver){
                            val currentDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                            val nextDayDate = DateUtils.addDaysInCalendar(context,currentDate,1)
                            val parsedDate = DateUtils.getLocalDateFromStingDate(nextDayDate)
                            // Converts tomorrow's one-based LocalDate fields into the zero-based
                            // database keys.
                            getNextDayMaghribAlarm(parsedDate.monthValue-1,parsedDate.dayOfMonth-1)
                        }
                        else {
                            if (alarm)
                                Functions.setAlarm(context,DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a"),am,rc,"Maghrib Prayer",alarm)
                        }
                    }
                }

                // Reads tomorrow's record once; a null snapshot value sets nothing.
                private fun getNextDayMaghribAlarm(
                    month: Int,
                    dayOfMonth: Int
                ) {
                    FireRef.MOSQUE_REF.child(month.toString())
                        .child("days").child(dayOfMonth.toString())
                        .addListenerForSingleValueEvent(object : ValueEventListener{
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val data = snapshot.getValue(PrayerTime::class.java)
                                if (data!=null){
                                    // The date text is taken from the clock plus one day when this
                                    // callback runs.
                                    val nextDayDate = DateUtils.addDaysInCalendar(context,
                                        DateUtils.getCurrentDateOnly("dd-MM-yyyy"),1)
                                    val formattedDate = nextDayDate + " " +DateUtils.change24HourTo12Hour(data.maghrib!!)
                                    val alarm = sp.getBoolean("is_maghrib_checked")
                                    if (alarm)
                                        // The flag re-read just above decides whether tomorrow's
                                        // Maghrib alarm is set.
                                        Functions.setAlarm(context,DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a"),am,rc,"Maghrib Prayer",alarm)
                                }
                            }

                            // Inner read failure: a Toast, no alarm.
                            override fun onCancelled(error: DatabaseError) {
                                Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                            }
                        })
                }

                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Mirrors getFajrAlarmDate with the isha field, the "is_isha_checked" flag and the "Isha
     * Prayer" label.
     */
    fun getIshaAlarmDate(month:Int, date: Int,context: Context, sp: SharedPref,rc: Int,am: AlarmManager) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.getParams()

        FireRef.MOSQUE_REF.child(month.toString())
            .child("days").child(date.toString())
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val data = snapshot.getValue(PrayerTime::class.java)
                    if (data!=null){
                        // The joined string must match "dd-MM-yyyy hh:mm a" for getTimeInMillis
                        // below; a missing isha value throws at the !!.
                        val formattedDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(data.isha!!)
                        val alarm = sp.getBoolean("is_isha_checked")
                        val isDateOver = DateUtils.checkTimeDifference(DateUtils.getTimeOnly(),formattedDate)
                        // True sends control to tomorrow's Isha; the flag is not checked on this
                        // branch until the helper runs.
                        if (isDateOver){
                            val currentDate = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                            val nextDayDate = DateUtils.addDaysInCalendar(context,currentDate,1)
                            val parsedDate = DateUtils.getLocalDateFromStingDate(nextDayDate)
                            // Zero-based keys from tomorrow's date, for example day 1 of month 1
                            // becomes keys 0 and 0.
                            getNextDayIshaAlarm(parsedDate.monthValue-1,parsedDate.dayOfMonth-1)
                        }
                        else {
                            if (alarm)
                                Functions.setAlarm(context,DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a"),am,rc,"Isha Prayer",alarm)
                        }
                    }
                }

                // Next-day helper for Isha, using the outer call's captured arguments.
                private fun getNextDayIshaAlarm(
                    month: Int,
                    dayOfMonth: Int
                ) {
                    FireRef.MOSQUE_REF.child(month.toString())
                        .child("days").child(dayOfMonth.toString())
                        .addListenerForSingleValueEvent(object : ValueEventListener{
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val data = snapshot.getValue(PrayerTime::class.java)
                                if (data!=null){
                                    val nextDayDate = DateUtils.addDaysInCalendar(context,
                                        DateUtils.getCurrentDateOnly("dd-MM-yyyy"),1)
                                    // The date text from the clock plus one day, joined with
                                    // tomorrow's isha time.
                                    val formattedDate = nextDayDate + " " +DateUtils.change24HourTo12Hour(data.isha!!)
                                    val alarm = sp.getBoolean("is_isha_checked")
                                    if (alarm)
                                        Functions.setAlarm(context,DateUtils.getTimeInMillis(formattedDate,"dd-MM-yyyy hh:mm a"),am,rc,"Isha Prayer",alarm)
                                }
                            }

                            // Error on the next-day read only shows the message.
                            override fun onCancelled(error: DatabaseError) {
                                Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                            }
                        })
                }

                // Error on the first read only shows the message; the next-day helper is never
                // called.
                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context,error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }


}
