/*
 * Shared helpers for the app's screens, prayer alarms, notifications and widget. setAlarm
 * schedules an AlarmManager alarm clock under a request code and records it both in the list kept
 * through PrefConfig and under this device's ANDROID_ID in the SET_ALARMS Firebase node.
 * cancelAlarm, cancelHighlightAlarms and the private delete helpers undo that by request code, and
 * resetAlarmsAfterReboot replays the saved list. The local mosque choice, stored as
 * "local_mosque_id" in SharedPref, picks one of four FireRef site references for jamaat and widget
 * lookups. The notification builders all derive their title and text from a MyAlarm and the saved
 * reminder offset.
 */
package com.draromex.wycombemosquev5.Utils

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.appwidget.AppWidgetManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.PorterDuff
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Alarm.Classes.GetWidgetData.GetWidgetTime
import com.draromex.wycombemosquev5.Alarm.Classes.JamaatAlarms.GetJamaatTime
import com.draromex.wycombemosquev5.Alarm.Classes.JamaatAlarms.GetNextDayJamaatTime
import com.draromex.wycombemosquev5.Alarm.Classes.PrayerAlarms.GetNextDayPrayerTime
import com.draromex.wycombemosquev5.Alarm.Receivers.AlarmNotificationHelper
import com.draromex.wycombemosquev5.Alarm.Receivers.AlarmReceiver
import com.draromex.wycombemosquev5.Alarm.Receivers.NotificationActionReceiver
import com.draromex.wycombemosquev5.Alarm.Services.PlayRingtoneService
import com.draromex.wycombemosquev5.Models.MyAlarm
import com.draromex.wycombemosquev5.Models.Notifications
import com.draromex.wycombemosquev5.Notifications.Helper.NotificationHelper
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.Widgets.PrayerWidget
import com.google.firebase.database.DatabaseReference

import java.lang.reflect.Field
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Random

/**
 * Holds no fields, so helpers keep no state between calls. Every helper takes its Context,
 * SharedPref or AlarmManager from the caller, and anything that persists lives in SharedPref,
 * PrefConfig storage or Firebase.
 */
object Functions {

    //Hide Status & Navigation Bar
    fun hideSystemUI(context: Context) {
        //Hides Status Bar
        (context as AppCompatActivity).window.decorView.systemUiVisibility = (((View.SYSTEM_UI_FLAG_FULLSCREEN.or(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).or(
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)).or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)).or(
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)).or(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).or(View.SYSTEM_UI_FLAG_LOW_PROFILE)

        //Enables Edge to Edge
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The flag set above hides the status and navigation bars. IMMERSIVE_STICKY lets them
            // reappear briefly on an edge swipe and then hide again. The context must be an
            // AppCompatActivity, or the cast throws ClassCastException. From API 28, SHORT_EDGES
            // lets the window draw into display cutouts on the short edges.
            context.window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    //Change Navigation Bar Color
    fun changeNavigationBarColor(context: Context, color: Int) {
        (context as AppCompatActivity).window.navigationBarColor =
            context.resources.getColor(color)
    }

    //Change Fragment
    fun setFragment(appCompatActivity: AppCompatActivity, fragment: Fragment) {
        val fm = appCompatActivity.supportFragmentManager
        val ft = fm.beginTransaction()
        // Whatever fragment currently sits in R.id.frame_layout is removed. No back-stack entry is
        // added, so pressing Back does not return to it.
        ft.replace(R.id.frame_layout, fragment)
        // commit() is asynchronous: the swap happens on a later main-thread pass, not before this
        // method returns.
        ft.commit()
    }

    //Get Adhan List
    fun getAdhanList(): ArrayList<Field> {
        val adhanList = ArrayList<Field>()
        // Reflection lists every public static field of the generated R.raw class, one per raw
        // resource. Class.getFields gives no guaranteed order, so positions in the returned list
        // depend on the runtime.
        val fields = R.raw::class.java.fields

        for (i in fields) {
            adhanList.add(i)
        }
        // The list can only be empty if there are no raw resources.
        return adhanList
    }

    //Check Overlay Permission
    fun checkOverlayPermission(context: Context) {
        val activity = context as Activity
        // The check only runs on API 29 and above, because the comparison is strictly greater than
        // P. On API 28 and below nothing is requested.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!Settings.canDrawOverlays(activity)) {
                // Opens this package's "draw over other apps" settings page. The result returns to
                // the activity's onActivityResult with request code 45.
                activity.startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.packageName)
                    ), 45
                )
            }
        }
    }

    //Change Alarm-Bell-Indicator Color
    fun changeIconColor(context: Context, imageView: ImageView, status: Boolean) {
        // Passing true tints the bell with R.color.background and false with R.color.bellColor.
        // SRC_IN keeps the icon's shape and replaces its colours.
        if (status) imageView.setColorFilter(ContextCompat.getColor(context, R.color.background), PorterDuff.Mode.SRC_IN)
        else imageView.setColorFilter(ContextCompat.getColor(context, R.color.bellColor), PorterDuff.Mode.SRC_IN)
    }

    //Get Local Mosque Jamaat Time
    fun getSelectedLocalMosque(context: Context, sp: SharedPref) {
        // Any id other than 0, 1 or 2, including negative or unset values, falls through to
        // SITE_4_REF.
        when (sp.getInt("local_mosque_id")) {
            0 -> { GetWidgetTime.getLocalJamaatTime(context, FireRef.SITE_1_REF) }
            1 -> { GetWidgetTime.getLocalJamaatTime(context, FireRef.SITE_2_REF) }
            2 -> { GetWidgetTime.getLocalJamaatTime(context, FireRef.SITE_3_REF) }
            else -> { GetWidgetTime.getLocalJamaatTime(context, FireRef.SITE_4_REF) }
        }
    }

    //Return Current Local Mosque Position
    fun returnLocalMosquePosition(sp: SharedPref): Int {
        // Folds any stored id outside 0..2 into 3, so callers always get a position from 0 to 3.
        // For example, a stored 7 returns 3.
        return when (sp.getInt("local_mosque_id")) {
            0 -> { 0 }
            1 -> { 1 }
            2 -> { 2 }
            else -> { 3 }
        }
    }

    //Set Alarm on Jamaat Prayer
    fun setJamaatAlarm(context: Context, sp: SharedPref, jamaatType: String, am: AlarmManager) {
        val curr = Date()
        // java.util.Date.getMonth is zero-based, so January is 0. The value is passed on as a
        // string, for example "2" for March.
        val month = curr.month
        // getDate returns the day of the month starting at 1, so subtracting one gives a
        // zero-based day index. For 5 March the call receives month "2" and date 4.
        val date = (curr.date - 1)

        // Only the four named types are matched exactly. Any other string, not just "Isha Prayer",
        // takes the Isha branch.
        when (jamaatType) {
            //<-- Check for Jamaat Type data -->//
            "Fajr Prayer" -> {
                // Unlike getSelectedLocalMosque, these inner branches have no else. A stored id
                // outside 0..3 schedules nothing here.
                when (sp.getInt("local_mosque_id")) {
                    0 -> { GetJamaatTime.getFajrJamaatTime(month.toString(), date, am, FireRef.SITE_1_REF, sp, context) }
                    1 -> { GetJamaatTime.getFajrJamaatTime(month.toString(), date, am, FireRef.SITE_2_REF, sp, context) }
                    2 -> { GetJamaatTime.getFajrJamaatTime(month.toString(), date, am, FireRef.SITE_3_REF, sp, context) }
                    3 -> { GetJamaatTime.getFajrJamaatTime(month.toString(), date, am, FireRef.SITE_4_REF, sp, context) }
                }
            }

            "Dhuhr Prayer" -> {
                when (sp.getInt("local_mosque_id")) {
                    0 -> { GetJamaatTime.getDhuhrJamaatTime(month.toString(), date, am, FireRef.SITE_1_REF, sp, context) }
                    1 -> { GetJamaatTime.getDhuhrJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_2_REF,
                        sp,
                        context) }
                    2 -> { GetJamaatTime.getDhuhrJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_3_REF,
                        sp,
                        context) }
                    3 -> { GetJamaatTime.getDhuhrJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_4_REF,
                        sp,
                        context) }
                }
            }

            "Asr Prayer" -> {
                when (sp.getInt("local_mosque_id")) {
                    0 -> { GetJamaatTime.getAsrJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_1_REF,
                        sp,
                        context) }
                    1 -> { GetJamaatTime.getAsrJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_2_REF,
                        sp,
                        context) }
                    2 -> { GetJamaatTime.getAsrJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_3_REF,
                        sp,
                        context) }
                    3 -> { GetJamaatTime.getAsrJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_4_REF,
                        sp,
                        context) }
                }
            }

            "Maghrib Prayer" -> {
                when (sp.getInt("local_mosque_id")) {
                    0 -> { GetJamaatTime.getMaghribJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_1_REF,
                        sp,
                        context) }
                    1 -> { GetJamaatTime.getMaghribJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_2_REF,
                        sp,
                        context) }
                    2 -> { GetJamaatTime.getMaghribJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_3_REF,
                        sp,
                        context) }
                    3 -> { GetJamaatTime.getMaghribJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_4_REF,
                        sp,
                        context) }
                }
            }

            else -> {
                when (sp.getInt("local_mosque_id")) {
                    0 -> { GetJamaatTime.getIshaJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_1_REF,
                        sp,
                        context) }
                    1 -> { GetJamaatTime.getIshaJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_2_REF,
                        sp,
                        context) }
                    2 -> { GetJamaatTime.getIshaJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_3_REF,
                        sp,
                        context) }
                    3 -> { GetJamaatTime.getIshaJamaatTime(month.toString(),
                        date,
                        am,
                        FireRef.SITE_4_REF,
                        sp,
                        context) }
                }
            }
        }
    }

    //Get Jamaat Time Preference
    fun getSelectedSpinnerTime(context: Context, sp: SharedPref, jamaatPosition: String): String? {
        // The key names a per-jamaat spinner position saved in SharedPref, for example
        // "fajr_jamaat_position" from returnSelectedSpinnerPosition.
        val selectedPosition = sp.getInt(jamaatPosition)
        val snooze = context.resources.getStringArray(R.array.snooze)
        val newList = snooze.toList()
        return when (selectedPosition) {
            // Keeps only the text before " mins", so an entry of the form "N mins" yields "N".
            // Callers treat "0" as "at the start time" and a positive number as minutes of
            // warning.
            0 -> { newList[0].split(" mins")[0] }
            1 -> { newList[1].split(" mins")[0] }
            2 -> { newList[2].split(" mins")[0] }
            3 -> { newList[3].split(" mins")[0] }
            4 -> { newList[4].split(" mins")[0] }
            // Only positions 0 to 5 map to an entry; any other stored position returns null.
            5 -> { newList[5].split(" mins")[0] }
            else -> null
        }
    }

    //Disable Dark Mode
    fun disableDarkMode() {
        // Sets the process-wide default night mode, so activities created afterwards, and existing
        // ones recreated by AppCompat, use the light theme whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    //Get Widget Selected Timings
    fun getWidgetAllData(context: Context, sp: SharedPref) {
        // The local mosque's jamaat times are requested first, then prayer times, Ramadan times
        // and Hijri month data, each through GetWidgetTime with the same context.
        getSelectedLocalMosque(context, sp)
        GetWidgetTime.getPrayerTime(context)
        GetWidgetTime.getRamdhanTime(context)
        GetWidgetTime.getHijriMonthsData(context)
    }

    //Update Prayer Timings Widget
    fun updateWidget(context: Context) {
        val intent = Intent(context, PrayerWidget::class.java)
        // ACTION_APPWIDGET_UPDATE makes PrayerWidget, as an AppWidgetProvider, run its onUpdate
        // for the ids in the extra.
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

        // Collects the ids of every PrayerWidget instance currently placed. If none are placed the
        // array is empty.
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, PrayerWidget::class.java))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }

    //Show Notification - OREO
    fun showNotificationAPI26(context: Context, myAlarm: MyAlarm) {
        val sp = SharedPref(context)
        // Returns a SharedPref key only for the five "... Jamaat" types. For prayer types it
        // returns null, and selectedTime then becomes "0".
        val jamaatPosition = returnSelectedSpinnerPosition(myAlarm.alarmType!!)
        // The five prayer titles are shortened to their first word, for example "Asr Prayer"
        // becomes "Asr". Any other title is used unchanged.
        val checkTitle = if (myAlarm.title == "Fajr Prayer" || myAlarm.title == "Dhuhr Prayer" || myAlarm.title == "Asr Prayer" || myAlarm.title == "Maghrib Prayer" || myAlarm.title == "Isha Prayer") {
            myAlarm.title!!.split(" ")[0]
        } else {
            myAlarm.title
        }

        // Example: for alarmType "Dhuhr Jamaat" with a saved spinner entry "10 mins", selectedTime
        // is "10".
        val selectedTime = if (jamaatPosition != null) getSelectedSpinnerTime(context, sp, jamaatPosition) else "0"
        // "0" gives "<type> begins now.", a positive number gives "<type> begins in N minutes.",
        // and a null time gives an empty text.
        val notificationText = if (selectedTime == "0") { myAlarm.alarmType + " begins now." } else {
            if (selectedTime != null && Integer.parseInt(selectedTime) > 0) {
                myAlarm.alarmType + " begins in ${selectedTime} minutes."
            } else {
                ""
            }
        }

        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val resultIntent = Intent(context, HomeActivity::class.java)
        val resultPendingIntent: PendingIntent?

        val stackBuilder = TaskStackBuilder.create(context)
        // The task stack has HomeActivity as its only entry, so tapping the notification opens the
        // app at that screen.
        stackBuilder.addNextIntent(resultIntent)

        // From API 31 every PendingIntent must declare its mutability, so IMMUTABLE is added
        // there. Request code 0 with UPDATE_CURRENT means later notifications reuse and refresh
        // the same PendingIntent.
        resultPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val notificationHelper = NotificationHelper(context)
        val nb =
            notificationHelper.getNotification(checkTitle,
                notificationText,
                alarmSound,
                resultPendingIntent)
        // The shown time is the moment of posting, not the alarm's scheduled time.
        nb.setWhen(System.currentTimeMillis())
        nb.setShowWhen(true)
        // A random id is used, so each call normally posts a new notification instead of replacing
        // the previous one.
        notificationHelper.manager!!.notify(Random().nextInt(), nb.build())
    }

    //Show Notification - Pre-OREO
    fun showNotification(context: Context, myAlarm: MyAlarm) {
        val sp = SharedPref(context)
        val jamaatPosition = returnSelectedSpinnerPosition(myAlarm.alarmType!!)
        val checkTitle = if (myAlarm.title == "Fajr Prayer" || myAlarm.title == "Dhuhr Prayer" || myAlarm.title == "Asr Prayer" || myAlarm.title == "Maghrib Prayer" || myAlarm.title == "Isha Prayer") {
            myAlarm.title!!.split(" ")[0]
        } else {
            myAlarm.title
        }

        // Same title and offset logic as the API 26 variant, but the wording here is "has
        // started." and "will start in N minutes.".
        val selectedTime = if (jamaatPosition != null) getSelectedSpinnerTime(context, sp, jamaatPosition) else "0"
        val notificationText = if (selectedTime == "0") { myAlarm.alarmType + " has started." } else {
            if (selectedTime != null && Integer.parseInt(selectedTime) > 0) {
                myAlarm.alarmType + " will start in ${selectedTime} minutes."
            } else {
                ""
            }
        }

        // Flags 0 and request code 0: all notifications from this method share one PendingIntent
        // that opens HomeActivity.
        val pendingIntent =
            PendingIntent.getActivity(context, 0, Intent(context, HomeActivity::class.java), 0)
        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The builder is created without a channel id, so this path is meant for devices below API
        // 26, where channels do not exist.
        val builder = NotificationCompat.Builder(context)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(checkTitle)
            .setContentText(notificationText)
            .setSound(alarmSound)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(Random().nextInt(), builder.build())
    }

    //Check If Adhan is Selected
    fun checkIsAdhanSelected(alarmType: String, sp: SharedPref): Boolean {
        // Prayer types count as "adhan selected" when their saved ringtone sound id is not 0. The
        // five jamaat types always return false.
        when (alarmType) {
            //------------------------------ Alarm Notification ------------------------------//
            "Fajr Prayer" -> { return !(sp.getInt("fajr_ringtone_sound_id") == 0) }
            "Dhuhr Prayer" -> { return !(sp.getInt("dhuhr_ringtone_sound_id") == 0) }
            "Asr Prayer" -> { return !(sp.getInt("asr_ringtone_sound_id") == 0) }
            "Maghrib Prayer" -> { return !(sp.getInt("maghrib_ringtone_sound_id") == 0) }
            "Isha Prayer" -> { return !(sp.getInt("isha_ringtone_sound_id") == 0) }

            //------------------------------- No Alarm Notification -----------------------------//
            "Fajr Jamaat" -> { return false }
            "Dhuhr Jamaat" -> { return false }
            "Asr Jamaat" -> { return false }
            "Maghrib Jamaat" -> { return false }
            "Isha Jamaat" -> { return false }
        }
        //------------------------------ Default Notification ------------------------------//
        return true
    }

    //Get Next Day alarm
    fun getNextDayAlarm(context: Context, alarmType: String, sp: SharedPref, am: AlarmManager) {
        // Each prayer type is rescheduled through GetNextDayPrayerTime and each jamaat type
        // through GetNextDayJamaatTime, with a fixed number per type from 1 to 10. An unrecognised
        // type does nothing.
        when (alarmType) {
            //-------------------------------------- Alarm --------------------------------------//
            "Fajr Prayer" -> { GetNextDayPrayerTime.getFajrPrayerDate(context,
                sp,
                1,
                am) }
            "Dhuhr Prayer" -> { GetNextDayPrayerTime.getDhuhrPrayerDate(context,
                sp,
                2,
                am) }
            "Asr Prayer" -> { GetNextDayPrayerTime.getAsrPrayerDate(context,
                sp,
                3,
                am) }
            "Maghrib Prayer" -> { GetNextDayPrayerTime.getMaghribPrayerDate(context,
                sp,
                4,
                am) }
            "Isha Prayer" -> { GetNextDayPrayerTime.getIshaPrayerDate(context,
                sp,
                5,
                am) }

            "Fajr Jamaat" -> { GetNextDayJamaatTime.getFajrJamaatTime(context,
                sp,
                6,
                returnLocalMosqueReference(sp),
                am) }
            "Dhuhr Jamaat" -> { GetNextDayJamaatTime.getDhuhrJamaatTime(context,
                sp,
                7,
                returnLocalMosqueReference(sp),
                am) }
            "Asr Jamaat" -> { GetNextDayJamaatTime.getAsrJamaatTime(context,
                sp,
                8,
                returnLocalMosqueReference(sp),
                am) }
            "Maghrib Jamaat" -> { GetNextDayJamaatTime.getMaghribJamaatTime(context,
                sp,
                9,
                returnLocalMosqueReference(sp),
                am) }
            "Isha Jamaat" -> { GetNextDayJamaatTime.getIshaJamaatTime(context,
                sp,
                10,
                returnLocalMosqueReference(sp),
                am) }
        }
    }

    //Return Local Mosque Reference
    private fun returnLocalMosqueReference(sp: SharedPref): DatabaseReference {
        // Uses the same id-to-site mapping as getSelectedLocalMosque, so any id other than 0, 1 or
        // 2 resolves to SITE_4_REF.
        return when (sp.getInt("local_mosque_id")) {
            0 -> { FireRef.SITE_1_REF }
            1 -> { FireRef.SITE_2_REF }
            2 -> { FireRef.SITE_3_REF }
            else -> { FireRef.SITE_4_REF }
        }
    }

    //Get Device ID
    fun getDeviceID(context: Context): String {
        // ANDROID_ID is the per-device key under which alarm and notification records are stored
        // in Firebase by addDataToDB and addNotificationToDB.
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    //Get Device Name
    fun getDeviceName(): String {
        return Build.MANUFACTURER + " " + Build.MODEL
    }

    //Return Selected Position
    private fun returnSelectedSpinnerPosition(alarmType: String): String? {
        // These keys locate each jamaat's saved reminder-offset spinner position. Prayer types and
        // unknown strings return null, which callers read as "no offset".
        return when (alarmType) {
            "Dhuhr Jamaat" -> { "dhuhr_jamaat_position" }
            "Isha Jamaat" -> { "isha_jamaat_position" }
            "Asr Jamaat" -> { "asr_jamaat_position" }
            "Fajr Jamaat" -> { "fajr_jamaat_position" }
            "Maghrib Jamaat" -> { "maghrib_jamaat_position" }
            else -> { null }
        }
    }

    //Play Adhan & Show Notification
    fun playRingtone(context: Context, notID: Int, myAlarm: MyAlarm) {
        val sp = SharedPref(context)
        // Builds the title and text with the same rules as showNotification, for example "Isha
        // Prayer" gives the title "Isha" and the text "Isha Prayer has started.".
        val jamaatPosition = returnSelectedSpinnerPosition(myAlarm.alarmType!!)
        val checkTitle = if (myAlarm.title == "Fajr Prayer" || myAlarm.title == "Dhuhr Prayer" || myAlarm.title == "Asr Prayer" || myAlarm.title == "Maghrib Prayer" || myAlarm.title == "Isha Prayer") {
            myAlarm.title!!.split(" ")[0]
        } else {
            myAlarm.title
        }

        val selectedTime = if (jamaatPosition != null) getSelectedSpinnerTime(context, sp, jamaatPosition) else "0"
        val notificationText = if (selectedTime == "0") { myAlarm.alarmType + " has started." } else {
            if (selectedTime != null && Integer.parseInt(selectedTime) > 0) {
                myAlarm.alarmType + " will start in ${selectedTime} minutes."
            } else {
                ""
            }
        }

        //For Playing Azan In Background
        val serviceIntent =
            Intent(context, PlayRingtoneService::class.java)
        // requestCode is stored as a string on MyAlarm and is parsed to Int here. The service
        // receives it together with the alarm type and the notification id.
        serviceIntent.putExtra("requestCode", myAlarm.requestCode.toInt())
        serviceIntent.putExtra("alarm_type", myAlarm.alarmType)
        serviceIntent.putExtra("noti_id", notID)

        // From API 26 a background start must use startForegroundService, and the service then has
        // to call startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }

        //For Stop Azan Button
        val stopIntent = Intent(context, NotificationActionReceiver::class.java)
        stopIntent.apply {
            // The "stop_action" action and the notID extra let NotificationActionReceiver tell
            // which notification's stop button was pressed.
            this.action = "stop_action"
            this.putExtra("noti_id", notID)
        }
        val stopPendingIntent: PendingIntent?

        stopPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Using notID as the request code gives each notification its own stop PendingIntent.
            // UPDATE_CURRENT refreshes the extras if the same id is reused.
            PendingIntent.getBroadcast(context,
                notID,
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context,
                notID,
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

        //Set Notification - "Namaz Time / Azan"
        val notificationHelper = AlarmNotificationHelper(context)
        // requestCode is dereferenced with !! here, so a MyAlarm without one throws before any
        // notification is built.
        val nb = notificationHelper.getChannelNotification(stopPendingIntent,
            myAlarm.requestCode!!.toInt(),
            checkTitle,
            notificationText)

        // When the helper returns no builder, the service started above is left running and
        // nothing is posted.
        if (nb != null) {
            //For Open App On Clicking Notification
            val intent = Intent(context, HomeActivity::class.java)

            val pendingIntent: PendingIntent?
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request code 0 is shared with the other HomeActivity intents in this class, so
                // they all resolve to one PendingIntent.
                PendingIntent.getActivity(context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            }

            nb.setContentIntent(pendingIntent)
            nb.setWhen(System.currentTimeMillis())
            nb.setShowWhen(true)

            //Used for non-dismissable notification
            val notification = nb.build()
            // ONGOING_EVENT and NO_CLEAR stop the user from swiping the notification away or
            // clearing it with "clear all". The stop action is the visible way to end it.
            notification.apply { flags = flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR }

            // Posting under notID rather than a random id lets the stop receiver and the service
            // refer to this exact notification.
            notificationHelper.manager!!.notify(notID, notification)
        }
    }

    //Reset Alarms
    fun resetAlarmsAfterReboot(context: Context, am: AlarmManager) {
        val alarmList = ArrayList<MyAlarm>()
        // The list is a snapshot taken once. deleteAlarm and setAlarm below each re-read and
        // rewrite the stored list on every iteration.
        alarmList.addAll(PrefConfig.getAlarmsList(context))

        for (i in 0 until alarmList.size) {
            val model = alarmList[i]

            // Each entry is first removed from storage, so setAlarm's append does not leave two
            // copies with the same request code.
            deleteAlarm(model.requestCode!!.toInt(), context)
            val now = System.currentTimeMillis()

            // An alarm whose time is already in the past is dropped: it was removed above and is
            // not rescheduled.
            if (now > model.time.toLong()) {

            } else {
                // setAlarm schedules the alarm again, writes a fresh record to Firebase and
                // appends the entry back to the saved list.
                setAlarm(context,
                    model.time.toLong(),
                    am,
                    model.requestCode.toInt(),
                    model.alarmType!!, model.isChecked)
            }
        }
    }

    //Run Widget Task at MidNight
    fun scheduleMidNightUpdate(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, PrayerWidget::class.java)
        // The custom action lets PrayerWidget tell this midnight broadcast apart from normal
        // widget updates.
        intent.action = "com.idealogic.wycombemosque.SCHEDULED_UPDATE"

        val pendingIntent: PendingIntent?
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Fixed request code 11 with UPDATE_CURRENT means calling this again replaces the
            // pending midnight alarm instead of adding another.
            PendingIntent.getBroadcast(context,
                11,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context,
                11,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val calendar = Calendar.getInstance()
        // Sets today to 00:00:01, then moves it one day ahead. Example: called at 14:30 on the
        // 5th, it fires at 00:00:01 on the 6th.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 1)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.add(Calendar.DAY_OF_YEAR, 1)

        // setAlarmClock fires at the exact time even in Doze. The same PendingIntent is given as
        // the "show" intent for the system's alarm UI.
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(calendar.timeInMillis, pendingIntent),
            pendingIntent
        )
    }

    //Set Alarm
    fun setAlarm(context: Context, millis: Long, am: AlarmManager, rc: Int, type: String, isChecked: Boolean) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis

        val intent = Intent(context, AlarmReceiver::class.java)
        // The request code is the only extra sent to AlarmReceiver.
        intent.putExtra("requestCode", rc)
        val pendingIntent: PendingIntent?

        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // rc is both the PendingIntent request code and the alarm's identity. Scheduling twice
            // with the same rc replaces the earlier system alarm.
            PendingIntent.getBroadcast(context,
                rc,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context,
                rc,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

        am.setAlarmClock(AlarmManager.AlarmClockInfo(millis, pendingIntent), pendingIntent)

        val alarmList = ArrayList<MyAlarm>()
        alarmList.addAll(PrefConfig.getAlarmsList(context))
        // The request code and time are stored as strings. Code that reads them back calls toInt
        // and toLong.
        val model = MyAlarm(rc.toString(), millis.toString(), type, "repeat",
            "Alarm", type, isChecked)
        // The alarm is written to Firebase before it is appended to local storage, on every call,
        // including reschedules made by resetAlarmsAfterReboot.
        addDataToDB(context, model, FireRef.SET_ALARMS)
        // No existing entry with the same rc is removed here. Two calls with one rc leave two
        // entries, and the delete helpers remove all of them.
        alarmList.add(model)
        PrefConfig.saveAlarmsList(context, alarmList)
    }

    //Add Data To DataBase
    private fun addDataToDB(context: Context, myAlarm: MyAlarm, ref: DatabaseReference) {
        // push().key creates a new unique child key on the client. The same key names the record
        // and is reused for the follow-up update.
        val key = ref.push().key
        val myRef = ref.child(getDeviceID(context))
        // Writes the whole model under <ref>/<ANDROID_ID>/<key>.
        myRef.child(key!!)
            .setValue(myAlarm)
        val updatesMap = HashMap<String, Any>()
        // Adds readable fields to the same node. The alarm time is formatted as, for example,
        // "06-03-2024 05:12:00 AM" in 12-hour form with an AM/PM marker.
        updatesMap["dateTime"] = DateUtils.millisToTime(myAlarm.time.toLong(),
            "dd-MM-yyyy hh:mm:ss a")
        updatesMap["deviceName"] = getDeviceName()
        updatesMap["dayOfWeek"] = DateUtils.getDayOfWeek()!!
        updatesMap["pushID"] = myAlarm.requestCode!!

        // The update always targets SET_ALARMS whatever ref was passed. Its only caller, setAlarm,
        // passes SET_ALARMS, so both writes reach the same node.
        FireRef.SET_ALARMS.child(getDeviceID(context))
            .child(key)
            .updateChildren(updatesMap)
    }

    //Cancel Highlight Alarms
    fun cancelHighlightAlarms(context: Context, am: AlarmManager, rc: Int) {
        // The intent has no extras, but Intent.filterEquals ignores extras. With the same
        // component and rc it matches the PendingIntent built in setAlarm, so cancel finds the
        // scheduled alarm.
        val intent = Intent(context, AlarmReceiver::class.java)
        val pendingIntent: PendingIntent?

        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(context,
                rc,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context,
                rc,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

        am.cancel(pendingIntent)
        // After cancelling the system alarm, every saved entry with this request code is removed.
        deleteHighlightAlarms(context, rc)
    }

    //Delete Highlight Alarm
    private fun deleteHighlightAlarms(context: Context, rc: Int) {
        val alarmList = ArrayList<MyAlarm>()
        alarmList.addAll(PrefConfig.getAlarmsList(context))

        var i = 0
        while (i < alarmList.size) {
            // requestCode is a String, so rc is converted before comparing.
            if (alarmList[i].requestCode == rc.toString()) {
                alarmList.removeAt(i)
                // Stepping back after a removal re-checks the index that now holds the next
                // element. Example: codes [5,5,7] with rc 5 go to [5,7] and then [7]; 7 is kept
                // and the loop ends.
                i--
            }
            i++
        }
        PrefConfig.saveAlarmsList(context, alarmList)
    }

    //Cancel Alarm
    fun cancelAlarm(context: Context, am: AlarmManager, rc: Int) {
        val intent = Intent(context, AlarmReceiver::class.java)
        val pendingIntent: PendingIntent
        // Rebuilds the same PendingIntent identity as setAlarm (AlarmReceiver plus rc) so
        // AlarmManager can cancel the alarm.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(context,
                rc,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context,
                rc,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }

        pendingIntent.let {
            am.cancel(it)
        }
        // Removes the matching entries from local storage only. The Firebase record written by
        // setAlarm is left in place.
        deleteAlarm(rc, context)
    }

    //Delete Alarm
    private fun deleteAlarm(rc: Int, context: Context) {
        val alarmList = ArrayList<MyAlarm>()
        alarmList.addAll(PrefConfig.getAlarmsList(context))

        var i = 0
        while (i < alarmList.size) {
            if (alarmList[i].requestCode == rc.toString()) {
                alarmList.removeAt(i)
                i--
            }
            i++
        }
        PrefConfig.saveAlarmsList(context, alarmList)
    }

    //Destroy WebView
    fun destroyWebView(webView: WebView) {
        webView.removeAllViews()
        webView.clearHistory()
        webView.clearCache(true)
        // Loading a blank page first stops the current page's scripts and media before teardown.
        webView.loadUrl("about:blank")
        webView.onPause()
        webView.removeAllViews()
        webView.destroyDrawingCache()
        // pauseTimers is process-wide: it pauses layout, parsing and JavaScript timers for every
        // WebView in the app, not just this one.
        webView.pauseTimers()
        // destroy must be the last call. The WebView cannot be used after it.
        webView.destroy()
    }

    //Add Notification To DataBase
    fun addNotificationToDB(context: Context, title: String, msg: String, url: String?) {
        // A new push key is generated and is stored both as the node name and inside the
        // Notifications model.
        val key = FireRef.NOTIFICATIONS_REF.push().key

        // The first field is the current time in milliseconds as a string.
        val model =
            Notifications(System.currentTimeMillis().toString(),
                title,
                msg,
                false,
                key,
                url)

        val myRef = FireRef.NOTIFICATIONS_REF.child(getDeviceID(context))
        // The record is stored under NOTIFICATIONS_REF/<ANDROID_ID>/<key>.
        myRef.child(key!!).setValue(model)
    }

    //Show Push Notification - OREO
    fun showPushNotificationAPI26(
        context: Context,
        title: String,
        body: String,
        url: String,
        openFragment: String
    ) {
        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val sp = SharedPref(context)

        val openFragmentIntent = Intent(context, HomeActivity::class.java)
        // The custom action marks the launch so HomeActivity can tell it came from a push
        // notification.
        openFragmentIntent.action = "open_notifications_fragment"
        // The flag is set when the notification is posted, not when the user taps it.
        sp.saveBoolean("is_notification_clicked", true)

        val resultPendingIntent: PendingIntent?

        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(openFragmentIntent)

        resultPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val notificationHelper = NotificationHelper(context)
        val nb =
            notificationHelper.getTopicNotification(context,
                title,
                body,
                url,
                alarmSound,
                resultPendingIntent)
        nb.setWhen(System.currentTimeMillis())
        nb.setShowWhen(true)
        // A random id keeps separate pushes from replacing one another.
        notificationHelper.manager!!.notify(Random().nextInt(), nb.build())
    }

    //Show Push Notification - Pre-OREO
    fun showPushNotification(
        context: Context,
        title: String,
        message: String,
        url: String,
        openFragment: String) {
        val sp = SharedPref(context)

        val openFragmentIntent = Intent(context, HomeActivity::class.java)
        openFragmentIntent.action = "open_notifications_fragment"
        sp.saveBoolean("is_notification_clicked", true)

        // Request code 0 with flags 0 returns any existing matching PendingIntent unchanged, so
        // every push from this method opens HomeActivity with the same action.
        val pendingIntent =
            PendingIntent.getActivity(context, 0, openFragmentIntent, 0)

        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(context)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(message)
            .setSound(alarmSound)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)

        val compat = NotificationManagerCompat.from(context)
        compat.notify(Random().nextInt(), builder.build())
    }

    //Open Dialler
    fun openDialler(context: Context, phoneNo: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL only opens the dialler with the number filled in. The user still has to
        // place the call, so no call permission is needed.
        intent.data = Uri.parse("tel:$phoneNo")
        context.startActivity(intent)
    }

    //Check Notification Policy Permission
    fun checkNotificationPolicy(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Do Not Disturb access is separate from normal notification permission. If it is missing,
        // the user is sent to the system page to grant it.
        if (!notificationManager.isNotificationPolicyAccessGranted) {
            val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
            context.startActivity(intent)
        }
    }

    //YouTube Video Intent
    fun youtubeIntent(context: Context) {
        try {
            val appIntent = Intent(Intent.ACTION_VIEW)
            // Restricting the intent to the YouTube package opens the link in that app when
            // installed.
            appIntent.setPackage("com.google.android.youtube")
            appIntent.data =
                Uri.parse("http://www.youtube.com/c/ExampleChannel/playlists")
            context.startActivity(appIntent)
        } catch (ex: ActivityNotFoundException) {
            val webIntent = Intent(Intent.ACTION_VIEW)
            webIntent.data =
                Uri.parse("http://www.youtube.com/c/ExampleChannel/playlists")
            context.startActivity(webIntent)
        }
    }

    //<-- Change Top Navigation Color & Image -->//
    fun changeColor(context: Context, imageView: ImageView, textView: TextView, color: Int) {
        // The icon and the label receive the same colour resource, so one colour id styles a whole
        // navigation item.
        changeImgTint(context, imageView, color)
        changeTextColor(context, textView, color)
    }

    private fun changeImgTint(context: Context, imageView: ImageView, color: Int) {
        // Without a mode argument, setColorFilter uses SRC_ATOP, tinting the icon's visible
        // pixels.
        imageView.setColorFilter(ContextCompat.getColor(context, color))
    }

    private fun changeTextColor(context: Context, textView: TextView, color: Int) {
        textView.setTextColor(ContextCompat.getColor(context, color))
    }

    //Get App Version
    fun getAppVersion(context: Context): String? {
        val pm = context.packageManager
        var pInfo: PackageInfo? = null
        try {
            // Flags 0 requests only basic package data, which includes versionName.
            pInfo = pm.getPackageInfo(context.packageName, 0)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        // versionName may be null in PackageInfo, hence the nullable return type.
        return pInfo!!.versionName
    }

    //Configuring WebView
    class MyBrowser(var progressBar: ProgressBar) : WebViewClient() {
        /**
         * The (WebView, String) overload is deprecated, but the system still calls it on older API
         * levels.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The progress bar is shown on every link navigation, and the link is loaded in this
            // same WebView. Returning true tells the WebView the load was handled here.
            progressBar.visibility = View.VISIBLE
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Hides the progress bar once each page finishes loading.
            progressBar.visibility = View.GONE
        }
    }
}
