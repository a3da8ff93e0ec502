/*
 * Handles a fired alarm broadcast by finding the stored alarm whose request code matches the
 * intent and acting on that alarm's type. For prayer and jamaat types, a per-type flag in
 * SharedPref decides whether to alert. If set, it shows a notification or plays a ringtone,
 * cancels the current alarm and schedules the next day's. Highlight types record which prayer is
 * highlighted, and they, like unchecked prayer types, refresh widget highlight times. The matched
 * alarm is then stamped with time, device and weekday details and written to a remote report node.
 */
package com.draromex.wycombemosquev5.Alarm.Receivers

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.draromex.wycombemosquev5.Alarm.Classes.GetWidgetData.GetWidgetTime
import com.draromex.wycombemosquev5.Models.MyAlarm
import com.draromex.wycombemosquev5.Utils.DateUtils
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.PrefConfig
import com.draromex.wycombemosquev5.Utils.SharedPref
import java.util.Random

class AlarmReceiver: BroadcastReceiver(){

    /**
     * Both fields are lateinit and assigned at the start of every onReceive, so playAlarms must
     * only run after that.
     */
    private lateinit var sp: SharedPref
    private lateinit var am: AlarmManager

    override fun onReceive(context: Context, intent: Intent) {
        sp = SharedPref(context)
        am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // A missing extra yields 0, which matches only an alarm stored with request code "0" and
        // also triggers the generic reminder below.
        val rc = intent.getIntExtra("requestCode", 0)
        // A fresh random id per broadcast, so repeated ringtone plays do not share an id.
        val notificationId: Int = Random().nextInt()

        playAlarms(context, rc, notificationId)
    }

    private fun playAlarms(context: Context, rc: Int, notificationId: Int){
        val alarmsList = PrefConfig.getAlarmsList(context)
        for (alarm in alarmsList){
            // Request codes are stored as strings, so the integer is compared in its text form.
            if (alarm.requestCode == rc.toString() ) {
                // Stays false for every highlight type, so those always take the widget refresh
                // branch below.
                var isChecked = false
                val alarmType =
                    when(alarm.alarmType){
                        "Fajr Prayer" -> {
                            isChecked = sp.getBoolean("is_fajr_checked")
                            "Fajr Prayer"
                        }
                        "Fajr Jamaat" -> {
                            isChecked = sp.getBoolean("is_fajr_prayer_checked")
                            "Fajr Jamaat"
                        }
                        "Dhuhr Prayer" -> {
                            isChecked = sp.getBoolean("is_dhuhr_checked")
                            "Dhuhr Prayer"
                        }
                        "Dhuhr Jamaat" -> {
                            isChecked = sp.getBoolean("is_dhuhr_prayer_checked")
                            "Dhuhr Jamaat"
                        }
                        "Asr Prayer" -> {
                            isChecked = sp.getBoolean("is_asr_checked")
                            "Asr Prayer"
                        }
                        "Asr Jamaat" -> {
                            isChecked = sp.getBoolean("is_asr_prayer_checked")
                            "Asr Jamaat"
                        }
                        "Maghrib Prayer" -> {
                            isChecked = sp.getBoolean("is_maghrib_checked")
                            "Maghrib Prayer"
                        }
                        "Maghrib Jamaat" -> {
                            isChecked = sp.getBoolean("is_maghrib_prayer_checked")
                            "Maghrib Jamaat"
                        }
                        "Isha Prayer" -> {
                            isChecked = sp.getBoolean("is_isha_checked")
                            "Isha Prayer"
                        }
                        "Isha Jamaat"-> {
                            isChecked = sp.getBoolean("is_isha_prayer_checked")
                            "Isha Jamaat"
                        }
                        "fajr_highlight" -> {
                            // Each highlight branch stores the prayer's display name under
                            // "highlighted_prayer" and returns its own type key.
                            sp.saveString("highlighted_prayer", "Fajr Prayer")
                            "fajr_highlight"
                        }
                        "sunrise_highlight"-> {
                            sp.saveString("highlighted_prayer", "Sunrise")
                            "sunrise_highlight"
                        }
                        "dhuhr_highlight" -> {
                            sp.saveString("highlighted_prayer", "Dhuhr Prayer")
                            "dhuhr_highlight"
                        }
                        "asr_highlight"-> {
                            sp.saveString("highlighted_prayer", "Asr Prayer")
                            "asr_highlight"
                        }
                        "maghrib_highlight"-> {
                            sp.saveString("highlighted_prayer", "Maghrib Prayer")
                            "maghrib_highlight"
                        }
                        "jumuah_highlight" -> {
                            sp.saveString("highlighted_prayer", "Jumuah")
                            "jumuah_highlight"
                        }
                        // Any other type is treated as the Isha highlight
                        else -> {
                            sp.saveString("highlighted_prayer", "Isha Prayer")
                            "isha_highlight"
                        }
                    }

                if (isChecked){
                    // With no adhan chosen for this type a notification is shown; otherwise the
                    // ringtone path plays instead.
                    val isAdhanSelected = Functions.checkIsAdhanSelected(alarmType, sp)
                    if (!isAdhanSelected) {
                        // Android 8.0 (API 26) and later take a separate notification path from
                        // older releases.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Functions.showNotificationAPI26(context, alarm)
                        } else {
                            Functions.showNotification(context, alarm)
                        }
                    } else Functions.playRingtone(context, notificationId, alarm)
                    // The fired alarm is cancelled by its request code before the next day's alarm
                    // of the same type is scheduled.
                    Functions.cancelAlarm(context, am, rc)
                    Functions.getNextDayAlarm(context, alarmType, sp, am)
                }else GetWidgetTime.getHighLightsTime(context)


                // Formats the stored epoch-millisecond time as day-month-year with a 12-hour clock
                // and AM/PM marker. A non-numeric time string would throw here.
                val dateTime = DateUtils.millisToTime(alarm.time.toLong(), "dd-MM-yyyy hh:mm:ss a")
                addDataToDB(context, alarm, dateTime)
                // Only the first alarm with a matching code is handled. Any duplicates later in
                // the list are ignored.
                break
            }
        }
        // Runs after the loop whether or not a match was found, so rc 0 always ends with this
        // generic reminder.
        if (rc == 0){
            // Built on the spot with the current time, since no stored alarm describes this
            // reminder.
            val alarm = MyAlarm("0", System.currentTimeMillis().toString(), "Alarm", "repeat", "Reminder", "Alarm", true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Functions.showNotificationAPI26(context, alarm)
            } else {
                Functions.showNotification(context, alarm)
            }
        }
    }


    /**
     * Mutates the alarm object taken from the preferences list before uploading it.
     */
    private fun addDataToDB(context: Context, myAlarm: MyAlarm, dateTime: String) {
        myAlarm.dateTime = dateTime
        myAlarm.deviceName = Functions.getDeviceName()
        // The non-null assertion throws if no weekday is returned.
        myAlarm.dayOfWeek = DateUtils.getDayOfWeek()!!
        myAlarm.pushID = myAlarm.requestCode
        // A new child key from push() files each report separately under the device's ID, so
        // repeated firings never overwrite one another.
        val alarmReportID = FireRef.ALARMS_REPORT.push().key
        FireRef.ALARMS_REPORT.child(Functions.getDeviceID(context)).child(alarmReportID!!).setValue(myAlarm)
               .isSuccessful
    }


}
