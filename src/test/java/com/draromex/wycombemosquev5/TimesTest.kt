/*
 * Robolectric tests for the prayer and jamaat month cards, the jamaat site tabs, the Jumuah and
 * Ramadhan screens, and their toolbar back arrow. Most tests start from the home screen and open
 * cards with the Browse helpers. They then compare the title and RecyclerView rows with data in
 * the in-memory database.
 */
package com.draromex.wycombemosquev5

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.draromex.wycombemosquev5.Activities.Main.JamaatMonthsActivity
import com.draromex.wycombemosquev5.Activities.Main.JamaatTimeActivity
import com.draromex.wycombemosquev5.Activities.Main.JumuahTimeActivity
import com.draromex.wycombemosquev5.Activities.Main.PrayerMonthsActivity
import com.draromex.wycombemosquev5.Activities.Main.PrayerStartTimeActivity
import com.draromex.wycombemosquev5.Activities.Main.RamadhanTimeTableActivity
import com.draromex.wycombemosquev5.Browse.home
import com.draromex.wycombemosquev5.Browse.idle
import com.draromex.wycombemosquev5.Browse.open
import com.draromex.wycombemosquev5.Browse.rows
import com.draromex.wycombemosquev5.Browse.started
import com.draromex.wycombemosquev5.Browse.title
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimesTest {
    @Test
    fun marchCardListsTheMonthsStartTimesNumberedInDayOrder() {
        val home = home()
        // Eleven days written last day first, so the list has to put day 10 after day 9.
        FirebaseDatabase.getInstance().reference.child("mosque").child("2").child("days")
            .setValue((10 downTo 0).associate { "$it" to mapOf("fajr" to "05:%02d".format(it), "isha" to "21:00") })
        val months = open(home, R.id.cv_prayer_start_time, PrayerMonthsActivity::class.java)
        val screen = open(months, R.id.cv_mar, PrayerStartTimeActivity::class.java)
        // Month numbers are zero-based strings, so March is "2", the same node written above under
        // mosque/2/days.
        assertEquals("2", screen.intent.getStringExtra("send_month_number"))
        assertEquals("Start Time - March", title(screen))
        // Row counters are one-based while day keys start at 0. Key "0" gives the row 01, 05:00,
        // 21:00, and key "10" gives 11, 05:10, 21:00. Numeric key order is what makes that row
        // last.
        assertEquals((0..10).map { listOf("%02d".format(it + 1), "05:%02d".format(it), "21:00") },
            rows(screen.findViewById(R.id.rv_months_detail), R.id.tv_counter, R.id.tv_fajr_time, R.id.tv_isha_time))
    }

    @Test
    fun everyMonthCardSendsItsNameAndZeroBasedNumber() {
        val cards = listOf(R.id.cv_jan, R.id.cv_feb, R.id.cv_mar, R.id.cv_apr, R.id.cv_may, R.id.cv_june,
            R.id.cv_july, R.id.cv_aug, R.id.cv_sep, R.id.cv_oct, R.id.cv_nov, R.id.cv_dec)
        // DateFormatSymbols.months has a thirteenth entry after December, so take(12) keeps
        // January to December, matching the twelve cards in order.
        val names = java.text.DateFormatSymbols(java.util.Locale.ENGLISH).months.take(12)
        for ((cls, target) in listOf(PrayerMonthsActivity::class.java to PrayerStartTimeActivity::class.java,
            JamaatMonthsActivity::class.java to JamaatTimeActivity::class.java)) {
            val months = Robolectric.buildActivity(cls).setup().get()
            started()
            // All cards are clicked on the same months screen. The expected list needs twelve
            // started intents in card order, the first being "<target class> January 0".
            cards.forEach { months.findViewById<View>(it).performClick() }
            assertEquals(names.indices.map { "${target.name} ${names[it]} $it" }, started().map {
                "${it.component!!.className} ${it.getStringExtra("send_title")} ${it.getStringExtra("send_month_number")}" })
        }
    }

    @Test
    fun marchCardShowsJamaatTimesWithATabPerSite() {
        val months = open(home(), R.id.cv_jamaat_time, JamaatMonthsActivity::class.java)
        val screen = open(months, R.id.cv_mar, JamaatTimeActivity::class.java)
        assertEquals("Jamaat Time - March", title(screen))
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        val rv = screen.findViewById<RecyclerView>(R.id.rv_jamaat_time)
        // Each pair is a tab index and that site's March fajr time. Ending on tab 0 again checks
        // that a revisited tab shows its own time, not the last one read.
        for ((tab, fajr) in listOf(0 to "05:30", 1 to "05:35", 2 to "05:40", 3 to "05:45", 0 to "05:30")) {
            tabs.getTabAt(tab)!!.select()
            idle()
            assertEquals(listOf(listOf("01", fajr)), rows(rv, R.id.tv_counter, R.id.tv_fajr_time))
        }
    }

    @Test
    fun leavingJamaatTimesBeforeTheyArriveDropsTheAnswer() {
        home()
        // Built straight from an intent with the same extras the March card sends, so no months
        // screen is needed.
        val intent = Intent(Browse.app, JamaatTimeActivity::class.java).putExtra("send_title", "March").putExtra("send_month_number", "2")
        val screen = Robolectric.buildActivity(JamaatTimeActivity::class.java, intent).setup()
        screen.get().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // Destroying before idle() leaves the answer queued behind the destroy. The test fails if
        // delivering it to the destroyed activity throws; the assert only confirms the destroy
        // took effect.
        screen.destroy() // the user leaves while the read is on its way
        idle()
        assertTrue(screen.get().isDestroyed)
    }

    @Test
    fun jumuahListsTheFourLocationsWithNaForAnEmptySecondJamaat() {
        val screen = open(home(), R.id.cv_jumuah_time, JumuahTimeActivity::class.java)
        // Micklefield's empty second jamaat is shown as N/A rather than left blank.
        assertEquals(listOf(listOf("Jubilee", "13:15", "14:00"), listOf("Castlefield", "13:20", "14:10"),
            listOf("Townfield House", "13:30", "14:15"), listOf("Micklefield", "13:30", "N/A")),
            rows(screen.findViewById(R.id.rv_jumuah_time), R.id.tv_mosque_name, R.id.tv_1st_jamaat_time, R.id.tv_2nd_jamaat_time))
    }

    @Test
    fun ramadhanTimetableShowsTheYearAndLongDates() {
        val screen = open(home(), R.id.cv_ramadhan_timetable, RamadhanTimeTableActivity::class.java)
        assertEquals("Ramadhan Timetable 2025", title(screen))
        // Each row holds the date as day, full month name and year, then sehri, then iftari.
        assertEquals(listOf(listOf("01 March 2025", "05:05", "17:50"), listOf("02 March 2025", "05:03", "17:52"),
            listOf("03 March 2025", "05:01", "17:54")),
            rows(screen.findViewById(R.id.rv_ramadhan_time_table), R.id.tv_date, R.id.tv_sehri_time, R.id.tv_iftari_time))
    }

    @Test
    fun backArrowLeavesJumuahAndRamadhanWhileATitleTapStays() {
        home()
        for (cls in listOf(JumuahTimeActivity::class.java, RamadhanTimeTableActivity::class.java)) {
            val screen: AppCompatActivity = Robolectric.buildActivity(cls).setup().get()
            idle()
            val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
            // A tap on the toolbar body must not finish the screen; only the navigation button
            // does. That button is found as the toolbar's single ImageButton child, and single()
            // fails the test when there is none or more than one.
            toolbar.performClick()
            assertFalse(cls.simpleName, screen.isFinishing)
            (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
            assertTrue(cls.simpleName, screen.isFinishing)
        }
    }
}
