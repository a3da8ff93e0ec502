/*
 * Robolectric tests of the prayer alarms, from the switches and sound spinners on the Settings
 * page through an alarm firing to a reboot. Each test seeds data through SharedPref, PrefConfig or
 * the database reference, then drives the real screens, receivers and PlayRingtoneService. It then
 * checks the result in four places: the shadow AlarmManager's alarms (matched by PendingIntent
 * request code), the PrefConfig alarm list, the saved flags and the records written under the
 * device id. Every action is followed by idling the main looper, because the app's listeners and
 * posted work only run then. Sound tests install a MediaPlayer create listener first, so that each
 * player the app makes afterwards is collected and checked.
 */
package com.draromex.wycombemosquev5

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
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
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/** Adhan and jamaat alarms from the Settings page, alarms firing, Stop, reboot. */
@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    /**
     * Getters rather than stored values, so every read goes to the current test's application and
     * its services.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = SharedPref(app)
    private val am get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * The shadow, not the manager, so tests can list every notification the app has posted.
     */
    private val nm get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private lateinit var today: LocalDate
    private lateinit var tomorrow: LocalDate

    @Before
    fun setUp() {
        // The tests write fixed times (00:00 passed, 23:59 to come): keep clear of midnight.
        while (LocalTime.now().let { it.isAfter(LocalTime.of(23, 57)) || it.isBefore(LocalTime.of(0, 1)) }) Thread.sleep(1000)
        // Captured only after the wait above, so today and tomorrow are the same days the app sees
        // while the test runs.
        today = LocalDate.now()
        tomorrow = today.plusDays(1)
        // Runs before every test, so each test starts from the same data and writes only the paths
        // it needs.
        SampleData.load()
        // A spinner reports a selection once it is laid out, as on a device (Robolectric's own
        // shortcut would report every setSelection at once, restores included).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun tearDown() {
        // System properties are JVM-wide, so the flag is cleared to keep it out of later tests in
        // the same run.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Month and day are zero-based in the path, e.g. 2 March 2025 gives "2/days/1".
     */
    private fun key(d: LocalDate) = "${d.monthValue - 1}/days/${d.dayOfMonth - 1}"
    private fun write(path: String, value: Any) = FirebaseDatabase.getInstance().reference.child(path).setValue(value)
    /**
     * Epoch millis of a local date and time in the system zone, e.g. at(today, "23:49", 5) is
     * today at 23:49:05.
     */
    private fun at(d: LocalDate, hhmm: String, seconds: Long = 0) =
        LocalDateTime.of(d, LocalTime.parse(hhmm)).plusSeconds(seconds).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    /**
     * Trigger times of every scheduled alarm with request code rc; empty when none, and a
     * duplicate alarm shows up as a second entry.
     */
    private fun times(rc: Int) = shadowOf(am).scheduledAlarms.filter { shadowOf(it.operation).requestCode == rc }.map { it.triggerAtTime }
    /**
     * Request codes as PrefConfig stored them, so tests compare them with strings such as "2".
     */
    private fun listed() = PrefConfig.getAlarmsList(app).map { it.requestCode }

    /**
     * The listener is called only while the looper idles, so snapshot!! throws if the read was
     * cancelled or has not answered by then.
     */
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
        // This action makes Home open on page 1, the Settings page.
        val intent = Intent(app, HomeActivity::class.java).setAction("open_settings_fragment")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idle()
        // requireView throws if the fragment has no view yet, which fails the test at once.
        return home.supportFragmentManager.fragments.first { it is SettingsFragment }.requireView()
    }

    /** Detaches and attaches the Settings page as a pager does: a new view on the same fragment. */
    private fun remade(onPage: View, thenLeave: Boolean = false): View? {
        val fm = (onPage.context as HomeActivity).supportFragmentManager
        val fragment = fm.fragments.first { it is SettingsFragment }
        // Detach destroys the view and attach builds a new one on the same fragment instance;
        // commitNow runs each step before the next line.
        fm.beginTransaction().detach(fragment).commitNow()
        fm.beginTransaction().attach(fragment).commitNow()
        if (thenLeave) fm.beginTransaction().remove(fragment).commitNow() // before the online adhans arrive
        idle()
        // Null once the fragment has been removed.
        return fragment.view
    }

    private fun View.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun View.checked(id: Int) = findViewById<Switch>(id).isChecked
    /**
     * PorterDuffColorFilter equality compares color and mode, so this checks the bell's exact
     * SRC_IN tint.
     */
    private fun View.tint(id: Int, color: Int) =
        assertEquals(PorterDuffColorFilter(ContextCompat.getColor(app, color), PorterDuff.Mode.SRC_IN), findViewById<ImageView>(id).colorFilter)

    /**
     * single() fails unless exactly one alarm has request code rc, so firing also checks there is
     * no duplicate.
     */
    private fun fire(rc: Int) {
        shadowOf(am).fireAlarm(shadowOf(am).scheduledAlarms.single { shadowOf(it.operation).requestCode == rc })
        idle()
    }

    /**
     * Counts all PrayerWidget update broadcasts ever sent; tests compare a count before and after
     * an action.
     */
    private fun widgetRefreshes() = shadowOf(app).broadcastIntents.count {
        it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE && it.component?.className == PrayerWidget::class.java.name
    }

    /**
     * The media players the app makes from here on (a ringtone plays through one, with the ringer
     * up); any source plays, and as on a device a call in the wrong state throws.
     */
    private fun players() = ArrayList<ShadowMediaPlayer>().also { list ->
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        // Every source reports a 1000 ms length and no preparation delay, so prepareAsync
        // completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The list is captured by the listener, so clearing it later keeps collecting players made
        // afterwards.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE); list.add(shadow) }
    }

    /** What the players are sounding, oldest player first. */
    private fun List<ShadowMediaPlayer>.playing() = filter { it.state == ShadowMediaPlayer.State.STARTED }.map { it.dataSource }

    /** The start AlarmReceiver's playRingtone gives the ringtone service for an alarm. */
    private fun ringtone(rc: Int, type: String) =
        Intent(app, PlayRingtoneService::class.java).putExtra("requestCode", rc).putExtra("alarm_type", type).putExtra("noti_id", 5)

    /**
     * The default alarm ringtone, which the tests expect whenever no adhan can be sounded.
     */
    private val tone get() = DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))

    /**
     * For example, "Fajr Prayer: Fajr Prayer begins now.".
     */
    private fun text(n: Notification) = n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT)

    // ---- The Settings page ----

    @Test
    fun adhanSwitchSetsTodaysAlarmRecordsItTintsTheBellAndRefreshesTheWidget() {
        // 23:59 is still ahead, because setUp waits until a time outside 23:57–00:01.
        write("mosque/${key(today)}/dhuhr", "23:59")
        val page = settings()
        // The count is taken after the page is built, so only the switch's own refresh is counted.
        val refreshes = widgetRefreshes()
        page.click(R.id.sw_dhuhr)
        // Request code 2 carries the dhuhr adhan: one alarm at today's 23:59.
        assertEquals(listOf(at(today, "23:59")), times(2))
        assertEquals(listOf("2"), listed())
        // Exactly one record is expected under setAlarms for this device.
        assertEquals("Dhuhr Prayer", read("setAlarms/${DeviceIdPlugin.DEVICE_ID}").children.single().child("alarmType").getValue(String::class.java))
        assertTrue(sp.getBoolean("is_dhuhr_checked"))
        page.tint(R.id.iv_dhuhr, R.color.background)
        assertEquals(refreshes + 1, widgetRefreshes())
    }

    @Test
    fun soundSpinnersListNoneBundledThenOnlineAdhansAndSaveTheChoice() {
        val spinner = settings().findViewById<Spinner>(R.id.sp_maghrib)
        // The six spinner items line up with the six entries of the URL list below, position by
        // position.
        assertEquals(listOf("None", "Makkah al-Mukarramah", "Makkah al-Mukarramah Azan E Fajr", "Makkah Adhaan", "Madinah Adhaan", "Al-Aqsa Adhaan"),
            (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // The first three positions have no URL ("None"), so position 4 maps to the madinah URL.
        assertEquals(listOf("None", "None", "None", "https://example.com/adhaan/makkah.mp3",
            "https://example.com/adhaan/madinah.mp3", "https://example.com/adhaan/aqsa.mp3"), PrefConfig.getAdhaanUrlsList(app))
        spinner.setSelection(4)
        idle()
        assertEquals(4, sp.getInt("maghrib_ringtone_sound_id"))
        assertEquals("Madinah Adhaan", sp.getString("maghrib_ringtone_sound"))
        assertNull(remade(spinner, thenLeave = true)) // the user leaves the page made again: no view, no crash
    }

    @Test
    fun jamaatSwitchSetsAlarmTheChosenMinutesBeforeTheLocalMosquesJamaat() {
        // Local mosque id 1 reads the site2 path, as written below.
        sp.saveInt("local_mosque_id", 1)
        sp.saveInt("asr_jamaat_position", 2) // "10 mins"
        write("site2/congregationalPrayers/${key(today)}/asr", "23:59")
        settings().click(R.id.sw_asr_jamaat)
        // 23:59 minus 10 minutes gives 23:49, and the alarm is expected 5 seconds after that;
        // request code 8 is the asr jamaat.
        assertEquals(listOf(at(today, "23:49", 5)), times(8))
        assertTrue(sp.getBoolean("is_asr_prayer_checked"))
    }

    @Test
    fun restoringTheMosqueKeepsJamaatAlarmsAndChoosingAnotherSavesFetchesAndTurnsThemOff() {
        // Two jamaat alarms (codes 6 and 10) are already set and switched on before the page
        // opens.
        sp.saveInt("local_mosque_id", 2)
        for ((rc, name) in listOf(6 to "fajr", 10 to "isha")) {
            sp.saveBoolean("is_${name}_prayer_checked", true)
            Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, rc, "Jamaat", true)
        }
        var page = settings()
        assertTrue(page.checked(R.id.sw_fajr_jamaat) && sp.getBoolean("is_isha_prayer_checked"))
        // Building the page neither cancels nor adds a second fajr jamaat alarm.
        assertEquals(1, times(6).size)
        assertEquals(2, sp.getInt("local_mosque_id"))
        page = remade(page)!! // back on the page: its restored mosque is no change either
        assertTrue(page.checked(R.id.sw_fajr_jamaat) && sp.getBoolean("is_isha_prayer_checked"))
        assertEquals(1, times(6).size)

        // Id 3 selects the site4 data, as the fajr check below shows.
        page.findViewById<Spinner>(R.id.sp_local_mosque).setSelection(3)
        idle()
        assertEquals(3, sp.getInt("local_mosque_id"))
        assertEquals("05:45", sp.getLocalJamaatTime()!!.fajr) // site4's
        assertFalse(page.checked(R.id.sw_fajr_jamaat) || page.checked(R.id.sw_isha_jamaat))
        assertFalse(sp.getBoolean("is_fajr_prayer_checked") || sp.getBoolean("is_isha_prayer_checked"))
        // Codes 6 through 10 hold no alarms, and the list is empty as well.
        assertEquals(emptyList<Long>(), (6..10).flatMap { times(it) })
        assertEquals(emptyList<String>(), listed())
    }

    @Test
    fun passedTimesTodayGiveTomorrowsAlarmForAdhanAndJamaat() {
        // 00:00 has always passed once setUp returns, so every setting falls to tomorrow's times.
        write("mosque/${key(today)}/fajr", "00:00")
        write("mosque/${key(tomorrow)}", mapOf("fajr" to "05:10"))
        write("site1/congregationalPrayers/${key(today)}/fajr", "00:00")
        write("site1/congregationalPrayers/${key(tomorrow)}", mapOf("fajr" to "05:30"))
        sp.saveInt("fajr_jamaat_position", 1) // "5 mins"
        val page = settings()
        page.click(R.id.sw_fajr)
        page.click(R.id.sw_fajr_jamaat)
        assertEquals(listOf(at(tomorrow, "05:10")), times(1))
        // Tomorrow's jamaat 05:30 minus 5 minutes gives 05:25, plus the same 5 seconds.
        assertEquals(listOf(at(tomorrow, "05:25", 5)), times(6))
    }

    @Test
    fun switchingOffCancelsAndDropsOnlyThatAlarm() {
        // Three alarms: dhuhr adhan (2), asr adhan (3) and dhuhr jamaat (7).
        for ((rc, key) in listOf(2 to "is_dhuhr_checked", 3 to "is_asr_checked", 7 to "is_dhuhr_prayer_checked")) {
            sp.saveBoolean(key, true)
            Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, rc, key, true)
        }
        val page = settings()
        page.click(R.id.sw_dhuhr)
        page.click(R.id.sw_dhuhr_jamaat)
        // Both dhuhr alarms are cancelled and asr's remains.
        assertEquals(listOf(3), shadowOf(am).scheduledAlarms.map { shadowOf(it.operation).requestCode })
        assertEquals(listOf("3"), listed())
        assertFalse(sp.getBoolean("is_dhuhr_checked") || sp.getBoolean("is_dhuhr_prayer_checked"))
        // Off, the bell goes back to bellColor.
        page.tint(R.id.iv_dhuhr, R.color.bellColor)
    }

    @Test
    fun savedSoundPositionBeyondTheListFallsBackToNone() {
        sp.saveInt("fajr_ringtone_sound_id", 5) // the last of six entries
        // 6 is one past the last position, so it is reset to 0, "None"; 5 is kept.
        sp.saveInt("dhuhr_ringtone_sound_id", 6)
        val page = settings()
        assertEquals(5, sp.getInt("fajr_ringtone_sound_id"))
        assertEquals("Al-Aqsa Adhaan", sp.getString("fajr_ringtone_sound"))
        assertEquals(0, sp.getInt("dhuhr_ringtone_sound_id"))
        assertEquals("None", page.findViewById<Spinner>(R.id.sp_dhuhr).selectedItem)
    }

    // ---- The alarm fires; reboot ----

    @Test
    fun firedAdhanAlarmPlaysTheSoundUntilStopSetsTomorrowsAndReports() {
        // Tomorrow's time is what the fired alarm reschedules to.
        write("mosque/${key(tomorrow)}", mapOf("fajr" to "05:10"))
        sp.saveBoolean("is_fajr_checked", true)
        // Position 1 sounds the bundled R.raw.adhan resource, as checked below.
        sp.saveInt("fajr_ringtone_sound_id", 1)
        val players = players()
        Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, 1, "Fajr Prayer", true)

        fire(1)
        val ongoing = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        // Both flags must be set on the single notification posted when the alarm fires.
        assertEquals(ongoing, nm.allNotifications.single().flags and ongoing)
        // The start the receiver sent, run on a real service instance.
        val start = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(PlayRingtoneService::class.java, start).create().startCommand(0, 1)
        val adhan = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.adhan}"))
        val adhanPlayer = players.single { it.dataSource == adhan }
        val shown = shadowOf(service.get()).lastForegroundNotification!!
        assertEquals("Fajr Prayer: Fajr Prayer begins now.", text(shown))
        assertTrue(app.getSystemService(NotificationManager::class.java)
            .getNotificationChannel(shown.channelId).importance > NotificationManager.IMPORTANCE_NONE) // shown, with Stop

        // Sending the Stop action's PendingIntent must lead to a stopService for the ringtone
        // service.
        shown.actions.single { it.title == "Stop" }.actionIntent.send()
        idle()
        assertEquals(PlayRingtoneService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy() // as the system does on stopService
        assertEquals(ShadowMediaPlayer.State.END, adhanPlayer.state) // the ringtone stopped and let go
        // Every player made, including the one for the stream, ends up released.
        assertEquals(listOf(ShadowMediaPlayer.State.END), players.map { it.state }.distinct()) // the stream player too
        assertEquals(listOf(at(tomorrow, "05:10")), times(1))
        // Firing adds exactly one record under alarmsReport for this device.
        assertEquals("Fajr Prayer", read("alarmsReport/${DeviceIdPlugin.DEVICE_ID}").children.single().child("alarmType").getValue(String::class.java))
    }

    @Test
    fun firedAlarmsWithoutAdhanNotifyAndJamaatOnesSetTomorrowsJamaat() {
        // No sound is saved for maghrib, so its alarm only notifies.
        sp.saveBoolean("is_maghrib_checked", true)
        sp.saveBoolean("is_asr_prayer_checked", true)
        sp.saveInt("local_mosque_id", 1)
        sp.saveInt("asr_jamaat_position", 2) // "10 mins"
        write("site2/congregationalPrayers/${key(tomorrow)}", mapOf("asr" to "15:00"))
        Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, 4, "Maghrib Prayer", true)
        Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, 8, "Asr Jamaat", true)

        fire(4)
        fire(8)
        // Sorted so the order in which the two notifications were posted doesn't matter.
        assertEquals(listOf("Asr Jamaat: Asr Jamaat begins in 10 minutes.", "Maghrib: Maghrib Prayer begins now."),
            nm.allNotifications.map { text(it) }.sorted())
        // Neither alarm starts the ringtone service.
        assertNull(shadowOf(app).nextStartedService)
        // Tomorrow's jamaat 15:00 minus 10 minutes gives 14:50, plus 5 seconds.
        assertEquals(listOf(at(tomorrow, "14:50", 5)), times(8))
    }

    @Test
    fun firedOnlineAdhanIsStreamedFromItsSavedUrl() {
        val urls = arrayListOf("None", "None", "None", "https://example.com/a.mp3", "https://example.com/b.mp3")
        PrefConfig.saveAdhaanUrlsList(app, urls)
        sp.saveInt("dhuhr_ringtone_sound_id", 4)
        val players = players()
        val url = DataSource.toDataSource(urls[4])
        // Only this URL takes 3000 ms to prepare; every other source prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, if (it == url) 3000 else 0) } // a slow network
        Robolectric.buildService(PlayRingtoneService::class.java, ringtone(2, "Dhuhr Prayer")).create().startCommand(0, 1)
        val stream = players.single { it.dataSource == url }
        assertEquals(ShadowMediaPlayer.State.PREPARING, stream.state) // the main thread goes on meanwhile
        // The stream starts only after 3 seconds of looper time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(ShadowMediaPlayer.State.STARTED, stream.state)
    }

    @Test
    fun onlineAdhanThatCantBeStreamedSoundsTheDefaultTone() {
        val urls = arrayListOf("None", "None", "None", "https://example.com/a.mp3", "https://example.com/b.mp3")
        PrefConfig.saveAdhaanUrlsList(app, urls)
        sp.saveInt("asr_ringtone_sound_id", 3)
        sp.saveInt("isha_ringtone_sound_id", 4)
        val players = players()
        // Opening urls[3] throws, so the asr start falls back to the tone.
        ShadowMediaPlayer.addException(DataSource.toDataSource(urls[3]), IOException("no network")) // fails to open
        Robolectric.buildService(PlayRingtoneService::class.java, ringtone(3, "Asr Prayer")).create().startCommand(0, 1)
        assertEquals(listOf(tone), players.playing())

        // Clearing the list means playing() below sees only players made by the isha service.
        players.clear()
        Robolectric.buildService(PlayRingtoneService::class.java, ringtone(5, "Isha Prayer")).create().startCommand(0, 1)
        assertEquals(listOf(DataSource.toDataSource(urls[4])), players.playing())
        // The first player is the isha stream; an error while it plays switches the sound to the
        // tone.
        players.first().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO) // fails while playing
        assertEquals(listOf(tone), players.playing())
    }

    @Test
    fun aRunningServiceSoundsEachNewAlarmsOwnChoiceAndStopsTheOneBefore() {
        val urls = arrayListOf("None", "None", "None", "https://example.com/a.mp3", "https://example.com/b.mp3")
        PrefConfig.saveAdhaanUrlsList(app, urls)
        // dhuhr streams urls[4], asr urls[3], fajr plays the bundled adhan, and maghrib has None.
        for ((name, id) in listOf("dhuhr" to 4, "asr" to 3, "fajr" to 1, "maghrib" to 0)) sp.saveInt("${name}_ringtone_sound_id", id)
        val players = players()
        // One service instance takes every start; each sound sends a new command with startId
        // equal to rc.
        val service = Robolectric.buildService(PlayRingtoneService::class.java).create()
        fun sound(rc: Int, type: String) = service.withIntent(ringtone(rc, type)).startCommand(0, rc).also { idle() }
        val adhan = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.adhan}"))

        sound(2, "Dhuhr Prayer")
        assertEquals(listOf(DataSource.toDataSource(urls[4])), players.playing())
        sound(3, "Asr Prayer") // the player moves on to the new stream
        assertEquals(listOf(DataSource.toDataSource(urls[3])), players.playing())
        sound(1, "Fajr Prayer") // a bundled adhan after a stream sounds too
        assertEquals(listOf(DataSource.toDataSource(urls[3]), adhan), players.playing())
        sound(4, "Maghrib Prayer") // None: the default tone, and the adhan before it stops
        assertEquals(listOf(DataSource.toDataSource(urls[3]), tone), players.playing())
    }

    @Test
    fun firedHighlightAlarmOnlyMovesTheWidgetHighlight() {
        // The last argument is false for this highlight alarm, unlike the sounding ones.
        Functions.setAlarm(app, System.currentTimeMillis() + 60_000, am, 14, "asr_highlight", false)
        fire(14)
        // The highlight alarm only changes the saved highlighted prayer.
        assertEquals("Asr Prayer", sp.getString("highlighted_prayer"))
        assertTrue(nm.allNotifications.isEmpty())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun rebootSetsFutureAlarmsOnceAndDropsPastOnes() {
        val now = System.currentTimeMillis()
        // One alarm an hour ago and one an hour ahead, both added to the list.
        Functions.setAlarm(app, now - 3_600_000, am, 3, "Asr Prayer", true)
        Functions.setAlarm(app, now + 3_600_000, am, 4, "Maghrib Prayer", true)
        shadowOf(am).scheduledAlarms.toList().forEach { am.cancel(it.operation) } // the reboot forgets them

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // Only the future alarm is set again, at its original time, and only once.
        assertEquals(listOf(now + 3_600_000), shadowOf(am).scheduledAlarms.map { it.triggerAtTime })
        assertEquals(listOf(4), shadowOf(am).scheduledAlarms.map { shadowOf(it.operation).requestCode })
        // The past alarm is also gone from the list.
        assertEquals(listOf("4"), listed())
    }
}
