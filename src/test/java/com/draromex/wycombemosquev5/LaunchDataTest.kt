/*
 * Tests of the launch screen's data loading. SplashActivity stores today's prayer, jamaat, Jumuah,
 * Ramadan and Hijri data, subscribes to the "android" topic, and opens Home after 1500 ms. The
 * Hijri date arrives through Volley on another thread, so the tests loop the main looper until it
 * is stored or a toast appears. The second test points the Hijri API at an address that refuses
 * connections and checks the failure toast.
 */
package com.draromex.wycombemosquev5

import android.os.Looper
import android.widget.TextView
import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Activities.StartUp.SplashActivity
import com.draromex.wycombemosquev5.Utils.PrefConfig
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.chrono.HijrahDate
import java.time.format.DateTimeFormatter

/** The LAUNCHER activity stores the day's data, subscribes to "android" and opens Home. */
@RunWith(RobolectricTestRunner::class)
class LaunchDataTest {
    /**
     * Built from the test's application, so it reads what SplashActivity saves.
     */
    private val sp = SharedPref(RuntimeEnvironment.getApplication())

    /** Runs the main looper until the condition holds (Volley answers from its own thread). */
    private fun idleUntil(condition: () -> Boolean) {
        // Gives up after 10 seconds without failing; the assertions that follow report what is
        // missing.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    @Test
    fun launchStoresTodaysDataThenOpensHome() {
        SampleData.load()
        SampleData.startHijriServer()
        // The stand-in keeps its topics for the whole run: start from none
        (FirebaseMessaging::class.java.getDeclaredField("topics").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("5.0", splash.findViewById<TextView>(R.id.tv_version_no).text.toString())
        // The Hijri date is stored last, after an answer from its own thread.
        idleUntil { sp.getString("hijriCurrentDate") != "" }

        assertEquals("05:10", sp.getPrayerTime()!!.fajr)
        assertEquals("05:30", sp.getLocalJamaatTime()!!.fajr) // site1, the default local mosque
        assertEquals(listOf("Jubilee", "Castlefield", "Townfield House", "Micklefield"),
            PrefConfig.getJumuahTimeList(splash).map { it.mosqueName })
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        // Three dates, the middle one being today's.
        assertEquals(listOf("01/03/2025", today, "03/03/2025"),
            PrefConfig.getRamdhanTimeTableList(splash).map { it.date })
        // The app asks for the date in GMT
        val hijri = HijrahDate.from(LocalDate.now(ZoneOffset.UTC))
        assertEquals(DateTimeFormatter.ofPattern("dd-MM-yyyy").format(hijri), sp.getString("hijriCurrentDate"))
        assertTrue("android" in FirebaseMessaging.getInstance().topics)

        // Home opens only once 1500 ms of looper time have passed.
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun otherLocalMosqueAndUnreachableHijriApi() {
        SampleData.load()
        // Port 1 on localhost refuses connections, so the Hijri request fails.
        System.setProperty("hijri.api.url", "http://127.0.0.1:1")
        // Id 3 makes the jamaat times come from site4.
        sp.saveInt("local_mosque_id", 3)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Failed to get data", ShadowToast.getTextOfLatestToast())
        assertEquals("", sp.getString("hijriCurrentDate"))
        assertEquals("05:45", sp.getLocalJamaatTime()!!.fajr) // site4, Micklefield
    }
}
