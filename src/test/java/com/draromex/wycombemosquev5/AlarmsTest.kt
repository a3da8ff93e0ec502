package com.draromex.wycombemosquev5

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import androidx.core.content.ContextCompat
import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Alarm.Services.PlayRingtoneService
import com.draromex.wycombemosquev5.Fragments.SettingsFragment
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.PrefConfig
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.draromex.wycombemosquev5.Widgets.PrayerWidget
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/** Jobs J12-J17: adhan and jamaat alarms from the Settings page, alarms firing, Stop, reboot. */
@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = SharedPref(app)
    private val am get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val nm get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private lateinit var today: LocalDate
    private lateinit var tomorrow: LocalDate

    @Before
    fun setUp() {
        // The tests write fixed times (00:00 passed, 23:59 to come): keep clear of midnight.
        while (LocalTime.now().let { it.isAfter(LocalTime.of(23, 57)) || it.isBefore(LocalTime.of(0, 1)) }) Thread.sleep(1000)
        today = LocalDate.now()
        tomorrow = today.plusDays(1)
        SampleData.load()
        // A spinner reports a selection once it is laid out, as on a device (Robolectric's own
        // shortcut would report every setSelection at once, restores included).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun key(d: LocalDate) = "${d.monthValue - 1}/days/${d.dayOfMonth - 1}"
    private fun write(path: String, value: Any) = FirebaseDatabase.getInstance().reference.child(path).setValue(value)
    private fun at(d: LocalDate, hhmm: String, seconds: Long = 0) =
        LocalDateTime.of(d, LocalTime.parse(hhmm)).plusSeconds(seconds).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private fun times(rc: Int) = shadowOf(am).scheduledAlarms.filter { shadowOf(it.operation).requestCode == rc }.map { it.triggerAtTime }
    private fun listed() = PrefConfig.getAlarmsList(app).map { it.requestCode }

    private fun read(path: String): DataSnapshot {
        var snapshot: DataSnapshot? = null
        FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { snapshot = s }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return snapshot!!
    }

    /** Home opened on its Settings page (page 1), as the widget's settings click does. */
    private fun settings(): View {
        val intent = Intent(app, HomeActivity::class.java).setAction("open_settings_fragment")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idle()
        return home.supportFragmentManager.fragments.first { it is SettingsFragment }.requireView()
    }

    private fun View.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun View.checked(id: Int) = findViewById<Switch>(id).isChecked
    private fun View.tint(id: Int, color: Int) =
        assertEquals(PorterDuffColorFilter(ContextCompat.getColor(app, color), PorterDuff.Mode.SRC_IN), findViewById<ImageView>(id).colorFilter)

    private fun fire(rc: Int) {
        shadowOf(am).fireAlarm(shadowOf(am).scheduledAlarms.single { shadowOf(it.operation).requestCode == rc })
        idle()
    }

    private fun widgetRefreshes() = shadowOf(app).broadcastIntents.count {
        it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE && it.component?.className == PrayerWidget::class.java.name
    }

    /** The media players the app makes from here on (a ringtone plays through one); any source plays. */
    private fun players() = ArrayList<ShadowMediaPlayer>().also { list ->
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> list.add(shadow) }
    }

    private fun text(n: Notification) = n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT)

    // ---- J12-J15: the Settings page ----

    @Test
    fun adhanSwitchSetsTodaysAlarmRecordsItTintsTheBellAndRefreshesTheWidget() {
        write("mosque/${key(today)}/dhuhr", "23:59")
        val page = settings()
        val refreshes = widgetRefreshes()
        page.click(R.id.sw_dhuhr)
        assertEquals(listOf(at(today, "23:59")), times(2))
        assertEquals(listOf("2"), listed())
        assertEquals("Dhuhr Prayer", read("setAlarms/${DeviceIdPlugin.DEVICE_ID}").children.single().child("alarmType").getValue(String::class.java))
        assertTrue(sp.getBoolean("is_dhuhr_checked"))
        page.tint(R.id.iv_dhuhr, R.color.background)
        assertEquals(refreshes + 1, widgetRefreshes())
    }

    @Test
    fun soundSpinnersListNoneBundledThenOnlineAdhansAndSaveTheChoice() {
        val spinner = settings().findViewById<Spinner>(R.id.sp_maghrib)
        assertEquals(listOf("None", "Makkah al-Mukarramah", "Makkah al-Mukarramah Azan E Fajr", "Makkah Adhaan", "Madinah Adhaan", "Al-Aqsa Adhaan"),
            (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        assertEquals(listOf("None", "None", "None", "https://example.com/adhaan/makkah.mp3",
            "https://example.com/adhaan/madinah.mp3", "https://example.com/adhaan/aqsa.mp3"), PrefConfig.getAdhaanUrlsList(app))
        spinner.setSelection(4)
        idle()
        assertEquals(4, sp.getInt("maghrib_ringtone_sound_id"))
        assertEquals("Madinah Adhaan", sp.getString("maghrib_ringtone_sound"))
    }

    @Test
    fun jamaatSwitchSetsAlarmTheChosenMinutesBeforeTheLocalMosquesJamaat() {
        sp.saveInt("local_mosque_id", 1)
        sp.saveInt("asr_jamaat_position", 2) // "10 mins"
        write("site2/congregationalPrayers/${key(today)}/asr", "23:59")
        settings().click(R.id.sw_asr_jamaat)
        assertEquals(listOf(at(today, "23:49", 5)), times(8))
        assertTrue(sp.getBoolean("is_asr_prayer_checked"))
    }

    @Test
    fun restoringTheMosqueKeepsJamaatAlarmsAndChoosingAnotherSavesFetchesAndTurnsThemOff() {
        sp.saveInt("local_mosque_id", 2)
        for ((rc, name) in listOf(6 to "fajr", 10 to "isha")) {
            sp.saveBoolean("is_${name}_prayer_checked", true)
            Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, rc, "Jamaat", true)
        }
        val page = settings()
        assertTrue(page.checked(R.id.sw_fajr_jamaat) && sp.getBoolean("is_isha_prayer_checked"))
        assertEquals(1, times(6).size)
        assertEquals(2, sp.getInt("local_mosque_id"))

        page.findViewById<Spinner>(R.id.sp_local_mosque).setSelection(3)
        idle()
        assertEquals(3, sp.getInt("local_mosque_id"))
        assertEquals("05:45", sp.getLocalJamaatTime()!!.fajr) // site4's
        assertFalse(page.checked(R.id.sw_fajr_jamaat) || page.checked(R.id.sw_isha_jamaat))
        assertFalse(sp.getBoolean("is_fajr_prayer_checked") || sp.getBoolean("is_isha_prayer_checked"))
        assertEquals(emptyList<Long>(), (6..10).flatMap { times(it) })
        assertEquals(emptyList<String>(), listed())
    }

    @Test
    fun passedTimesTodayGiveTomorrowsAlarmForAdhanAndJamaat() {
        write("mosque/${key(today)}/fajr", "00:00")
        write("mosque/${key(tomorrow)}", mapOf("fajr" to "05:10"))
        write("site1/congregationalPrayers/${key(today)}/fajr", "00:00")
        write("site1/congregationalPrayers/${key(tomorrow)}", mapOf("fajr" to "05:30"))
        sp.saveInt("fajr_jamaat_position", 1) // "5 mins"
        val page = settings()
        page.click(R.id.sw_fajr)
        page.click(R.id.sw_fajr_jamaat)
        assertEquals(listOf(at(tomorrow, "05:10")), times(1))
        assertEquals(listOf(at(tomorrow, "05:25", 5)), times(6))
    }

    @Test
    fun switchingOffCancelsAndDropsOnlyThatAlarm() {
        for ((rc, key) in listOf(2 to "is_dhuhr_checked", 3 to "is_asr_checked", 7 to "is_dhuhr_prayer_checked")) {
            sp.saveBoolean(key, true)
            Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, rc, key, true)
        }
        val page = settings()
        page.click(R.id.sw_dhuhr)
        page.click(R.id.sw_dhuhr_jamaat)
        assertEquals(listOf(3), shadowOf(am).scheduledAlarms.map { shadowOf(it.operation).requestCode })
        assertEquals(listOf("3"), listed())
        assertFalse(sp.getBoolean("is_dhuhr_checked") || sp.getBoolean("is_dhuhr_prayer_checked"))
        page.tint(R.id.iv_dhuhr, R.color.bellColor)
    }

    @Test
    fun savedSoundPositionBeyondTheListFallsBackToNone() {
        sp.saveInt("fajr_ringtone_sound_id", 5) // the last of six entries
        sp.saveInt("dhuhr_ringtone_sound_id", 6)
        val page = settings()
        assertEquals(5, sp.getInt("fajr_ringtone_sound_id"))
        assertEquals("Al-Aqsa Adhaan", sp.getString("fajr_ringtone_sound"))
        assertEquals(0, sp.getInt("dhuhr_ringtone_sound_id"))
        assertEquals("None", page.findViewById<Spinner>(R.id.sp_dhuhr).selectedItem)
    }

    // ---- J16: the alarm fires; J17: reboot ----

    @Test
    fun firedAdhanAlarmPlaysTheSoundUntilStopSetsTomorrowsAndReports() {
        write("mosque/${key(tomorrow)}", mapOf("fajr" to "05:10"))
        sp.saveBoolean("is_fajr_checked", true)
        sp.saveInt("fajr_ringtone_sound_id", 1)
        val players = players()
        Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, 1, "Fajr Prayer", true)

        fire(1)
        val ongoing = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        assertEquals(ongoing, nm.allNotifications.single().flags and ongoing)
        val start = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(PlayRingtoneService::class.java, start).create().startCommand(0, 1)
        val adhan = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.adhan}"))
        val adhanPlayer = players.single { it.dataSource == adhan }
        val shown = shadowOf(service.get()).lastForegroundNotification!!
        assertEquals("Fajr Prayer: Fajr Prayer begins now.", text(shown))

        shown.actions.single { it.title == "Stop" }.actionIntent.send()
        idle()
        assertEquals(PlayRingtoneService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy() // as the system does on stopService
        assertEquals(ShadowMediaPlayer.State.END, adhanPlayer.state) // the ringtone stopped and let go
        assertEquals(listOf(at(tomorrow, "05:10")), times(1))
        assertEquals("Fajr Prayer", read("alarmsReport/${DeviceIdPlugin.DEVICE_ID}").children.single().child("alarmType").getValue(String::class.java))
    }

    @Test
    fun firedAlarmsWithoutAdhanNotifyAndJamaatOnesSetTomorrowsJamaat() {
        sp.saveBoolean("is_maghrib_checked", true)
        sp.saveBoolean("is_asr_prayer_checked", true)
        sp.saveInt("local_mosque_id", 1)
        sp.saveInt("asr_jamaat_position", 2) // "10 mins"
        write("site2/congregationalPrayers/${key(tomorrow)}", mapOf("asr" to "15:00"))
        Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, 4, "Maghrib Prayer", true)
        Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, 8, "Asr Jamaat", true)

        fire(4)
        fire(8)
        assertEquals(listOf("Asr Jamaat: Asr Jamaat begins in 10 minutes.", "Maghrib: Maghrib Prayer begins now."),
            nm.allNotifications.map { text(it) }.sorted())
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(listOf(at(tomorrow, "14:50", 5)), times(8))
    }

    @Test
    fun firedOnlineAdhanIsStreamedFromItsSavedUrl() {
        val urls = arrayListOf("None", "None", "None", "https://example.com/a.mp3", "https://example.com/b.mp3")
        PrefConfig.saveAdhaanUrlsList(app, urls)
        sp.saveInt("dhuhr_ringtone_sound_id", 4)
        val players = players()
        val intent = Intent(app, PlayRingtoneService::class.java)
            .putExtra("requestCode", 2).putExtra("alarm_type", "Dhuhr Prayer").putExtra("noti_id", 5)
        Robolectric.buildService(PlayRingtoneService::class.java, intent).create().startCommand(0, 1)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single { it.dataSource == DataSource.toDataSource(urls[4]) }.state)
    }

    @Test
    fun firedHighlightAlarmOnlyMovesTheWidgetHighlight() {
        Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, 14, "asr_highlight", false)
        fire(14)
        assertEquals("Asr Prayer", sp.getString("highlighted_prayer"))
        assertTrue(nm.allNotifications.isEmpty())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun rebootSetsFutureAlarmsOnceAndDropsPastOnes() {
        val now = System.currentTimeMillis()
        Functions.setAlarm(app, now - 3_600_000, am, 3, "Asr Prayer", true)
        Functions.setAlarm(app, now + 3_600_000, am, 4, "Maghrib Prayer", true)
        shadowOf(am).scheduledAlarms.toList().forEach { am.cancel(it.operation) } // the reboot forgets them

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertEquals(listOf(now + 3_600_000), shadowOf(am).scheduledAlarms.map { it.triggerAtTime })
        assertEquals(listOf(4), shadowOf(am).scheduledAlarms.map { shadowOf(it.operation).requestCode })
        assertEquals(listOf("4"), listed())
    }
}
