/*
 * Schedules an alarm for tomorrow's time of one of five prayers, taking the time from a per-day
 * record in the Firebase database under FireRef.MOSQUE_REF. Each of the five public methods runs
 * the same steps: work out tomorrow's date, turn it into zero-based month and day keys, read that
 * day's PrayerTime once, and from the callback pass the chosen prayer's time, joined to the date,
 * to Functions.setAlarm. The methods do not depend on each other and may be called in any order.
 * The only state they share is the pref and alarmParams fields, which every call overwrites.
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
 * A singleton, so the two lateinit fields below hold whatever the most recent call of any method
 * stored in them.
 */
object GetNextDayPrayerTime {

    /**
     * Set from pref.params at the start of each method; reading it before any method has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var alarmParams: AlarmParams
    /**
     * Rebuilt from the given context on every call rather than kept from the first.
     */
    private lateinit var pref: Preferences

    /**
     * Returns at once; the alarm is set later, when the single database read completes, so the
     * caller cannot rely on it being scheduled when this returns. rc and am are handed unchanged
     * to Functions.setAlarm.
     */
    fun getFajrPrayerDate(
        context: Context,
        sp: SharedPref,
        rc: Int,
        am: AlarmManager
    ) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.params

        // Tomorrow's date as a string; it is later joined to a time and parsed with "dd-MM-yyyy
        // hh:mm a", so it must stay in dd-MM-yyyy form.
        val nextDate = DateUtils.addDaysInCalendar(
            context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"),
            1
        )

        // The database keys months and days from zero, so the one-based values are shifted down:
        // for a next date with month 3 and day 5, the path becomes MOSQUE_REF/2/days/4.
        val month = DateUtils.getLocalDateFromStingDate(nextDate).monthValue - 1
        val monthDay = DateUtils.getLocalDateFromStingDate(nextDate).dayOfMonth - 1


        // Captures nextDate, sp, context, am and rc, so the alarm uses the date computed at call
        // time even if the reply arrives after midnight.
        val dataListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing day node gives null, and then no alarm is set and nothing is reported.
                val prayerTime = snapshot.getValue(PrayerTime::class.java)
                if (prayerTime != null) {
                    // The stored time is changed to 12-hour form so that, once the date is
                    // prepended, the string matches the "hh:mm a" part of the pattern used below.
                    val fajrTime = DateUtils.change24HourTo12Hour(prayerTime.fajr!!)
                    val nextDayFajrTimeWithDate = "$nextDate $fajrTime"
                    // The saved Fajr switch state is read when the data arrives, not when the
                    // method is called, and is passed through to Functions.setAlarm alongside the
                    // time.
                    val isChecked = sp.getBoolean("is_fajr_checked")
                    // getTimeInMillis turns the combined date and time text into the millisecond
                    // value used as the alarm's trigger time.
                    Functions.setAlarm(
                        context,
                        DateUtils.getTimeInMillis(nextDayFajrTimeWithDate, "dd-MM-yyyy hh:mm a"),
                        am,
                        rc,
                        "Fajr Prayer",
                        isChecked
                    )
                }
            }

            // On a failed or denied read only a short toast is shown; no alarm is set and nothing
            // retries.
            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }

        }

        // Path is month key, then "days", then day key, using the zero-based values worked out
        // above.
        val dayRef =
            FireRef.MOSQUE_REF.child(month.toString()).child("days")
                .child(monthDay.toString())
        // Firebase delivers one value to this listener and then removes it, so later edits to the
        // day's record do not reschedule anything.
        dayRef.addListenerForSingleValueEvent(dataListener)
    }

    /**
     * Same steps as getFajrPrayerDate, but reads the dhuhr field and the "is_dhuhr_checked" flag
     * and labels the alarm "Dhuhr Prayer".
     */
    fun getDhuhrPrayerDate(
        context: Context,
        sp: SharedPref,
        rc: Int,
        am: AlarmManager
    ) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.params

        val nextDate = DateUtils.addDaysInCalendar(
            context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"),
            1
        )

        val month = DateUtils.getLocalDateFromStingDate(nextDate).monthValue - 1
        val monthDay = DateUtils.getLocalDateFromStingDate(nextDate).dayOfMonth - 1


        val dataListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val prayerTime = snapshot.getValue(PrayerTime::class.java)
                if (prayerTime != null) {
                    // As for Fajr, the 12-hour text must fit the "hh:mm a" part of the parse
                    // pattern, or the trigger time cannot be worked out.
                    val dhuhrTime = DateUtils.change24HourTo12Hour(prayerTime.dhuhr!!)
                    val nextDayDhuhrTimeWithDate = "$nextDate $dhuhrTime"
                    val isChecked = sp.getBoolean("is_dhuhr_checked")
                    Functions.setAlarm(
                        context,
                        DateUtils.getTimeInMillis(nextDayDhuhrTimeWithDate, "dd-MM-yyyy hh:mm a"),
                        am,
                        rc,
                        "Dhuhr Prayer",
                        isChecked
                    )
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }

        }

        val dayRef =
            FireRef.MOSQUE_REF.child(month.toString()).child("days")
                .child(monthDay.toString())
        dayRef.addListenerForSingleValueEvent(dataListener)
    }

    /**
     * Same steps as getFajrPrayerDate, using the asr field, the "is_asr_checked" flag and the
     * label "Asr Prayer".
     */
    fun getAsrPrayerDate(
        context: Context,
        sp: SharedPref,
        rc: Int,
        am: AlarmManager
    ) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.params

        val nextDate = DateUtils.addDaysInCalendar(
            context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"),
            1
        )

        val month = DateUtils.getLocalDateFromStingDate(nextDate).monthValue - 1
        val monthDay = DateUtils.getLocalDateFromStingDate(nextDate).dayOfMonth - 1


        val dataListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val prayerTime = snapshot.getValue(PrayerTime::class.java)
                if (prayerTime != null) {
                    // The date in nextDayAsrTimeWithDate is the one fixed when the method was
                    // called, not the date on which the reply arrives.
                    val asrTime = DateUtils.change24HourTo12Hour(prayerTime.asr!!)
                    val nextDayAsrTimeWithDate = "$nextDate $asrTime"
                    val isChecked = sp.getBoolean("is_asr_checked")
                    Functions.setAlarm(
                        context,
                        DateUtils.getTimeInMillis(nextDayAsrTimeWithDate, "dd-MM-yyyy hh:mm a"),
                        am,
                        rc,
                        "Asr Prayer",
                        isChecked
                    )
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }

        }

        val dayRef =
            FireRef.MOSQUE_REF.child(month.toString()).child("days")
                .child(monthDay.toString())
        dayRef.addListenerForSingleValueEvent(dataListener)
    }

    /**
     * Same steps as getFajrPrayerDate, using the maghrib field, the "is_maghrib_checked" flag and
     * the label "Maghrib Prayer".
     */
    fun getMaghribPrayerDate(
        context: Context,
        sp: SharedPref,
        rc: Int,
        am: AlarmManager
    ) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.params

        val nextDate = DateUtils.addDaysInCalendar(
            context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"),
            1
        )

        val month = DateUtils.getLocalDateFromStingDate(nextDate).monthValue - 1
        val monthDay = DateUtils.getLocalDateFromStingDate(nextDate).dayOfMonth - 1


        val dataListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val prayerTime = snapshot.getValue(PrayerTime::class.java)
                if (prayerTime != null) {
                    val maghribTime = DateUtils.change24HourTo12Hour(prayerTime.maghrib!!)
                    val nextDayMaghribTimeWithDate = "$nextDate $maghribTime"
                    // Read at callback time, so a switch changed between the call and the reply is
                    // the value that reaches Functions.setAlarm.
                    val isChecked = sp.getBoolean("is_maghrib_checked")
                    Functions.setAlarm(
                        context,
                        DateUtils.getTimeInMillis(nextDayMaghribTimeWithDate, "dd-MM-yyyy hh:mm a"),
                        am,
                        rc,
                        "Maghrib Prayer",
                        isChecked
                    )
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }

        }

        val dayRef =
            FireRef.MOSQUE_REF.child(month.toString()).child("days")
                .child(monthDay.toString())
        dayRef.addListenerForSingleValueEvent(dataListener)
    }

    /**
     * Same steps as getFajrPrayerDate, using the isha field, the "is_isha_checked" flag and the
     * label "Isha Prayer".
     */
    fun getIshaPrayerDate(
        context: Context,
        sp: SharedPref,
        rc: Int,
        am: AlarmManager
    ) {
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.params

        val nextDate = DateUtils.addDaysInCalendar(
            context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"),
            1
        )

        val month = DateUtils.getLocalDateFromStingDate(nextDate).monthValue - 1
        val monthDay = DateUtils.getLocalDateFromStingDate(nextDate).dayOfMonth - 1


        val dataListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val prayerTime = snapshot.getValue(PrayerTime::class.java)
                if (prayerTime != null) {
                    val ishaTime = DateUtils.change24HourTo12Hour(prayerTime.isha!!)
                    val nextDayIshaTimeWithDate = "$nextDate $ishaTime"
                    val isChecked = sp.getBoolean("is_isha_checked")
                    Functions.setAlarm(
                        context,
                        DateUtils.getTimeInMillis(nextDayIshaTimeWithDate, "dd-MM-yyyy hh:mm a"),
                        am,
                        rc,
                        "Isha Prayer",
                        isChecked
                    )
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }

        }

        // Same zero-based month and day path as the other four methods, so all five read the same
        // day record and differ only in the field taken from it.
        val dayRef =
            FireRef.MOSQUE_REF.child(month.toString()).child("days")
                .child(monthDay.toString())
        dayRef.addListenerForSingleValueEvent(dataListener)
    }

}
