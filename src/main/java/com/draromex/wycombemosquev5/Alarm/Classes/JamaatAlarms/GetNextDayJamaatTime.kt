/*
 * Schedules tomorrow's congregational prayer alarms from times stored in a Firebase Realtime
 * Database, with one public method per prayer. Each method works out tomorrow's date, turns it
 * into zero-based month and day keys, and reads congregationalPrayers/<month>/days/<day> once as a
 * JamaatTime. When the data arrives, that prayer's time is joined to tomorrow's date. An alarm is
 * registered through Functions.setAlarm only if that prayer's checkbox preference is set, offset
 * by the saved spinner choice plus five seconds. The methods keep no shared state, so each call
 * stands alone and they can run in any order.
 */
package com.draromex.wycombemosquev5.Alarm.Classes.JamaatAlarms

import android.app.AlarmManager
import android.content.Context
import android.widget.Toast
import com.draromex.wycombemosquev5.Models.JamaatTime
import com.draromex.wycombemosquev5.Utils.DateUtils
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/**
 * Stateless holder of five schedulers that differ only in the JamaatTime field they read, the two
 * preference keys they use and the alarm label they pass on.
 */
object GetNextDayJamaatTime{

     /**
      * Returns at once, and any alarm is set later inside the listener callback; rc and am are not
      * used here and go unchanged to Functions.setAlarm.
      */
     fun getFajrJamaatTime(context: Context, sp: SharedPref, rc: Int, ref: DatabaseReference, am: AlarmManager) {
        // addDaysInCalendar returns a nullable string, and the !! below throws a
        // NullPointerException on null before any database read starts.
        val nextDayDate = DateUtils.addDaysInCalendar(context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1)

        // Month keys are zero-based, so a next-day date in December reads month node "11" and one
        // in January reads "0".
        val month = DateUtils.getLocalDateFromStingDate(nextDayDate!!).monthValue - 1
        // The day key is zero-based like the month, e.g. 1 March gives day "0".
        val day = DateUtils.getLocalDateFromStingDate(nextDayDate).dayOfMonth - 1
        // A single-value listener reads the node once and then detaches, so later edits to that
        // day in the database do not reschedule this alarm.
        ref.child("congregationalPrayers").child(month.toString())
            .child("days").child(day.toString()).addListenerForSingleValueEvent(object :
                ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // For a day node that does not exist, getValue returns null, and the check
                    // below turns the whole call into a silent no-op.
                    val value = snapshot.getValue(JamaatTime::class.java)
                    if (value != null) {
                        // Tomorrow's date is computed again when the data arrives, not reused from
                        // nextDayDate, and joined by a space to the fajr time converted to 12-hour
                        // form; a null fajr field throws through the !!.
                        val dateTime = DateUtils.addDaysInCalendar(context,
                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1) + " " +
                                DateUtils.change24HourTo12Hour(value.fajr!!)
                        // When this preference is false nothing is scheduled, and the code makes
                        // no call that would cancel an alarm already set for rc.
                        val isAlarm = sp.getBoolean("is_fajr_prayer_checked")

                        if (isAlarm) {
                            // The spinner choice must be a string of digits, because
                            // Integer.parseInt below throws NumberFormatException otherwise, and a
                            // null choice throws through !!.
                            val selectedTime: String? = Functions.getSelectedSpinnerTime(
                                context, sp, "fajr_jamaat_position"
                            )

                            // Builds the trigger time from the inside out. The date-time and the
                            // negated spinner value (a choice of "10" passes -10) go to
                            // subtractTime, five seconds are added, and the result is parsed with
                            // dd-MM-yyyy hh:mm:ss a. Each step must therefore keep that 12-hour
                            // shape with seconds and an AM/PM marker. isAlarm is always true here.
                            Functions.setAlarm(
                                context,
                                DateUtils.getTimeInMillis(
                                    DateUtils.addSecondsInTime(
                                        DateUtils.subtractTime(
                                            dateTime,
                                            -Integer.parseInt(selectedTime!!)
                                        ), 5
                                    ), "dd-MM-yyyy hh:mm:ss a"
                                ), am, rc, "Fajr Jamaat", isAlarm
                            )

                        }
                    }
                }

                // A failed read, such as one denied by database rules, only shows the error
                // message in a short toast; no alarm is set and nothing retries.
                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * Same flow as the Fajr method, but it reads the dhuhr field and the dhuhr preference keys and
     * labels the alarm "Dhuhr Jamaat".
     */
    fun getDhuhrJamaatTime(context: Context, sp: SharedPref, rc: Int, ref: DatabaseReference, am: AlarmManager) {
        val nextDayDate = DateUtils.addDaysInCalendar(context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1)

        val month = DateUtils.getLocalDateFromStingDate(nextDayDate!!).monthValue - 1
        val day = DateUtils.getLocalDateFromStingDate(nextDayDate).dayOfMonth - 1
        ref.child("congregationalPrayers").child(month.toString())
            .child("days").child(day.toString()).addListenerForSingleValueEvent(object :
                ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // The snapshot is mapped onto JamaatTime as a whole, although only its dhuhr
                    // field is used below.
                    val value = snapshot.getValue(JamaatTime::class.java)
                    if (value != null) {
                        val dateTime = DateUtils.addDaysInCalendar(context,
                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1) + " " +
                                DateUtils.change24HourTo12Hour(value.dhuhr!!)
                        // The database read has already happened whatever this preference holds;
                        // when it is false, the fetched time is simply discarded.
                        val isAlarm = sp.getBoolean("is_dhuhr_prayer_checked")

                        if (isAlarm) {
                            val selectedTime: String? = Functions.getSelectedSpinnerTime(
                                context, sp, "dhuhr_jamaat_position"
                            )

                            // Same offset chain as Fajr; a spinner value of "0" makes subtractTime
                            // receive 0.
                            Functions.setAlarm(
                                context,
                                DateUtils.getTimeInMillis(
                                    DateUtils.addSecondsInTime(
                                        DateUtils.subtractTime(
                                            dateTime,
                                            -Integer.parseInt(selectedTime!!)
                                        ), 5
                                    ), "dd-MM-yyyy hh:mm:ss a"
                                ), am, rc, "Dhuhr Jamaat", isAlarm
                            )

                        }
                    }
                }

                // As with every prayer, a cancelled read leaves tomorrow's Dhuhr alarm unset until
                // this method is called again.
                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * Asr variant: reads the asr field, is_asr_prayer_checked and asr_jamaat_position, and labels
     * the alarm "Asr Jamaat".
     */
    fun getAsrJamaatTime(context: Context, sp: SharedPref, rc: Int, ref: DatabaseReference, am: AlarmManager) {
        val nextDayDate = DateUtils.addDaysInCalendar(context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1)

        val month = DateUtils.getLocalDateFromStingDate(nextDayDate!!).monthValue - 1
        val day = DateUtils.getLocalDateFromStingDate(nextDayDate).dayOfMonth - 1
        ref.child("congregationalPrayers").child(month.toString())
            .child("days").child(day.toString()).addListenerForSingleValueEvent(object :
                ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val value = snapshot.getValue(JamaatTime::class.java)
                    if (value != null) {
                        val dateTime = DateUtils.addDaysInCalendar(context,
                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1) + " " +
                                DateUtils.change24HourTo12Hour(value.asr!!)
                        val isAlarm = sp.getBoolean("is_asr_prayer_checked")

                        if (isAlarm) {
                            val selectedTime: String? = Functions.getSelectedSpinnerTime(
                                context, sp, "asr_jamaat_position"
                            )

                            // The rc passed in is forwarded as is, so a caller that wants separate
                            // alarms per prayer supplies a different rc to each method.
                            Functions.setAlarm(
                                context,
                                DateUtils.getTimeInMillis(
                                    DateUtils.addSecondsInTime(
                                        DateUtils.subtractTime(
                                            dateTime,
                                            -Integer.parseInt(selectedTime!!)
                                        ), 5
                                    ), "dd-MM-yyyy hh:mm:ss a"
                                ), am, rc, "Asr Jamaat", isAlarm
                            )

                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * Maghrib variant with the maghrib field and the maghrib preference keys; the rest of the flow
     * matches the Fajr method step for step.
     */
    fun getMaghribJamaatTime(context: Context, sp: SharedPref, rc: Int, ref: DatabaseReference, am: AlarmManager) {
        val nextDayDate = DateUtils.addDaysInCalendar(context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1)

        val month = DateUtils.getLocalDateFromStingDate(nextDayDate!!).monthValue - 1
        val day = DateUtils.getLocalDateFromStingDate(nextDayDate).dayOfMonth - 1
        ref.child("congregationalPrayers").child(month.toString())
            .child("days").child(day.toString()).addListenerForSingleValueEvent(object :
                ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val value = snapshot.getValue(JamaatTime::class.java)
                    if (value != null) {
                        // The date part comes from the clock at callback time, so a reply that
                        // arrives after midnight is built on the following day.
                        val dateTime = DateUtils.addDaysInCalendar(context,
                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1) + " " +
                                DateUtils.change24HourTo12Hour(value.maghrib!!)
                        val isAlarm = sp.getBoolean("is_maghrib_prayer_checked")

                        // With the preference off, the next-day date is still parsed and the
                        // database still read, but no alarm is set.
                        if (isAlarm) {
                            val selectedTime: String? = Functions.getSelectedSpinnerTime(
                                context, sp, "maghrib_jamaat_position"
                            )

                            Functions.setAlarm(
                                context,
                                DateUtils.getTimeInMillis(
                                    DateUtils.addSecondsInTime(
                                        DateUtils.subtractTime(
                                            dateTime,
                                            -Integer.parseInt(selectedTime!!)
                                        ), 5
                                    ), "dd-MM-yyyy hh:mm:ss a"
                                ), am, rc, "Maghrib Jamaat", isAlarm
                            )

                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * Isha variant, the last of the five, using the isha field, is_isha_prayer_checked and
     * isha_jamaat_position, and labelling the alarm "Isha Jamaat".
     */
    fun getIshaJamaatTime(context: Context, sp: SharedPref, rc: Int, ref: DatabaseReference, am: AlarmManager) {
        val nextDayDate = DateUtils.addDaysInCalendar(context,
            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1)

        val month = DateUtils.getLocalDateFromStingDate(nextDayDate!!).monthValue - 1
        val day = DateUtils.getLocalDateFromStingDate(nextDayDate).dayOfMonth - 1
        ref.child("congregationalPrayers").child(month.toString())
            .child("days").child(day.toString()).addListenerForSingleValueEvent(object :
                ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val value = snapshot.getValue(JamaatTime::class.java)
                    if (value != null) {
                        val dateTime = DateUtils.addDaysInCalendar(context,
                            DateUtils.getCurrentDateOnly("dd-MM-yyyy"), 1) + " " +
                                DateUtils.change24HourTo12Hour(value.isha!!)
                        val isAlarm = sp.getBoolean("is_isha_prayer_checked")

                        if (isAlarm) {
                            val selectedTime: String? = Functions.getSelectedSpinnerTime(
                                context, sp, "isha_jamaat_position"
                            )

                            // isAlarm is always true at this point, because setAlarm is reached
                            // only inside the preference check.
                            Functions.setAlarm(
                                context,
                                DateUtils.getTimeInMillis(
                                    DateUtils.addSecondsInTime(
                                        DateUtils.subtractTime(
                                            dateTime,
                                            -Integer.parseInt(selectedTime!!)
                                        ), 5
                                    ), "dd-MM-yyyy hh:mm:ss a"
                                ), am, rc, "Isha Jamaat", isAlarm
                            )

                        }
                    }
                }

                // The toast needs a Context able to show it, and the callback keeps the context
                // passed to this method until the read completes.
                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

}
