/*
 * Fetches today's prayer timetable, congregational times, Ramadan timetable and Hijri date, stores
 * each through SharedPref or PrefConfig, and refreshes the home-screen widget. Each Firebase read
 * is a single-value lookup keyed by 0-based month and day, and any cancellation is shown as a
 * toast. getHighLightsTime turns today's times into epoch millis and clears highlight alarms 12 to
 * 17. setHighlights then saves the current prayer label and sets one alarm for the next change,
 * and after Isha it hands off to getNextFajrPrayer, which reads tomorrow's Fajr. The shared am
 * field must be assigned before setHighlights runs, and the three methods that reach it do this
 * first.
 */
package com.draromex.wycombemosquev5.Alarm.Classes.GetWidgetData

import android.app.AlarmManager
import android.content.Context
import android.widget.Toast
import com.draromex.wycombemosquev5.Models.Jumuah
import com.draromex.wycombemosquev5.Models.PrayerTime
import com.draromex.wycombemosquev5.Models.Ramadhan
import com.draromex.wycombemosquev5.Utils.DateUtils
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.PrefConfig
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import org.json.JSONException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object GetWidgetTime {
    /**
     * Shared by setHighlights and getNextFajrPrayer, which get no AlarmManager parameter. It is
     * reassigned on every getPrayerTime, getHighLightsTime and getNextFajrPrayer call, and reading
     * it before any of them runs throws UninitializedPropertyAccessException.
     */
    lateinit var am: AlarmManager

    /**
     * Saves today's timetable entry without refreshing the widget, unlike getLocalJamaatTime. A
     * missing node gives a null PrayerTime, and then nothing is saved.
     */
    fun getPrayerTime(context: Context){
        am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pref = SharedPref(context)

        val date = Date()
        // java.util.Date.getMonth is 0-based and getDate is 1-based, so both keys end up 0-based.
        // On 15 March this reads month "2", day "14".
        val month = date.month
        val day = date.date - 1

        // A single-value listener fires once and is then removed, so later database edits don't
        // re-trigger the save.
        FireRef.MOSQUE_REF.child(month.toString()).child("days").child(day.toString()).addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                val prayerTime = snapshot.getValue(PrayerTime::class.java)
                prayerTime?.let { pref.savePrayerTime(it) }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun getHighLightsTime(context: Context){
        am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pref = SharedPref(context)

        val date = Date()
        val month = date.month
        val day = date.date - 1

        FireRef.MOSQUE_REF.child(month.toString()).child("days").child(day.toString()).addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                val prayerTime = snapshot.getValue(PrayerTime::class.java)
                prayerTime?.let {
                    val currentMillis = System.currentTimeMillis()

                    // Each prayer gets the same three steps: today's "dd-MM-yyyy" date joined with
                    // the stored time, addSecondsInTime with 2, then a parse whose pattern
                    // includes seconds. A null prayer field makes the !! throw inside the
                    // callback.
                    var fajrTime = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                    fajrTime = DateUtils.getFormattedDate(fajrTime, prayerTime.fajr!!)
                    fajrTime = DateUtils.addSecondsInTime(fajrTime, 2) /// TIME ADDOFFSET
                    val fajrMillis = DateUtils.getTimeInMillis(fajrTime, "dd-MM-yyyy hh:mm:ss a")

                    var dhuhrTime = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                    dhuhrTime = DateUtils.getFormattedDate(dhuhrTime, prayerTime.dhuhr!!)
                    dhuhrTime = DateUtils.addSecondsInTime(dhuhrTime, 2) /// TIME ADDOFFSET
                    val dhuhrMillis = DateUtils.getTimeInMillis(dhuhrTime, "dd-MM-yyyy hh:mm:ss a")

                    var asrTime = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                    asrTime = DateUtils.getFormattedDate(asrTime, prayerTime.asr!!)
                    asrTime = DateUtils.addSecondsInTime(asrTime, 2) /// TIME ADDOFFSET
                    val asrMillis = DateUtils.getTimeInMillis(asrTime, "dd-MM-yyyy hh:mm:ss a")

                    var maghribTime = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                    maghribTime = DateUtils.getFormattedDate(maghribTime, prayerTime.maghrib!!)
                    maghribTime = DateUtils.addSecondsInTime(maghribTime, 2) /// TIME ADDOFFSET
                    val maghribMillis = DateUtils.getTimeInMillis(maghribTime, "dd-MM-yyyy hh:mm:ss a")

                    var ishaTime = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                    ishaTime = DateUtils.getFormattedDate(ishaTime, prayerTime.isha!!)
                    ishaTime = DateUtils.addSecondsInTime(ishaTime, 2) /// TIME ADDOFFSET
                    val ishaMillis = DateUtils.getTimeInMillis(ishaTime, "dd-MM-yyyy hh:mm:ss a")

                    // Sunrise skips addSecondsInTime, so its parse pattern "dd-MM-yyyy hh:mm a"
                    // has no seconds field.
                    var sunriseTime = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
                    sunriseTime = DateUtils.getFormattedDate(sunriseTime, prayerTime.sunrise!!)
                    val sunriseMillis = DateUtils.getTimeInMillis(sunriseTime, "dd-MM-yyyy hh:mm a")


                    // setHighlights needs a Jumuah time to order the day, so with an empty stored
                    // list no alarm is cancelled or set and the saved highlight stays as it was.
                    val jumuahTimes = ArrayList<Jumuah>()
                    jumuahTimes.addAll(PrefConfig.getJumuahTimeList(context))
                    var jumuahTime: String? = null
                    var jumuahMillis: Long? = null

                    if (jumuahTimes.size > 0){
                        val mosquePosition = Functions.returnLocalMosquePosition(pref)
                        // Positions 0, 1 and 2 read the entry at that index, and any other value
                        // reads index 3, which needs at least four stored entries. Only
                        // firstJamaat is used.
                        jumuahTime = when (mosquePosition) {
                            0 -> {
                                jumuahTimes[0].firstJamaat.toString()
                            }
                            1 -> {
                                jumuahTimes[1].firstJamaat.toString()
                            }
                            2 -> {
                                jumuahTimes[2].firstJamaat.toString()
                            }
                            else -> {
                                jumuahTimes[3].firstJamaat.toString()
                            }
                        }
                        // This is computed on every day, not only Fridays, so on other weekdays it
                        // still takes part in the branch conditions of setHighlights.
                        jumuahMillis =
                            DateUtils.getTimeInMillis(DateUtils.getFormattedDate(DateUtils.getCurrentDateOnly("dd-MM-yyyy"), jumuahTime), "dd-MM-yyyy hh:mm a")

                        // Clears every highlight request code, 12 Fajr, 13 Dhuhr or Jumuah, 14
                        // Asr, 15 Maghrib, 16 Isha and 17 Sunrise, so that only the alarm
                        // setHighlights sets next stays pending.
                        Functions.cancelHighlightAlarms(context, am,12)
                        Functions.cancelHighlightAlarms(context, am, 13)
                        Functions.cancelHighlightAlarms(context, am, 14)
                        Functions.cancelHighlightAlarms(context, am, 15)
                        Functions.cancelHighlightAlarms(context, am, 16)
                        Functions.cancelHighlightAlarms(context, am, 17)
                        setHighlights(context, pref, currentMillis, fajrMillis, dhuhrMillis, asrMillis, maghribMillis, ishaMillis, jumuahMillis, sunriseMillis)

                    }


                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The branches compare now against every time of the day. The first match saves the current
     * highlight label and sets an alarm for the next change. Before Fajr, Isha stays highlighted
     * and today's Fajr alarm is set. am must already be assigned by one of the fetch methods.
     */
    internal fun setHighlights(context: Context, sp: SharedPref, currentMillis: Long, fajrMillis: Long,
                                       dhuhrMillis: Long, asrMillis: Long, maghribMillis: Long, ishaMillis: Long,
                                       jumuahMillis: Long, sunriseMillis: Long){

        // Fajr has started but sunrise has not: Fajr is highlighted until alarm 17 fires at
        // sunrise.
        if (fajrMillis <= currentMillis && currentMillis < sunriseMillis && currentMillis < jumuahMillis &&
            currentMillis < dhuhrMillis && currentMillis < asrMillis && currentMillis < maghribMillis && currentMillis < ishaMillis){
            Functions.setAlarm(context, sunriseMillis, am,17, "sunrise_highlight", false)
            sp.saveString("highlighted_prayer", "Fajr Prayer")
            /// Call function to update RemoteView

            Functions.updateWidget(context)

        }
        else if (currentMillis >= fajrMillis && currentMillis >= sunriseMillis && currentMillis < jumuahMillis &&
            currentMillis < dhuhrMillis && currentMillis < asrMillis && currentMillis < maghribMillis && currentMillis < ishaMillis){
            // Between sunrise and noon the next change is Jumuah on Friday and Dhuhr otherwise.
            // Both use code 13, so only one of them is ever pending.
            if (DateUtils.isFriday()){
                Functions.setAlarm(context, jumuahMillis, am,13, "jumuah_highlight", false)
            }else{
                Functions.setAlarm(context, dhuhrMillis, am,13, "dhuhr_highlight", false)
            }
            sp.saveString("highlighted_prayer", "Sunrise")
            /// Call function to update RemoteView

            Functions.updateWidget(context)

        }
        else if (currentMillis >= fajrMillis && currentMillis >= sunriseMillis && currentMillis >= jumuahMillis &&
            currentMillis < dhuhrMillis && currentMillis < asrMillis  && currentMillis < maghribMillis && currentMillis < ishaMillis){
            // The next three branches each cover one way Jumuah and Dhuhr can fall relative to
            // now, and all of them set alarm 14 at Asr. Here Jumuah has passed and Dhuhr has not.
            // On a non-Friday with Jumuah at 12:30 and Dhuhr at 13:00, a time of 12:45 lands here
            // and saves "Dhuhr Prayer".
            Functions.setAlarm(context, asrMillis, am, 14,"asr_highlight", false)
            if (DateUtils.isFriday()){
                sp.saveString("highlighted_prayer", "Jumuah")
            }else{
                sp.saveString("highlighted_prayer", "Dhuhr Prayer")
            }
            /// Call function to update RemoteView
            Functions.updateWidget(context)
        }
        else if (currentMillis >= fajrMillis && currentMillis >= sunriseMillis && currentMillis >= jumuahMillis &&
            currentMillis >= dhuhrMillis && currentMillis < asrMillis  && currentMillis < maghribMillis && currentMillis < ishaMillis){
            // Both Jumuah and Dhuhr have passed. The label depends only on the weekday.
            Functions.setAlarm(context, asrMillis, am,14, "asr_highlight", false)
            if (DateUtils.isFriday()){
                sp.saveString("highlighted_prayer", "Jumuah")
            }else{
                sp.saveString("highlighted_prayer", "Dhuhr Prayer")
            }
            /// Call function to update RemoteView
            Functions.updateWidget(context)
        }
        else if (currentMillis >= fajrMillis && currentMillis >= sunriseMillis && currentMillis < jumuahMillis &&
            currentMillis >= dhuhrMillis && currentMillis < asrMillis  && currentMillis < maghribMillis && currentMillis < ishaMillis){
            // Dhuhr has passed and Jumuah has not, for example Dhuhr at 12:00, Jumuah at 13:15 and
            // now 12:10. No isDriday check is made here, so the label is "Dhuhr Prayer" on any
            // day.
            Functions.setAlarm(context, asrMillis, am,14, "asr_highlight", false)
            sp.saveString("highlighted_prayer", "Dhuhr Prayer")
            /// Call function to update RemoteView
            Functions.updateWidget(context)
        }
        else if (currentMillis >= fajrMillis && currentMillis >= sunriseMillis && currentMillis >= jumuahMillis &&
            currentMillis >= dhuhrMillis && currentMillis >= asrMillis  && currentMillis < maghribMillis && currentMillis < ishaMillis){
            // Asr period: Maghrib alarm 15 is set next.
            Functions.setAlarm(context, maghribMillis, am,15, "maghrib_highlight", false)
            sp.saveString("highlighted_prayer", "Asr Prayer")
            /// Call function to update RemoteView
            Functions.updateWidget(context)
        }
        else if (currentMillis >= fajrMillis && currentMillis >= sunriseMillis && currentMillis >= jumuahMillis &&
            currentMillis >= dhuhrMillis && currentMillis >= asrMillis && currentMillis >= maghribMillis && currentMillis < ishaMillis){
            // Maghrib period: Isha alarm 16 is set next.
            Functions.setAlarm(context, ishaMillis, am,16, "isha_highlight", false)
            sp.saveString("highlighted_prayer", "Maghrib Prayer")
            /// Call function to update RemoteView
            Functions.updateWidget(context)
        }
        else if (currentMillis >= fajrMillis && currentMillis >= sunriseMillis && currentMillis >= jumuahMillis &&
            currentMillis >= dhuhrMillis && currentMillis >= asrMillis && currentMillis >= maghribMillis && currentMillis >= ishaMillis){
            // Every time of today has passed, so the next change is tomorrow's Fajr, which needs a
            // new database read. The Isha label is saved inside that read's callback.
            getNextFajrPrayer(context)
        }
        else if (currentMillis < fajrMillis) {
            // After midnight, Isha stays highlighted until today's Fajr alarm, code 12, fires.
            Functions.setAlarm(context, fajrMillis, am, 12, "fajr_highlight", false)
            // None of the earlier branches can match before Fajr because each one requires
            // currentMillis >= fajrMillis. A moment that fits no branch at all leaves the label
            // and the alarms unchanged.
            sp.saveString("highlighted_prayer", "Isha Prayer")
            Functions.updateWidget(context)
        }
    }

    /**
     * Reassigns am because it can be reached from setHighlights on its own. The shared field is
     * then used again inside the callback.
     */
    private fun getNextFajrPrayer(context: Context){
        am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pref = SharedPref(context)

        // The tomorrow string is kept in day and reused below, so Fajr millis are built on
        // tomorrow's date rather than today's.
        var day = DateUtils.getCurrentDateOnly("dd-MM-yyyy")
        day = DateUtils.addDaysInCalendar(context, day, 1)
        val selectedDate = DateUtils.getLocalDateFromStingDate(day)
        // Both keys come from tomorrow's date and are 0-based like the other lookups, so on 31
        // January it reads month "1", day "0".
        val month = selectedDate.monthValue - 1
        // selectedDate exposes monthValue and dayOfMonth, both 1-based, so subtracting one matches
        // the keys built from java.util.Date elsewhere.
        val otherDay = selectedDate.dayOfMonth - 1

        FireRef.MOSQUE_REF.child(month.toString()).child("days").child(otherDay.toString()).addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                val prayerTime = snapshot.getValue(PrayerTime::class.java)
                prayerTime?.let {

                    // Isha stays the label overnight. The pre-Fajr branch of setHighlights saves
                    // the same label after midnight.
                    pref.saveString("highlighted_prayer", "Isha Prayer")

                    var fajrTime = DateUtils.getFormattedDate(day, prayerTime.fajr!!)
                    fajrTime = DateUtils.addSecondsInTime(fajrTime, 2) /// TIME ADDOFFSET
                    val fajrMillis = DateUtils.getTimeInMillis(fajrTime, "dd-MM-yyyy hh:mm:ss a")

                    // The cancels run before the new alarm is set, so alarm 12 ends up as the only
                    // pending highlight alarm. With a missing node nothing is cancelled or set.
                    Functions.cancelHighlightAlarms(context, am,12)
                    Functions.cancelHighlightAlarms(context, am, 13)
                    Functions.cancelHighlightAlarms(context, am, 14)
                    Functions.cancelHighlightAlarms(context, am, 15)
                    Functions.cancelHighlightAlarms(context, am, 16)
                    Functions.cancelHighlightAlarms(context, am, 17)

                    Functions.setAlarm(context, fajrMillis, am,12, "fajr_highlight", false)
                    Functions.updateWidget(context)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Uses the caller's reference instead of FireRef.MOSQUE_REF and reads its
     * congregationalPrayers subtree with the same 0-based month and day keys. The result is stored
     * separately from the prayer start times.
     */
    fun getLocalJamaatTime(context: Context, ref: DatabaseReference){
        val pref = SharedPref(context)
        val date = Date()
        val month = date.month
        val day = date.date - 1

        ref.child("congregationalPrayers").child(month.toString())
            .child("days")
            .child(day.toString()).addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(snapshot: DataSnapshot) {
                    val prayerTiming = snapshot.getValue(PrayerTime::class.java)
                    prayerTiming?.let {
                        pref.saveLocalJamaatTime(it)
                        Functions.updateWidget(context)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * Replaces the stored Ramadan timetable with every child of days, in snapshot order, skipping
     * children that map to null. An empty node saves an empty list.
     */
    fun getRamdhanTime(context: Context){
        val ramadhanArrayList = ArrayList<Ramadhan>()
        FireRef.RAMADHAN_REF.child("days").addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                // A single-value listener runs once per call, so this clear only matters if the
                // callback were to run again on the same list.
                ramadhanArrayList.clear()
                for (ds in snapshot.children){
                    val item = ds.getValue(Ramadhan::class.java)
                    item?.let { ramadhanArrayList.add(it) }
                }
                PrefConfig.saveRamdhanTimeTableList(context, ramadhanArrayList)
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun getHijriMonthsData(context: Context) {
        val requestQueue = Volley.newRequestQueue(context)
        // The Gregorian date is taken in GMT, not the device zone, so near midnight it can differ
        // from the local date used by the Firebase lookups.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.ENGLISH)
        val date = SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).format(cal.time)
        // The API's base URL is a setting (system property hijri.api.url), the real service by default.
        val requestUrl = System.getProperty("hijri.api.url", "https://api.aladhan.com") + "/v1/gToH?date=$date"

        // A GET with no request body. Volley calls the listener and the error listener on the main
        // thread, which lets them show toasts.
        val request = JsonObjectRequest(
            Request.Method.GET, requestUrl, null, Response.Listener { response ->
                // One request a queue: its worker threads end once the answer is in.
                requestQueue.stop()


                try {
                    // Reads data.hijri.date from the JSON reply. A missing object or key throws
                    // JSONException, which is caught below, and then the stored date is not
                    // changed.
                    val hijri = response.getJSONObject("data").getJSONObject("hijri")
                    val currentHijriDate = hijri.getString("date")
                    val pref = SharedPref(context)
                    pref.saveString("hijriCurrentDate", currentHijriDate)
                    Functions.updateWidget(context)


                } catch (e: JSONException) {
                    Toast.makeText(context, "Catch ${e.message}", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }

            }, Response.ErrorListener {
                // The queue is stopped on failure as well, so each call's queue ends after its
                // single request whatever the outcome.
                requestQueue.stop()
                Toast.makeText(context, "Failed to get data", Toast.LENGTH_SHORT).show()
            })

        // Adding the request starts it; the call returns at once, and the result arrives later
        // through the listeners above.
        requestQueue.add(request)

    }



}
