/*
 * Draws a home-screen widget with the day's prayer start and jamaat times, an English and Hijri
 * date header, Jumuah times on Fridays, a sehri and iftari row on days in the stored Ramadhan
 * timetable, and bell icons for enabled alarms. PrayerWidget handles system update broadcasts
 * through updateAppWidget, and also handles one custom action, which fetches data and calls
 * Functions.updateWidget. Both paths then arm the next midnight update. updateAppWidget builds a
 * fresh RemoteViews from the layout on every call and passes it through a chain of top-level
 * helpers, each reading SharedPref or PrefConfig and setting text, visibility or backgrounds.
 * Eight tappable views each get a PendingIntent to HomeActivity carrying its own action string.
 */
package com.draromex.wycombemosquev5.Widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Alarm.Classes.GetWidgetData.GetJumuahTime
import com.draromex.wycombemosquev5.Models.Jumuah
import com.draromex.wycombemosquev5.Models.Ramadhan
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.Utils.DateUtils
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.PrefConfig
import com.draromex.wycombemosquev5.Utils.SharedPref

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The home-screen prayer times widget. Besides the system's updates it gets the midnight broadcast
 * that Functions.scheduleMidNightUpdate sets, to load the new day's times.
 */
class PrayerWidget : AppWidgetProvider() {

    /**
     * Draws each id the system passes, then arms the midnight broadcast once per call; with an
     * empty id array nothing is drawn but the schedule is still set.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        Functions.scheduleMidNightUpdate(context)
    }

    /**
     * super.onReceive runs first so standard widget broadcasts still reach onUpdate; only an
     * intent whose action equals the string below takes the refresh path, and any other action
     * gets nothing beyond the base class handling.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == "com.idealogic.wycombemosque.SCHEDULED_UPDATE") {
            // Fetch the day's data as the splash does, redraw, and set the next midnight
            GetJumuahTime.getJubileeTime(context)
            // The data fetches come before the redraw and the reschedule comes last, so each
            // handled broadcast arms the next midnight run.
            Functions.getWidgetAllData(context, SharedPref(context))
            Functions.updateWidget(context)
            Functions.scheduleMidNightUpdate(context)
        }
    }
}

/**
 * Rebuilds the whole widget for one id. The helpers below write to separate views:
 * setFridayDataIfMatched owns the visibility of the Jumuah and Dhuhr rows, setPrayerTime only
 * their backgrounds, and checkRamdhanTimeTable owns ll_ramdhan and ll_1, so their order does not
 * change the drawn result.
 */
fun updateAppWidget(
    context: Context, appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    // A new RemoteViews starts from the layout, so any view not set by a helper on this run shows
    // its layout default.
    val views = RemoteViews(context.packageName, R.layout.prayer_time_widget)
    val sp = SharedPref(context)

    setViewsClicks(context, views)

    setHijriMonthsData(views, context)
    setPrayerTime(views, sp, context)
    setJamaatTime(views, sp)

    // Set bell icons if alarm enabled
    setBellIconsIfAlarmEnabled(views, sp)
    setFridayDataIfMatched(context,views, sp)
    checkRamdhanTimeTable(views, context)

// Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}

/**
 * On Friday the Jumuah row replaces the Dhuhr row and is filled for the mosque index from
 * returnLocalMosquePosition; on other days only the visibility swaps back and the Jumuah texts are
 * left unset.
 */
fun setFridayDataIfMatched(context: Context, views: RemoteViews, sp: SharedPref) {
    if (DateUtils.isFriday()){
        views.setViewVisibility(R.id.ll_jumuah, View.VISIBLE)
        views.setViewVisibility(R.id.ll_dhuhr, View.GONE)
        getSelectedMosqueJumuahTime(context,views, Functions.returnLocalMosquePosition(sp))
    } else{
        views.setViewVisibility(R.id.ll_jumuah, View.GONE)
        views.setViewVisibility(R.id.ll_dhuhr, View.VISIBLE)
    }
}

/**
 * Fills the two Jumuah texts from one entry of the stored list. Indexes 0, 1 and 2 select that
 * entry, and any other pos, including negative values, selects entry 3; for example pos 5 reads
 * jumuahTimeList[3]. The list must then hold at least pos + 1 entries, or four for the else
 * branch. An empty list leaves both texts unset.
 */
fun getSelectedMosqueJumuahTime(context: Context, views: RemoteViews, pos: Int) {

    val jumuahTimeList = ArrayList<Jumuah>()

    //get list from pref config
    jumuahTimeList.addAll(PrefConfig.getJumuahTimeList(context))

    if (jumuahTimeList.size > 0) {
        when (pos) {
            0 -> {
                // An empty time shows N/A; the !! requires the field itself to be non-null.
                if (jumuahTimeList[pos].firstJamaat!!.isNotEmpty()){
                    views.setTextViewText(R.id.tv_jumuah_1st, jumuahTimeList[0].firstJamaat)
                } else{
                    views.setTextViewText(R.id.tv_jumuah_1st, "N/A")
                }

                if (jumuahTimeList[0].secondJamaat!!.isNotEmpty()){
                    views.setTextViewText(R.id.tv_jumuah_2nd, jumuahTimeList[0].secondJamaat)
                } else{
                    views.setTextViewText(R.id.tv_jumuah_2nd, "N/A")
                }
            }
            1 -> {
                if (jumuahTimeList[1].firstJamaat!!.isNotEmpty()){
                    views.setTextViewText(R.id.tv_jumuah_1st, jumuahTimeList[1].firstJamaat)
                } else{
                    views.setTextViewText(R.id.tv_jumuah_1st, "N/A")
                }

                if (jumuahTimeList[1].secondJamaat!!.isNotEmpty()){
                    views.setTextViewText(R.id.tv_jumuah_2nd, jumuahTimeList[1].secondJamaat)
                } else{
                    views.setTextViewText(R.id.tv_jumuah_2nd, "N/A")
                }
            }
            2 -> {
                if (jumuahTimeList[2].firstJamaat!!.isNotEmpty()){
                    views.setTextViewText(R.id.tv_jumuah_1st, jumuahTimeList[2].firstJamaat)
                } else{
                    views.setTextViewText(R.id.tv_jumuah_1st, "N/A")
                }

                if (jumuahTimeList[2].secondJamaat!!.isNotEmpty()){
                    views.setTextViewText(R.id.tv_jumuah_2nd, jumuahTimeList[2].secondJamaat)
                } else{
                    views.setTextViewText(R.id.tv_jumuah_2nd, "N/A")
                }
            }
            else -> {
                // Catch-all branch, so entry 3 is read for every pos outside 0..2.
                if (jumuahTimeList[3].firstJamaat!!.isNotEmpty()){
                    views.setTextViewText(R.id.tv_jumuah_1st, jumuahTimeList[3].firstJamaat)
                } else{
                    views.setTextViewText(R.id.tv_jumuah_1st, "N/A")
                }

                if (jumuahTimeList[3].secondJamaat!!.isNotEmpty()){
                    views.setTextViewText(R.id.tv_jumuah_2nd, jumuahTimeList[3].secondJamaat)
                } else{
                    views.setTextViewText(R.id.tv_jumuah_2nd, "N/A")
                }
            }
        }
    }
}

/**
 * Builds the header as the English date, a dash, then the stored Hijri value split on dashes into
 * day, month and year. Each part is turned into an Int, so leading zeros drop: parts 07 and 09
 * give day 7 and hijriMonths[9 - 1], which is Ramadan, followed by the year part.
 */
fun setHijriMonthsData(
    remoteViews: RemoteViews,
    context: Context
) {

    // Index 0 holds month 1, so the stored month number is reduced by one before lookup.
    val hijriMonths = arrayOf(
        "Muharram",
        "Safar",
        "Rabi al-Awwal",
        "Rabi al-Thani",
        "Jumada al-Awwal",
        "Jumada al-Thani",
        "Rajab",
        "Shaban",
        "Ramadan",
        "Shawwal",
        "Dhu al-Qadah",
        "Dhu al-Hijjah"
    )

    //english date format is "E, dd MMM" and hijri one is dd-MM-yyyy
    val engCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.ENGLISH)
    // format takes only the instant from the GMT calendar, and this formatter uses its own default
    // time zone, so the English date shown follows the device zone.
    val sdf = SimpleDateFormat("E, dd MMM", Locale.ENGLISH)
    val finalEngDate = sdf.format(engCalendar.time)

    // Any failure in this block, such as a missing stored value, fewer than three dash-separated
    // parts, a non-numeric part or a month outside 1..12, falls to the catch and the header reads
    // No Date Found!
    try {
        val sharedPref = SharedPref(context)
        val hjrCurrentDate = sharedPref.getString("hijriCurrentDate")!!

        remoteViews.setTextViewText(
            R.id.tv_date_header,
            finalEngDate + " - " + "" + hjrCurrentDate.split("-")[0].toInt() + " "+hijriMonths[hjrCurrentDate.split("-")[1].toInt()-1]+" " + hjrCurrentDate.split("-")[2].toInt()
        )
    } catch (e: Exception) {
        remoteViews.setTextViewText(R.id.tv_date_header, "No Date Found!")
        e.printStackTrace()
    }
}


/**
 * Runs only when stored prayer times exist, and then each of the six fields must be non-null. The
 * highlighted_prayer string picks one row to draw with fill_yellow and sets every other row to
 * grey_line_lite. Sunrise greys all seven rows including sunrise itself. A value matching no
 * branch sets no backgrounds, leaving the layout defaults.
 */
private fun setPrayerTime(views: RemoteViews, sp: SharedPref, context: Context) {
    if (sp.getPrayerTime() != null) {
        views.setTextViewText(R.id.tv_fajr_start_time,sp.getPrayerTime()?.fajr!!)
        views.setTextViewText(R.id.tv_sunrise,sp.getPrayerTime()?.sunrise!!)
        views.setTextViewText(R.id.tv_dhuhr_start_time,sp.getPrayerTime()?.dhuhr!!)
        views.setTextViewText(R.id.tv_asr_start_time,sp.getPrayerTime()?.asr!!)
        views.setTextViewText(R.id.tv_maghrib_start_time,sp.getPrayerTime()?.maghrib!!)
        views.setTextViewText(R.id.tv_isha_start_time,sp.getPrayerTime()?.isha!!)

        // Shows the stored last notification text on the view that setViewsClicks links to the
        // open_notifications_fragment action.
        views.setTextViewText(R.id.tv_push_notification, sp.getString("last_notification_msg"))

        // Matches exact strings such as Fajr Prayer; a stored value with other spelling or case
        // falls through every branch.
        if (sp.getString("highlighted_prayer") == "Fajr Prayer"){
            // update highlights for fajr prayer
            views.setInt(
                R.id.ll_fajr,
                "setBackgroundResource",
                R.drawable.fill_yellow
            )

            views.setInt(
                R.id.ll_dhuhr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_asr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_maghrib,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_isha,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_jumuah,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_sunrise,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )


        } else if (sp.getString("highlighted_prayer") == "Sunrise"){
            // no prayer is highlighted at sunrise
            views.setInt(
                R.id.ll_jumuah,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_fajr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_dhuhr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_asr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_maghrib,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_isha,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_sunrise,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )
        } else if (sp.getString("highlighted_prayer") == "Jumuah"){
            // The yellow on ll_jumuah is seen only when that row is visible, which
            // setFridayDataIfMatched limits to Fridays.
            views.setInt(
                R.id.ll_jumuah,
                "setBackgroundResource",
                R.drawable.fill_yellow
            )

            views.setInt(
                R.id.ll_fajr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_dhuhr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_asr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_maghrib,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_isha,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_sunrise,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )
        } else if (sp.getString("highlighted_prayer") == "Dhuhr Prayer"){
            views.setInt(
                R.id.ll_fajr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_dhuhr,
                "setBackgroundResource",
                R.drawable.fill_yellow
            )

            views.setInt(
                R.id.ll_asr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_maghrib,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_isha,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_jumuah,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_sunrise,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )
        }// for Duhr
        else if (sp.getString("highlighted_prayer") == "Asr Prayer"){
            views.setInt(
                R.id.ll_fajr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_dhuhr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_asr,
                "setBackgroundResource",
                R.drawable.fill_yellow
            )

            views.setInt(
                R.id.ll_maghrib,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_isha,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_jumuah,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_sunrise,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

        }// for asr
        else if (sp.getString("highlighted_prayer") == "Maghrib Prayer"){
            views.setInt(
                R.id.ll_fajr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_dhuhr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_asr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_maghrib,
                "setBackgroundResource",
                R.drawable.fill_yellow
            )

            views.setInt(
                R.id.ll_isha,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_jumuah,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_sunrise,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

        }// for maghrib
        else if (sp.getString("highlighted_prayer") == "Isha Prayer"){
            views.setInt(
                R.id.ll_fajr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_dhuhr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_asr,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_maghrib,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_isha,
                "setBackgroundResource",
                R.drawable.fill_yellow
            )

            views.setInt(
                R.id.ll_jumuah,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )

            views.setInt(
                R.id.ll_sunrise,
                "setBackgroundResource",
                R.drawable.grey_line_lite
            )
        }// for isha
    }

}

/**
 * Resolves the colour resource through the context's resources first, since
 * RemoteViews.setTextColor takes a colour value rather than a resource id.
 */
private fun changeTextColor(views: RemoteViews, id: Int,color: Int, context: Context){
    views.setTextColor(id,context.resources.getColor(color))
}

/**
 * Fills jamaat times for Fajr, Dhuhr, Asr and Isha only when stored times exist; each of those
 * four fields must be non-null, and no Maghrib jamaat text is set here.
 */
private fun setJamaatTime(
    views: RemoteViews, sp: SharedPref
) {
    if (sp.getLocalJamaatTime() != null) {
        views.setTextViewText(
            R.id.tv_fajr_jamaat_time,
            sp.getLocalJamaatTime()?.fajr!!
        )
        views.setTextViewText(
            R.id.tv_dhuhr_jamaat_time,
            sp.getLocalJamaatTime()?.dhuhr!!
        )
        views.setTextViewText(
            R.id.tv_asr_jamaat_time,
            sp.getLocalJamaatTime()?.asr!!
        )
        views.setTextViewText(
            R.id.tv_isha_jamaat_time,
            sp.getLocalJamaatTime()?.isha!!
        )
    }
}

/**
 * Each of the five bells is visible exactly when its is_<prayer>_checked flag is true; both
 * branches set visibility, so the result never depends on the layout default.
 */
private fun setBellIconsIfAlarmEnabled(views: RemoteViews, sp: SharedPref) {

    // Fajr
    if (sp.getBoolean("is_fajr_checked")) {
        views.setViewVisibility(R.id.iv_noti_fajr, View.VISIBLE)
    } else {
        views.setViewVisibility(R.id.iv_noti_fajr, View.GONE)
    }

    // Dhuhr
    if (sp.getBoolean("is_dhuhr_checked")) {
        views.setViewVisibility(R.id.iv_noti_dhuhr, View.VISIBLE)
    } else {
        views.setViewVisibility(R.id.iv_noti_dhuhr, View.GONE)
    }

    // Asr
    if (sp.getBoolean("is_asr_checked")) {
        views.setViewVisibility(R.id.iv_noti_asr, View.VISIBLE)
    } else {
        views.setViewVisibility(R.id.iv_noti_asr, View.GONE)
    }

    // Maghrib
    if (sp.getBoolean("is_maghrib_checked")) {
        views.setViewVisibility(R.id.iv_noti_maghrib, View.VISIBLE)
    } else {
        views.setViewVisibility(R.id.iv_noti_maghrib, View.GONE)
    }

    // Isha
    if (sp.getBoolean("is_isha_checked")) {
        views.setViewVisibility(R.id.iv_noti_isha, View.VISIBLE)
    } else {
        views.setViewVisibility(R.id.iv_noti_isha, View.GONE)
    }

}

/**
 * Looks for today's date among the stored Ramadhan entries. Today is converted from dd-MM-yyyy to
 * dd MMMM yyyy, and each entry's date goes through the one-argument changeDateFormat before the
 * two are compared. The day number shown comes from the entry's list position, not from its date.
 */
private fun checkRamdhanTimeTable(views: RemoteViews, context: Context) {

    val ramdhanTimeList = ArrayList<Ramadhan>()

    //get list from pref config
    ramdhanTimeList.addAll(PrefConfig.getRamdhanTimeTableList(context))

    // With an empty list the loop never runs, so neither block's visibility is set and both keep
    // their layout defaults.
    for (i in ramdhanTimeList.indices) {

        if (DateUtils.changeDateFormat(
                DateUtils.getCurrentDateOnly("dd-MM-yyyy"),
                "dd-MM-yyyy",
                "dd MMMM yyyy"
            ) == DateUtils.changeDateFormat(ramdhanTimeList[i].date!!)
        ) {
            // Yes date matched
            views.setViewVisibility(R.id.ll_ramdhan, View.VISIBLE)
            views.setViewVisibility(R.id.ll_1, View.GONE)
            // The day is the one-based index padded to two digits: index 4 shows 05 and index 14
            // shows 15.
            val day = i+1
            if (day < 10) {
                if (day <= 9) {
                    views.setTextViewText(R.id.tv_ramdhan_date, "0$day")
                } else{
                    views.setTextViewText(R.id.tv_ramdhan_date, day.toString())
                }
            } else{
                views.setTextViewText(R.id.tv_ramdhan_date, day.toString())
            }

            views.setTextViewText(R.id.tv_sehri_time, ramdhanTimeList[i].sehriTime)
            views.setTextViewText(R.id.tv_aftari_time, ramdhanTimeList[i].iftariTime)
            // Stopping here keeps a later non-matching entry from hiding the block again.
            break

        } else
        {
            // No current is not in the ramdhaan time table
            views.setViewVisibility(R.id.ll_ramdhan, View.GONE)
            // Each non-matching entry sets the plain layout. A later match overrides it, and with
            // no match this is the final state.
            views.setViewVisibility(R.id.ll_1, View.VISIBLE)
        }
    }
}

/**
 * Eight views get tap handlers, and the two donation icons share one action.
 */
private fun setViewsClicks(context: Context, views: RemoteViews) {

    setClick(context, views, "open_settings_fragment", R.id.iv_settings)
    setClick(context, views, "open_notifications_fragment", R.id.tv_push_notification)
    setClick(context, views, "open_home_activity", R.id.iv_logo)
    setClick(context, views, "open_contact_us_activity", R.id.iv_phone)
    setClick(context, views, "open_donation_activity", R.id.iv_donation)
    setClick(context, views, "open_donation_activity", R.id.iv_donation_2)
    setClick(context, views, "open_youtube_activity", R.id.iv_youtube)
    setClick(context, views, "open_radio_activity", R.id.iv_radio)
}

private fun setClick(
    context: Context,
    views: RemoteViews,
    action: String,
    id: Int
) {
    // Every tap goes to HomeActivity, and the intents differ only by action. PendingIntent
    // matching compares the action, so the shared request code 0 still gives each action its own
    // PendingIntent, and FLAG_UPDATE_CURRENT reuses the existing one when an action repeats.
    val intent = Intent(context, HomeActivity::class.java)
    intent.action = action
    val pendingIntent: PendingIntent

    // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added there;
    // older versions get FLAG_UPDATE_CURRENT alone.
    pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getActivity(
            context,
            0, intent,
            (PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        );
    } else{
        PendingIntent.getActivity(
            context,
            0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    views.setOnClickPendingIntent(id, pendingIntent)
}
