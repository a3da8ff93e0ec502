/*
 * Schedules a Jamaat alarm for each of the five daily prayers from per-day records in a Firebase
 * Realtime Database tree under congregationalPrayers. Each public method reads one day's
 * PrayerTime once and attaches that prayer's time to today's date. It then sets an alarm through
 * Functions.setAlarm, or, when DateUtils.checkTimeDifference returns true, has a nested helper
 * read the following day's record and schedule from that. A per-prayer boolean in SharedPref
 * decides whether an alarm is set, and a per-prayer spinner position read through
 * Functions.getSelectedSpinnerTime supplies the shift. The two lateinit fields are reassigned on
 * every public call, and a cancelled read only shows a Toast.
 */
package com.draromex.wycombemosquev5.Alarm.Classes.JamaatAlarms

import android.app.AlarmManager
import android.content.Context
import android.widget.Toast
import com.draromex.wycombemosquev5.Alarm.Utils.AlarmParams
import com.draromex.wycombemosquev5.Alarm.Utils.Preferences
import com.draromex.wycombemosquev5.Models.PrayerTime
import com.draromex.wycombemosquev5.Utils.DateUtils
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import java.time.LocalDate

/**
 * Singleton holding five parallel schedulers, one per prayer. The flow is the same in each; only
 * the PrayerTime field, the SharedPref keys, the label and the integer passed to setAlarm differ.
 */
object GetJamaatTime {
    /**
     * Rebuilt from the caller's context at the start of each public method. Because this is an
     * object, the value is shared across calls and holds whatever the most recent call created.
     */
    private lateinit var pref: Preferences
    /**
     * Filled from pref.getParams() on every public call and overwritten by the next call. No
     * method shown here reads it afterwards.
     */
    private lateinit var alarmParams: AlarmParams

    /**
     * Reads one day's record from congregationalPrayers/<monthNo>/days/<day> and schedules
     * the Fajr Jamaat alarm. If checkTimeDifference(now, today's Fajr) is true, it schedules from
     * the next calendar day's record instead. The read is asynchronous, so this method returns
     * before any alarm is set.
     */
    fun getFajrJamaatTime(
        monthNo: String,
        day: Int,
        am: AlarmManager,
        ref: DatabaseReference,
        sp: SharedPref,
        context: Context
    ) {
        // Must run before pref.getParams() below, because lateinit pref throws if it is read
        // before any assignment.
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        // Loaded synchronously, before the asynchronous database read is started.
        alarmParams = pref.getParams()

        // monthNo and day are used verbatim as child keys. The next-day lookup below builds
        // keys in the same tree from a zero-based month and a zero-based day, so callers must
        // address the same layout.
        ref.child("congregationalPrayers").child(
            monthNo
        )
            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                object : ValueEventListener {
                    // Runs once per call, because the listener is registered with
                    // addListenerForSingleValueEvent. It either schedules today's alarm or starts
                    // the next-day lookup, never both.
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // getValue returns null when nothing is stored at the path. In that case
                        // the let block is skipped, and no alarm and no message are produced.
                        snapshot.getValue(PrayerTime::class.java)?.let {
                            // The date part comes from the device clock (today), not from monthNo
                            // or day, so a record read for another day is still stamped with
                            // today's date. fajr!! throws inside the callback if the record has no
                            // fajr value.
                            val fajrJamaat =
                                DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(
                                    it.fajr!!
                                )
                            // Read before the branch, but it only gates the same-day alarm. The
                            // next-day branch runs whatever its value is and checks the key again
                            // after its own read.
                            val isJamaatAlarmChecked = sp.getBoolean("is_fajr_prayer_checked")
                            // Compares the current time-only string with the full dated Jamaat
                            // string. A true result skips today's record entirely and falls
                            // through to tomorrow's.
                            if (DateUtils.checkTimeDifference(
                                    DateUtils.getTimeOnly(),
                                    fajrJamaat
                                )
                            ) {
                                // Tomorrow's date as a dd-MM-yyyy string, derived from today's
                                // date string plus one day. Month and year rollover are left to
                                // addDaysInCalendar.
                                val newDate = DateUtils.addDaysInCalendar(
                                    context,
                                    DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                )
                                // Converted to LocalDate only so that month and day can be taken
                                // out as integers for the database keys.
                                val localDate: LocalDate =
                                    DateUtils.getLocalDateFromStingDate(newDate)
                                // Both values are made zero-based before they become keys. For
                                // example, if the next day is day 1 of month 3, the lookup path is
                                // congregationalPrayers/2/days/0.
                                getNextDayFajrAlarm(
                                    localDate.monthValue - 1,
                                    localDate.dayOfMonth - 1
                                )
                            } else if (isJamaatAlarmChecked) {
                                // The stored spinner selection under fajr_jamaat_position,
                                // converted by getSelectedSpinnerTime into a count. count!! below
                                // throws if this returns null.
                                val count = Functions.getSelectedSpinnerTime(
                                    context,
                                    sp,
                                    "fajr_jamaat_position"
                                )
                                // The count is negated before it is passed, so a count of 10
                                // reaches subtractTime as -10. The direction of the shift depends
                                // on how subtractTime treats a negative amount.
                                val newJamaatTime = DateUtils.subtractTime(
                                    fajrJamaat,
                                    -(count!!.toInt())
                                )
                                // Adds 5 seconds to the shifted time. The resulting string is
                                // parsed with the pattern dd-MM-yyyy hh:mm:ss a, so subtractTime
                                // and addSecondsInTime must return that exact layout, or
                                // getTimeInMillis cannot parse it.
                                val updatedJamaatTime =
                                    DateUtils.addSecondsInTime(newJamaatTime, 5)
                                // Fajr passes 6 and the label "Fajr Jamaat". The other prayers
                                // pass 7 to 10, so each of the five keeps its own number when
                                // setAlarm is called.
                                Functions.setAlarm(
                                    context,
                                    DateUtils.getTimeInMillis(
                                        updatedJamaatTime,
                                        "dd-MM-yyyy hh:mm:ss a"
                                    ),
                                    am,
                                    6,
                                    "Fajr Jamaat",
                                    isJamaatAlarmChecked
                                )
                            }
                        }
                    }

                    // A failed or denied read only shows the error text. Nothing is retried and no
                    // alarm is set.
                    override fun onCancelled(error: DatabaseError) {
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }

                    // Declared inside the anonymous listener, so it can reach ref, sp, am and
                    // context from the enclosing call. It is reachable only from onDataChange
                    // above.
                    private fun getNextDayFajrAlarm(
                        month: Int,
                        day: Int
                    ) {
                        // The key is the zero-based month converted to text, unlike the caller's
                        // monthNo string, which is used as given.
                        ref.child("congregationalPrayers").child(
                            "" + month
                        )
                            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                            object : ValueEventListener {
                                // Handles tomorrow's record. Unlike the same-day path, it does no
                                // time comparison and schedules whenever the checkbox is set.
                                override fun onDataChange(snapshot: DataSnapshot) {
                                    snapshot.getValue(PrayerTime::class.java)?.let {
                                        // Tomorrow is recomputed from the clock when this callback
                                        // runs, instead of being passed from the outer branch.
                                        val newDate = DateUtils.addDaysInCalendar(
                                            context,
                                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                        )
                                        // Tomorrow's date plus the Fajr time from tomorrow's
                                        // record. fajr!! throws if that field is absent.
                                        val fajrJamaat = newDate + " " + DateUtils.change24HourTo12Hour(
                                            it.fajr!!
                                        )
                                        // Read again here, so a change to the checkbox made
                                        // between the two reads is respected.
                                        val isJamaatAlarmChecked =
                                            sp.getBoolean("is_fajr_prayer_checked")
                                        if (isJamaatAlarmChecked) {
                                            // Same spinner key as the same-day path, so both paths
                                            // shift by the same selection.
                                            val count = Functions.getSelectedSpinnerTime(
                                                context,
                                                sp,
                                                "fajr_jamaat_position"
                                            )
                                            // As in the same-day path, the count is negated before
                                            // it is passed, so a count of 5 becomes -5.
                                            val newJamaatTime : String = DateUtils.subtractTime(
                                                fajrJamaat,
                                                -(count!!.toInt())
                                            )
                                            // The same 5-second addition as the same-day path,
                                            // producing a string in dd-MM-yyyy hh:mm:ss a layout
                                            // for parsing.
                                            val updatedJamaatTime =
                                                DateUtils.addSecondsInTime(
                                                    newJamaatTime,
                                                    5
                                                )
                                            // Uses the same 6 and label as the same-day path, so
                                            // the alarm for tomorrow is set with the same number
                                            // as today's would have been.
                                            Functions.setAlarm(
                                                context,
                                                DateUtils.getTimeInMillis(
                                                    updatedJamaatTime,
                                                    "dd-MM-yyyy hh:mm:ss a"
                                                ),
                                                am,
                                                6,
                                                "Fajr Jamaat",
                                                isJamaatAlarmChecked
                                            )
                                        }
                                    }
                                }

                                // Reports a failed next-day read the same way as the outer
                                // listener does. Nothing is scheduled.
                                override fun onCancelled(error: DatabaseError) {
                                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        )
                    }
                }
            )
    }


    /**
     * Dhuhr counterpart of getFajrJamaatTime. It reads the dhuhr field, uses the keys
     * is_dhuhr_prayer_checked and dhuhr_jamaat_position, and passes 7 with "Dhuhr Jamaat". Calls
     * are asynchronous: this returns before any alarm is set, and the outcome arrives later in
     * onDataChange.
     */
    fun getDhuhrJamaatTime(
        monthNo: String,
        day: Int,
        am: AlarmManager,
        ref: DatabaseReference,
        sp: SharedPref,
        context: Context
    ) {
        // Reassigns the shared pref for this call, replacing the one left by any earlier call on
        // this object.
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        // Overwrites the shared alarmParams with the values loaded for this call.
        alarmParams = pref.getParams()
        // monthNo and day are used as given. The next-day helper below builds zero-based keys in
        // the same tree, so the caller must use the same layout.
        ref.child("congregationalPrayers").child(
            monthNo
        )
            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                object : ValueEventListener {
                    // A single read, so this runs once. It picks either today's alarm or the
                    // lookup for tomorrow's record.
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // A missing record leaves nothing scheduled and shows nothing.
                        snapshot.getValue(PrayerTime::class.java)?.let {
                            // Today's date plus the 12-hour form of the record's dhuhr time.
                            // dhuhr!! throws if the field is null.
                            val dhuhrJamaat =
                                DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(
                                    it.dhuhr!!
                                )
                            // Gates only the same-day alarm. The next-day lookup starts even when
                            // this is false.
                            val isJamaatAlarmChecked = sp.getBoolean("is_dhuhr_prayer_checked")
                            // When true, today's Dhuhr record is ignored and tomorrow's is
                            // fetched.
                            if (DateUtils.checkTimeDifference(
                                    DateUtils.getTimeOnly(),
                                    dhuhrJamaat
                                )
                            ) {
                                // Tomorrow's date string, derived from today's date by adding one
                                // day.
                                val newDate = DateUtils.addDaysInCalendar(
                                    context,
                                    DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                )
                                val localDate: LocalDate =
                                    DateUtils.getLocalDateFromStingDate(newDate)
                                // Month and day are reduced by one before use. For example, day 31
                                // of month 12 becomes path congregationalPrayers/11/days/30.
                                getNextDayDhuhrAlarm(
                                    localDate.monthValue - 1,
                                    localDate.dayOfMonth - 1
                                )
                            } else if (isJamaatAlarmChecked) {
                                // The count comes from the dhuhr_jamaat_position selection. A null
                                // result makes count!! throw.
                                val count = Functions.getSelectedSpinnerTime(
                                    context,
                                    sp,
                                    "dhuhr_jamaat_position"
                                )
                                // Passes minus the count, for example -15 for a count of 15.
                                val newJamaatTime = DateUtils.subtractTime(
                                    dhuhrJamaat,
                                    -(count!!.toInt())
                                )
                                // Adds 5 seconds to the result so it matches the hh:mm:ss a layout
                                // parsed next.
                                val updatedJamaatTime =
                                    DateUtils.addSecondsInTime(newJamaatTime, 5)
                                // Dhuhr passes 7 and the label "Dhuhr Jamaat".
                                Functions.setAlarm(
                                    context,
                                    DateUtils.getTimeInMillis(
                                        updatedJamaatTime,
                                        "dd-MM-yyyy hh:mm:ss a"
                                    ),
                                    am,
                                    7,
                                    "Dhuhr Jamaat",
                                    isJamaatAlarmChecked
                                )
                            }
                        }
                    }

                    // Shows the database error message. No alarm follows.
                    override fun onCancelled(error: DatabaseError) {
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }

                    // Same role as getNextDayFajrAlarm, but for Dhuhr. It captures the enclosing
                    // call's ref, sp, am and context.
                    private fun getNextDayDhuhrAlarm(
                        month: Int,
                        day: Int,
                    ) {
                        // Builds the month key from the zero-based integer.
                        ref.child("congregationalPrayers").child(
                            "" + month
                        )
                            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                            object : ValueEventListener {
                                // No time comparison is made here; the checkbox alone decides
                                // whether tomorrow's alarm is set.
                                override fun onDataChange(snapshot: DataSnapshot) {
                                    snapshot.getValue(PrayerTime::class.java)?.let {
                                        // Recomputed from the current clock when the callback
                                        // arrives.
                                        val newDate = DateUtils.addDaysInCalendar(
                                            context,
                                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                        )
                                        // Stamps tomorrow's date onto tomorrow's dhuhr value.
                                        // dhuhr!! throws if the field is absent.
                                        val dhuhrJamaat = newDate + " " + DateUtils.change24HourTo12Hour(
                                            it.dhuhr!!
                                        )
                                        // Read again after the second lookup completes.
                                        val isJamaatAlarmChecked =
                                            sp.getBoolean("is_dhuhr_prayer_checked")
                                        if (isJamaatAlarmChecked) {
                                            val count = Functions.getSelectedSpinnerTime(
                                                context,
                                                sp,
                                                "dhuhr_jamaat_position"
                                            )
                                            // Negated count, as in the same-day Dhuhr path.
                                            val newJamaatTime : String = DateUtils.subtractTime(
                                                dhuhrJamaat,
                                                -(count!!.toInt())
                                            )
                                            val updatedJamaatTime =
                                                DateUtils.addSecondsInTime(
                                                    newJamaatTime,
                                                    5
                                                )
                                            // Same 7 and label as the same-day Dhuhr path.
                                            Functions.setAlarm(
                                                context,
                                                DateUtils.getTimeInMillis(
                                                    updatedJamaatTime,
                                                    "dd-MM-yyyy hh:mm:ss a"
                                                ),
                                                am,
                                                7,
                                                "Dhuhr Jamaat",
                                                isJamaatAlarmChecked
                                            )
                                        }
                                    }
                                }

                                // A failed next-day Dhuhr read only shows a Toast.
                                override fun onCancelled(error: DatabaseError) {
                                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        )
                    }
                }
            )
    }

    /**
     * Asr counterpart: reads the asr field, uses is_asr_prayer_checked and asr_jamaat_position,
     * and passes 8 with "Asr Jamaat". Each call reloads the shared fields and starts one
     * asynchronous read.
     */
    fun getAsrJamaatTime(
        monthNo: String,
        day: Int,
        am: AlarmManager,
        ref: DatabaseReference,
        sp: SharedPref,
        context: Context
    ) {
        // Replaces the shared pref for this call.
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.getParams()
        // Reads congregationalPrayers/<monthNo>/days/<day> once, with the keys used exactly as
        // supplied.
        ref.child("congregationalPrayers").child(
            monthNo
        )
            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // No record at the path means nothing is scheduled.
                        snapshot.getValue(PrayerTime::class.java)?.let {
                            // Today's date plus the asr time. asr!! throws if the field is null.
                            val asrJamaat =
                                DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(
                                    it.asr!!
                                )
                            // Only the same-day branch checks this. The next-day branch reads it
                            // again later.
                            val isJamaatAlarmChecked = sp.getBoolean("is_asr_prayer_checked")
                            // True sends control to tomorrow's record instead of today's.
                            if (DateUtils.checkTimeDifference(
                                    DateUtils.getTimeOnly(),
                                    asrJamaat
                                )
                            ) {
                                // One day added to today's date string.
                                val newDate = DateUtils.addDaysInCalendar(
                                    context,
                                    DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                )
                                val localDate: LocalDate =
                                    DateUtils.getLocalDateFromStingDate(newDate)
                                // Zero-based keys. For example, day 15 of month 6 becomes path
                                // congregationalPrayers/5/days/14.
                                getNextDayAsrAlarm(
                                    localDate.monthValue - 1,
                                    localDate.dayOfMonth - 1
                                )
                            } else if (isJamaatAlarmChecked) {
                                // Spinner count from asr_jamaat_position. A null result makes
                                // count!! throw.
                                val count = Functions.getSelectedSpinnerTime(
                                    context,
                                    sp,
                                    "asr_jamaat_position"
                                )
                                // For example, a count of 20 is passed as -20.
                                val newJamaatTime = DateUtils.subtractTime(
                                    asrJamaat,
                                    -(count!!.toInt())
                                )
                                val updatedJamaatTime =
                                    DateUtils.addSecondsInTime(newJamaatTime, 5)
                                // Asr passes 8 and the label "Asr Jamaat".
                                Functions.setAlarm(
                                    context,
                                    DateUtils.getTimeInMillis(
                                        updatedJamaatTime,
                                        "dd-MM-yyyy hh:mm:ss a"
                                    ),
                                    am,
                                    8,
                                    "Asr Jamaat",
                                    isJamaatAlarmChecked
                                )
                            }
                        }
                    }

                    // A cancelled read only shows its message.
                    override fun onCancelled(error: DatabaseError) {
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }

                    // Next-day helper for Asr, nested in the listener so that it shares the outer
                    // call's arguments.
                    private fun getNextDayAsrAlarm(
                        month: Int,
                        day: Int,
                    ) {
                        ref.child("congregationalPrayers").child(
                            "" + month
                        )
                            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                            object : ValueEventListener {
                                // Schedules from tomorrow's Asr record when the checkbox is set,
                                // with no time comparison.
                                override fun onDataChange(snapshot: DataSnapshot) {
                                    snapshot.getValue(PrayerTime::class.java)?.let {
                                        val newDate = DateUtils.addDaysInCalendar(
                                            context,
                                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                        )
                                        // Tomorrow's date plus tomorrow's asr value. asr!! throws
                                        // if the field is missing.
                                        val asrJamaat = newDate + " " + DateUtils.change24HourTo12Hour(
                                            it.asr!!
                                        )
                                        val isJamaatAlarmChecked =
                                            sp.getBoolean("is_asr_prayer_checked")
                                        if (isJamaatAlarmChecked) {
                                            val count = Functions.getSelectedSpinnerTime(
                                                context,
                                                sp,
                                                "asr_jamaat_position"
                                            )
                                            // Same negation of the count as the same-day Asr path.
                                            val newJamaatTime : String = DateUtils.subtractTime(
                                                asrJamaat,
                                                -(count!!.toInt())
                                            )
                                            val updatedJamaatTime =
                                                DateUtils.addSecondsInTime(
                                                    newJamaatTime,
                                                    5
                                                )
                                            // Same 8 and label as the same-day Asr path.
                                            Functions.setAlarm(
                                                context,
                                                DateUtils.getTimeInMillis(
                                                    updatedJamaatTime,
                                                    "dd-MM-yyyy hh:mm:ss a"
                                                ),
                                                am,
                                                8,
                                                "Asr Jamaat",
                                                isJamaatAlarmChecked
                                            )
                                        }
                                    }
                                }

                                // Reports a failed read of tomorrow's Asr record.
                                override fun onCancelled(error: DatabaseError) {
                                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        )
                    }
                }
            )
    }

    /**
     * Maghrib counterpart: reads the maghrib field, uses is_maghrib_prayer_checked and
     * maghrib_jamaat_position, and passes 9 with "Maghrib Jamaat".
     */
    fun getMaghribJamaatTime(
        monthNo: String,
        day: Int,
        am: AlarmManager,
        ref: DatabaseReference,
        sp: SharedPref,
        context: Context
    ) {
        // Replaces the shared pref for this call.
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.getParams()
        // One read of the record for the supplied month and day keys.
        ref.child("congregationalPrayers").child(
            monthNo
        )
            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // Nothing happens if no record is stored at the path.
                        snapshot.getValue(PrayerTime::class.java)?.let {
                            // Today's date plus the maghrib time. maghrib!! throws if the field is
                            // null.
                            val maghribJamaat =
                                DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(
                                    it.maghrib!!
                                )
                            // Only the same-day alarm depends on this value.
                            val isJamaatAlarmChecked = sp.getBoolean("is_maghrib_prayer_checked")
                            // True switches to the next day's Maghrib record.
                            if (DateUtils.checkTimeDifference(
                                    DateUtils.getTimeOnly(),
                                    maghribJamaat
                                )
                            ) {
                                val newDate = DateUtils.addDaysInCalendar(
                                    context,
                                    DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                )
                                val localDate: LocalDate =
                                    DateUtils.getLocalDateFromStingDate(newDate)
                                // Zero-based month and day, so day 1 of month 1 becomes path
                                // congregationalPrayers/0/days/0.
                                getNextDayMaghribAlarm(
                                    localDate.monthValue - 1,
                                    localDate.dayOfMonth - 1
                                )
                            } else if (isJamaatAlarmChecked) {
                                // Count from maghrib_jamaat_position. count!! throws on null.
                                val count = Functions.getSelectedSpinnerTime(
                                    context,
                                    sp,
                                    "maghrib_jamaat_position"
                                )
                                // The count is negated before it reaches subtractTime.
                                val newJamaatTime = DateUtils.subtractTime(
                                    maghribJamaat,
                                    -(count!!.toInt())
                                )
                                val updatedJamaatTime =
                                    DateUtils.addSecondsInTime(newJamaatTime, 5)
                                // Maghrib passes 9 and the label "Maghrib Jamaat".
                                Functions.setAlarm(
                                    context,
                                    DateUtils.getTimeInMillis(
                                        updatedJamaatTime,
                                        "dd-MM-yyyy hh:mm:ss a"
                                    ),
                                    am,
                                    9,
                                    "Maghrib Jamaat",
                                    isJamaatAlarmChecked
                                )
                            }
                        }
                    }

                    // Shows the error message. Nothing is scheduled.
                    override fun onCancelled(error: DatabaseError) {
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }

                    // Next-day helper for Maghrib, sharing the outer call's ref, sp, am and
                    // context.
                    private fun getNextDayMaghribAlarm(
                        month: Int,
                        day: Int,
                    ) {
                        ref.child("congregationalPrayers").child(
                            "" + month
                        )
                            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                            object : ValueEventListener {
                                // Tomorrow's Maghrib alarm is set only when the checkbox is true.
                                // No time check is made here.
                                override fun onDataChange(snapshot: DataSnapshot) {
                                    snapshot.getValue(PrayerTime::class.java)?.let {
                                        val newDate = DateUtils.addDaysInCalendar(
                                            context,
                                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                        )
                                        // Tomorrow's date plus tomorrow's maghrib value. maghrib!!
                                        // throws if the field is absent.
                                        val maghribJamaat = newDate + " " + DateUtils.change24HourTo12Hour(
                                            it.maghrib!!
                                        )
                                        val isJamaatAlarmChecked =
                                            sp.getBoolean("is_maghrib_prayer_checked")
                                        if (isJamaatAlarmChecked) {
                                            val count = Functions.getSelectedSpinnerTime(
                                                context,
                                                sp,
                                                "maghrib_jamaat_position"
                                            )
                                            // Same negated count as the same-day Maghrib path.
                                            val newJamaatTime : String = DateUtils.subtractTime(
                                                maghribJamaat,
                                                -(count!!.toInt())
                                            )
                                            val updatedJamaatTime =
                                                DateUtils.addSecondsInTime(
                                                    newJamaatTime,
                                                    5
                                                )
                                            // Same 9 and label as the same-day Maghrib path.
                                            Functions.setAlarm(
                                                context,
                                                DateUtils.getTimeInMillis(
                                                    updatedJamaatTime,
                                                    "dd-MM-yyyy hh:mm:ss a"
                                                ),
                                                am,
                                                9,
                                                "Maghrib Jamaat",
                                                isJamaatAlarmChecked
                                            )
                                        }
                                    }
                                }

                                // A failed next-day Maghrib read only shows a Toast.
                                override fun onCancelled(error: DatabaseError) {
                                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        )
                    }
                }
            )
    }

    /**
     * Isha counterpart: reads the isha field, uses is_isha_prayer_checked and
     * isha_jamaat_position, and passes 10 with "Isha Jamaat".
     */
    fun getIshaJamaatTime(
        monthNo: String,
        day: Int,
        am: AlarmManager,
        ref: DatabaseReference,
        sp: SharedPref,
        context: Context
    ) {
        // Replaces the shared pref for this call.
        pref = Preferences(context)
        context.getSystemService(Context.ALARM_SERVICE)
        alarmParams = pref.getParams()
        // Reads the supplied day's record once, with the keys used exactly as given.
        ref.child("congregationalPrayers").child(
            monthNo
        )
            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // A missing record ends the call silently.
                        snapshot.getValue(PrayerTime::class.java)?.let {
                            // Today's date plus the isha time. isha!! throws if the field is null.
                            val ishaJamaat =
                                DateUtils.getCurrentDateOnly("dd-MM-yyyy") + " " + DateUtils.change24HourTo12Hour(
                                    it.isha!!
                                )
                            // Gates only the same-day Isha alarm.
                            val isJamaatAlarmChecked = sp.getBoolean("is_isha_prayer_checked")
                            // True sends control to tomorrow's Isha record.
                            if (DateUtils.checkTimeDifference(
                                    DateUtils.getTimeOnly(),
                                    ishaJamaat
                                )
                            ) {
                                val newDate = DateUtils.addDaysInCalendar(
                                    context,
                                    DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                )
                                val localDate: LocalDate =
                                    DateUtils.getLocalDateFromStingDate(newDate)
                                // Both values are reduced by one, so day 28 of month 2 becomes
                                // path congregationalPrayers/1/days/27.
                                getNextDayIshaAlarm(
                                    localDate.monthValue - 1,
                                    localDate.dayOfMonth - 1
                                )
                            } else if (isJamaatAlarmChecked) {
                                // Count from isha_jamaat_position. count!! throws on null.
                                val count = Functions.getSelectedSpinnerTime(
                                    context,
                                    sp,
                                    "isha_jamaat_position"
                                )
                                // For example, a count of 30 is passed as -30.
                                val newJamaatTime = DateUtils.subtractTime(
                                    ishaJamaat,
                                    -(count!!.toInt())
                                )
                                val updatedJamaatTime =
                                    DateUtils.addSecondsInTime(newJamaatTime, 5)
                                // Isha passes 10 and the label "Isha Jamaat".
                                Functions.setAlarm(
                                    context,
                                    DateUtils.getTimeInMillis(
                                        updatedJamaatTime,
                                        "dd-MM-yyyy hh:mm:ss a"
                                    ),
                                    am,
                                    10,
                                    "Isha Jamaat",
                                    isJamaatAlarmChecked
                                )
                            }
                        }
                    }

                    // A cancelled read only shows its message.
                    override fun onCancelled(error: DatabaseError) {
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }

                    // Next-day helper for Isha, nested so that it reuses the outer call's
                    // arguments.
                    private fun getNextDayIshaAlarm(
                        month: Int,
                        day: Int,
                    ) {
                        ref.child("congregationalPrayers").child(
                            "" + month
                        )
                            .child("days").child(day.toString()).addListenerForSingleValueEvent(
                            object : ValueEventListener {
                                // Schedules from tomorrow's Isha record when the checkbox is set,
                                // with no time comparison.
                                override fun onDataChange(snapshot: DataSnapshot) {
                                    snapshot.getValue(PrayerTime::class.java)?.let {
                                        val newDate = DateUtils.addDaysInCalendar(
                                            context,
                                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1
                                        )
                                        // Tomorrow's date plus tomorrow's isha value. isha!!
                                        // throws if the field is missing.
                                        val ishaJamaat = newDate + " " + DateUtils.change24HourTo12Hour(
                                            it.isha!!
                                        )
                                        val isJamaatAlarmChecked =
                                            sp.getBoolean("is_isha_prayer_checked")
                                        if (isJamaatAlarmChecked) {
                                            val count = Functions.getSelectedSpinnerTime(
                                                context,
                                                sp,
                                                "isha_jamaat_position"
                                            )
                                            // Same negated count as the same-day Isha path.
                                            val newJamaatTime : String = DateUtils.subtractTime(
                                                ishaJamaat,
                                                -(count!!.toInt())
                                            )
                                            val updatedJamaatTime =
                                                DateUtils.addSecondsInTime(
                                                    newJamaatTime,
                                                    5
                                                )
                                            // Same 10 and label as the same-day Isha path.
                                            Functions.setAlarm(
                                                context,
                                                DateUtils.getTimeInMillis(
                                                    updatedJamaatTime,
                                                    "dd-MM-yyyy hh:mm:ss a"
                                                ),
                                                am,
                                                10,
                                                "Isha Jamaat",
                                                isJamaatAlarmChecked
                                            )
                                        }
                                    }
                                }

                                // A failed next-day Isha read is reported by a Toast and ends the
                                // chain.
                                override fun onCancelled(error: DatabaseError) {
                                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        )
                    }
                }
            )
    }
}
