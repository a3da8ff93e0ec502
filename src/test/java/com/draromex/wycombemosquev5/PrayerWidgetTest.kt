/*
 * Checks the PrayerWidget home-screen widget by placing it through Robolectric's AppWidgetManager
 * shadow and reading back the views it was drawn with. Data reaches the widget through SharedPref
 * and PrefConfig storage and the Firebase database. The midnight test also uses the Hijri date
 * server that SampleData starts. redraw asks for an update the way the app does, through
 * Functions.updateWidget. Highlight changes and daily refreshes are driven through
 * GetWidgetTime.setHighlights and the AlarmManager shadow, whose scheduled alarms are inspected
 * and fired by hand. Several tests follow the real current date and day of the week.
 */
package com.draromex.wycombemosquev5

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Alarm.Classes.GetWidgetData.GetWidgetTime
import com.draromex.wycombemosquev5.Models.Jumuah
import com.draromex.wycombemosquev5.Models.PrayerTime
import com.draromex.wycombemosquev5.Models.Ramadhan
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.PrefConfig
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.draromex.wycombemosquev5.Widgets.PrayerWidget
import com.draromex.wycombemosquev5.Widgets.getSelectedMosqueJumuahTime
import com.draromex.wycombemosquev5.Widgets.setFridayDataIfMatched
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The PrayerWidget home-screen widget, drawn from what the app stored. */
@RunWith(RobolectricTestRunner::class)
class PrayerWidgetTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val sp = SharedPref(ctx)
    private val awm = AppWidgetManager.getInstance(ctx)
    /**
     * The same AlarmManager is handed to GetWidgetTime, so the alarms it schedules can be read
     * back through the shadow.
     */
    private val am = ctx.getSystemService(AlarmManager::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Used where work finishes off the main thread. Each round runs the main looper and then
     * checks the condition. After ten seconds it returns without failing, and the assertions that
     * follow report whatever is still missing.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    /**
     * createWidget instantiates the provider, inflates the layout and returns the new widget id.
     * The provider's first update runs at this point, and some tests read that first drawing
     * without calling redraw.
     */
    private fun place(): Int = shadowOf(awm).createWidget(PrayerWidget::class.java, R.layout.prayer_time_widget)

    /** Asks for an update as the app does and returns the drawn widget. */
    private fun redraw(id: Int): View {
        Functions.updateWidget(ctx)
        idle()
        // getViewFor returns a view built from the last RemoteViews the provider sent for this id.
        return shadowOf(awm).getViewFor(id)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * A row counts as highlighted when its background was inflated from fill_yellow.
     */
    private fun View.highlighted(id: Int) =
        shadowOf(findViewById<View>(id).background).createdFromResId == R.drawable.fill_yellow

    private fun storeDay() {
        // Start times in constructor order: Fajr 05:10, Dhuhr 13:05, Asr 16:45, Maghrib 19:55,
        // Isha 21:30, then sunrise 06:40.
        sp.savePrayerTime(PrayerTime("05:10", "13:05", "16:45", "19:55", "21:30", "06:40", null))
        // Jamaat times in the same order; no Maghrib jamaat view is asserted, so 20:00 is never
        // checked.
        sp.saveLocalJamaatTime(PrayerTime("05:30", "13:30", "17:00", "20:00", "21:45", "06:40", null))
    }

    /**
     * Turns a wall-clock time on date into epoch millis in the JVM's default zone, the same
     * conversion the expected alarm times rely on.
     */
    private fun millis(date: LocalDate, h: Int, m: Int, s: Int = 0) =
        date.atTime(h, m, s).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun updateDrawsTheStoredDayWithItsClickTargets() {
        storeDay()
        // The stored Hijri date is day-month-year. Month 09 is shown by name and the day loses its
        // leading zero, so "05-09-1445" becomes "5 Ramadan 1445".
        sp.saveString("hijriCurrentDate", "05-09-1445")
        sp.saveString("highlighted_prayer", "Asr Prayer")
        sp.saveString("last_notification_msg", "Eid prayer at 8am")
        sp.saveBoolean("is_fajr_checked", true)
        val id = place()
        val widget = redraw(id)

        // The Gregorian half of the header is English at GMT, so the expected text for today is
        // formatted the same way.
        val english = SimpleDateFormat("E, dd MMM", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("GMT") }
        assertEquals(english.format(Date()) + " - 5 Ramadan 1445", widget.text(R.id.tv_date_header))
        assertEquals(listOf("05:10", "06:40", "13:05", "16:45", "19:55", "21:30", "05:30", "13:30", "17:00", "21:45"),
            listOf(R.id.tv_fajr_start_time, R.id.tv_sunrise, R.id.tv_dhuhr_start_time, R.id.tv_asr_start_time,
                R.id.tv_maghrib_start_time, R.id.tv_isha_start_time, R.id.tv_fajr_jamaat_time,
                R.id.tv_dhuhr_jamaat_time, R.id.tv_asr_jamaat_time, R.id.tv_isha_jamaat_time).map { widget.text(it) })
        assertEquals("Eid prayer at 8am", widget.text(R.id.tv_push_notification))
        // Only the row named by highlighted_prayer, Asr, may have the yellow background.
        assertEquals(listOf(R.id.ll_asr), listOf(R.id.ll_fajr, R.id.ll_sunrise, R.id.ll_dhuhr, R.id.ll_jumuah,
            R.id.ll_asr, R.id.ll_maghrib, R.id.ll_isha).filter { widget.highlighted(it) })
        // Only is_fajr_checked is set, so the Fajr bell shows and the Asr bell does not.
        assertEquals(listOf(true, false), listOf(widget.shown(R.id.iv_noti_fajr), widget.shown(R.id.iv_noti_asr)))

        // Each button's click must start HomeActivity with its own action; both donation buttons
        // share one action.
        mapOf(R.id.iv_settings to "open_settings_fragment", R.id.tv_push_notification to "open_notifications_fragment",
            R.id.iv_logo to "open_home_activity", R.id.iv_phone to "open_contact_us_activity",
            R.id.iv_donation to "open_donation_activity", R.id.iv_donation_2 to "open_donation_activity",
            R.id.iv_youtube to "open_youtube_activity", R.id.iv_radio to "open_radio_activity").forEach { (view, action) ->
            widget.findViewById<View>(view).performClick()
            // nextStartedActivity also takes the intent off the queue, so each iteration sees only
            // its own click.
            val started = shadowOf(ctx).nextStartedActivity
            assertEquals(action, started.action)
            assertEquals(HomeActivity::class.java.name, started.component!!.className)
        }
    }

    @Test
    fun headerSaysNoDateFoundWithoutAUsableHijriDate() {
        val id = place()
        // With no stored Hijri date at all, the first update already shows the fallback header.
        assertEquals("No Date Found!", shadowOf(awm).getViewFor(id).text(R.id.tv_date_header))
        sp.saveString("hijriCurrentDate", "05-13-1445") // no 13th month
        assertEquals("No Date Found!", redraw(id).text(R.id.tv_date_header))
    }

    @Test
    fun bellsFollowTheEnabledAlarms() {
        storeDay()
        val id = place()
        sp.saveBoolean("is_dhuhr_checked", true)
        sp.saveBoolean("is_isha_checked", true)
        val bells = listOf(R.id.iv_noti_fajr, R.id.iv_noti_dhuhr, R.id.iv_noti_asr, R.id.iv_noti_maghrib, R.id.iv_noti_isha)
        var widget = redraw(id)
        assertEquals(listOf(false, true, false, false, true), bells.map { widget.shown(it) })
        sp.saveBoolean("is_isha_checked", false)
        widget = redraw(id)
        assertEquals(listOf(false, true, false, false, false), bells.map { widget.shown(it) })
    }

    @Test
    fun fridayShowsTheLocalMosquesJumuahRowWithNaForAnEmptyTime() {
        PrefConfig.saveJumuahTimeList(ctx, arrayListOf(Jumuah("Jubilee", "13:15", "14:00"),
            Jumuah("Castlefield", "13:20", "14:10"), Jumuah("Townfield House", "13:30", "14:15"),
            Jumuah("Micklefield", "13:30", "")))
        sp.saveInt("local_mosque_id", 3)
        // The widget reads the device's day of the week: the rows follow today
        val views = RemoteViews(ctx.packageName, R.layout.prayer_time_widget)
        // setFridayDataIfMatched is called directly on a fresh RemoteViews. apply inflates the
        // layout and replays the recorded actions, so the result can be inspected like a normal
        // view.
        setFridayDataIfMatched(ctx, views, sp)
        var widget = views.apply(ctx, FrameLayout(ctx))
        val friday = LocalDate.now().dayOfWeek == DayOfWeek.FRIDAY
        // On a Friday the Jumuah row replaces Dhuhr, and on any other day the reverse, so the
        // assertion holds on every day of the week.
        assertEquals(listOf(friday, !friday), listOf(widget.shown(R.id.ll_jumuah), widget.shown(R.id.ll_dhuhr)))

        // Mosque id 3 picks the fourth entry, Micklefield, whose empty second time is shown as
        // N/A.
        getSelectedMosqueJumuahTime(ctx, views, 3)
        widget = views.apply(ctx, FrameLayout(ctx))
        assertEquals(listOf("13:30", "N/A"), listOf(widget.text(R.id.tv_jumuah_1st), widget.text(R.id.tv_jumuah_2nd)))
    }

    @Test
    fun ramadanRowShowsOnARamadanDateOnly() {
        val today = LocalDate.now()
        // Ramadan table dates are stored as dd/MM/yyyy strings and matched against today's date.
        fun day(d: LocalDate) = d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        PrefConfig.saveRamdhanTimeTableList(ctx, arrayListOf(Ramadhan(day(today.minusDays(1)), "17:50", "05:05"),
            Ramadhan(day(today), "17:52", "05:03"), Ramadhan(day(today.plusDays(1)), "17:54", "05:01")))
        val id = place()
        var widget = shadowOf(awm).getViewFor(id)
        // An entry for today shows the Ramadan row in place of ll_1.
        assertEquals(listOf(true, false), listOf(widget.shown(R.id.ll_ramdhan), widget.shown(R.id.ll_1)))
        // Today is the second entry in the table, and the row shows "02" with today's third field
        // (05:03) as sehri and second field (17:52) as aftari.
        assertEquals(listOf("02", "05:03", "17:52"),
            listOf(widget.text(R.id.tv_ramdhan_date), widget.text(R.id.tv_sehri_time), widget.text(R.id.tv_aftari_time)))

        // Only tomorrow is left, so today has no entry and the normal row returns.
        PrefConfig.saveRamdhanTimeTableList(ctx, arrayListOf(Ramadhan(day(today.plusDays(1)), "17:54", "05:01")))
        widget = redraw(id)
        assertEquals(listOf(false, true), listOf(widget.shown(R.id.ll_ramdhan), widget.shown(R.id.ll_1)))
    }

    @Test
    fun highlightAlarmsMoveTheHighlightThroughTheDay() {
        // Only tomorrow's day is stored: after Isha both its keys must come from tomorrow's date
        FirebaseDatabase.getInstance().reference.removeValue()
        val tomorrow = LocalDate.now().plusDays(1)
        // Month and day keys are zero-based. Tomorrow's Fajr of 04:50 differs from today's 05:10,
        // so it shows which day the Isha-to-Fajr alarm was read from.
        FirebaseDatabase.getInstance().reference.child("mosque").child("${tomorrow.monthValue - 1}").child("days")
            .child("${tomorrow.dayOfMonth - 1}").setValue(PrayerTime("04:50", "13:05", "16:45", "19:55", "21:30", "06:40", null))
        storeDay()
        val id = place()
        // GetWidgetTime schedules through this shared field, so it must point at the shadowed
        // AlarmManager before setHighlights runs.
        GetWidgetTime.am = am
        val d = LocalDate.now()
        // After the current time come today's stored start times, each two seconds past the
        // minute, then 13:15 and the 06:40 sunrise. The expected alarm times carry the same two
        // seconds.
        fun highlightAt(h: Int, m: Int) = GetWidgetTime.setHighlights(ctx, sp, millis(d, h, m), millis(d, 5, 10, 2),
            millis(d, 13, 5, 2), millis(d, 16, 45, 2), millis(d, 19, 55, 2), millis(d, 21, 30, 2), millis(d, 13, 15), millis(d, 6, 40))
        // Alarms are told apart by the requestCode extra in their PendingIntent; single() fails if
        // no alarm, or more than one, carries the code.
        fun alarm(rc: Int) = shadowOf(am).scheduledAlarms.single { shadowOf(it.operation).savedIntent.getIntExtra("requestCode", 0) == rc }

        highlightAt(3, 0) // after midnight: Isha shows until today's Fajr
        assertEquals("Isha Prayer", sp.getString("highlighted_prayer"))
        // At 03:00 the next change is today's Fajr, so the alarm is due at 05:10:02.
        assertEquals(millis(d, 5, 10, 2), alarm(12).triggerAtTime)

        highlightAt(17, 0) // after Asr: Asr shows, the Maghrib alarm is set
        idle()
        assertEquals(true, shadowOf(awm).getViewFor(id).highlighted(R.id.ll_asr))
        val maghrib = alarm(15)
        assertEquals(millis(d, 19, 55, 2), maghrib.triggerAtTime)
        // fireAlarm delivers the broadcast as the system would, and handling it moves the
        // highlight on to Maghrib.
        shadowOf(am).fireAlarm(maghrib)
        idle()
        assertEquals("Maghrib Prayer", sp.getString("highlighted_prayer"))

        highlightAt(23, 0) // after Isha: Isha shows until tomorrow's Fajr
        idle()
        assertEquals(true, shadowOf(awm).getViewFor(id).highlighted(R.id.ll_isha))
        // At 23:00 the next Fajr is tomorrow's, read from the database: 04:50:02 on tomorrow's
        // date.
        assertEquals(millis(tomorrow, 4, 50, 2), alarm(12).triggerAtTime)
    }

    @Test
    fun homeSendsItsWidgetUpdateToThePlacedWidgets() {
        // Replaces the whole database with today's sample data and points Firestore at the same
        // file.
        SampleData.load()
        val id = place()
        // Dropping the broadcasts sent while placing the widget leaves only those that
        // HomeActivity sends.
        shadowOf(ctx).clearBroadcastIntents()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        val updates = shadowOf(ctx).broadcastIntents.filter { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        // Every update goes to PrayerWidget alone, and each names exactly the one placed id.
        assertEquals(listOf(PrayerWidget::class.java.name), updates.map { it.component!!.className }.distinct())
        assertTrue(updates.all { it.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS).contentEquals(intArrayOf(id)) })
    }

    @Test
    fun midnightBroadcastRefetchesRedrawsAndSchedulesTheNextMidnight() {
        SampleData.load()
        SampleData.startHijriServer()
        val id = place() // the system's first update schedules the midnight broadcast
        // The daily refresh is due one second after the coming midnight.
        val midnight = millis(LocalDate.now().plusDays(1), 0, 0, 1)
        fun scheduled() = shadowOf(am).scheduledAlarms.filter {
            shadowOf(it.operation).savedIntent.action == "com.idealogic.wycombemosque.SCHEDULED_UPDATE" }
        assertEquals(listOf(midnight), scheduled().map { it.triggerAtTime })
        // Nothing has been fetched yet, so the first drawing has an empty Fajr time.
        assertEquals("", shadowOf(awm).getViewFor(id).text(R.id.tv_fajr_start_time))

        shadowOf(am).fireAlarm(scheduled().single())
        // Firing consumes the one-shot alarm; the last assertion shows that handling it scheduled
        // a new one for the same coming midnight.
        assertEquals(0, scheduled().size)
        // The refetch finishes off the main thread, so the test waits until both the Jumuah list
        // and the Hijri header have arrived.
        idleUntil { PrefConfig.getJumuahTimeList(ctx).size == 4 && shadowOf(awm).getViewFor(id).text(R.id.tv_date_header) != "No Date Found!" }
        val widget = shadowOf(awm).getViewFor(id)
        assertEquals(listOf("05:10", "05:30"), listOf(widget.text(R.id.tv_fajr_start_time), widget.text(R.id.tv_fajr_jamaat_time)))
        // The Hijri half comes from the server, so only its shape is checked: a day number, a
        // month name and a four-digit year.
        assertTrue(widget.text(R.id.tv_date_header).matches(Regex(".+ - \\d+ .+ \\d{4}")))
        assertEquals(listOf(midnight), scheduled().map { it.triggerAtTime })
    }
}
