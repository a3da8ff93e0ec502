/*
 * Drives the Notifications tab of HomeActivity under Robolectric against this device's node in the
 * Firebase Realtime Database. Notifications are saved through Functions.addNotificationToDB, and
 * the tests check the on-screen rows, the stored messages and the "last_notification_msg"
 * preference. clear runs before each test, so each one starts from an empty node. Every database
 * write or UI action is followed by idle so that queued main-looper work, such as listener
 * callbacks and adapter updates, runs before the assertions. Deletion goes through real touch
 * events in swipeLeftAndTapDelete rather than calls on the adapter.
 */
package com.draromex.wycombemosquev5

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Fragments.NotificationsFragment
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Widgets.PrayerWidget
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Notifications tab lists this device's notifications; swipe left → Delete. */
@RunWith(RobolectricTestRunner::class)
class NotificationsListTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every notification this device saves lands under notifications/<DEVICE_ID>, so reading and
     * removing through this reference shows exactly what the app wrote.
     */
    private val mine = FirebaseDatabase.getInstance().reference.child("notifications").child(DeviceIdPlugin.DEVICE_ID)

    @Before
    fun clear() {
        // removeValue only queues the change; idle lets it complete so no notification from an
        // earlier test is still listed.
        mine.removeValue()
        idle()
    }

    @Test
    fun newestFirstAndSwipeLeftDeleteRemovesTheRow() {
        for (n in listOf("a", "b")) Functions.addNotificationToDB(app, "Title $n", "Message $n", "&token=")
        val rv = openTab()
        // Saved in the order a, b and listed newest first, so b is the top row.
        assertEquals(listOf("Title b", "Title a"), titles(rv))
        Functions.addNotificationToDB(app, "Title c", "Message c", "&token=") // saved while the tab shows
        idle()
        assertEquals(listOf("Title c", "Title b", "Title a"), titles(rv))
        // The preference follows the newest notification, here the one added while the tab was
        // showing.
        assertEquals("Message c", lastMessage())

        swipeLeftAndTapDelete(rv, 0)
        assertEquals(listOf("Title b", "Title a"), titles(rv))
        // The database keeps insertion order (a, b), the reverse of the screen, so stored() lists
        // Message a first.
        assertEquals(listOf("Message a", "Message b"), stored())
        // With c deleted, the last message falls back to the newest remaining one, b.
        assertEquals("Message b", lastMessage())
    }

    @Test
    fun emptyStateUntilOneArrivesAndAgainAfterTheLastIsDeleted() {
        val rv = openTab()
        // tv_msg sits beside the RecyclerView in the same parent, so it is looked up there.
        val empty = (rv.parent as View).findViewById<TextView>(R.id.tv_msg)
        assertEquals(View.VISIBLE, empty.visibility)
        Functions.addNotificationToDB(app, "Jumuah", "Jumuah at 1pm", "&token=")
        idle()
        assertEquals(listOf(View.GONE, 1), listOf(empty.visibility, rv.childCount))

        // Clearing earlier broadcasts lets single() below see only the widget update sent by the
        // delete.
        shadowOf(app).clearBroadcastIntents()
        swipeLeftAndTapDelete(rv, 0)
        assertEquals(listOf(View.VISIBLE, 0), listOf(empty.visibility, rv.childCount))
        assertEquals(listOf<String>(), stored())
        // Once nothing is left, the preference holds an empty string rather than being removed.
        assertEquals("", lastMessage())
        // single() fails if the delete sent no PrayerWidget broadcast, or more than one.
        val widget = shadowOf(app).broadcastIntents.single { it.component?.className == PrayerWidget::class.java.name }
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, widget.action)
    }

    @Test
    fun pageMadeAgainListsEachNotificationOnce() {
        for (n in listOf("a", "b")) Functions.addNotificationToDB(app, "Title $n", "Message $n", "&token=")
        val fm = (openTab().context as HomeActivity).supportFragmentManager
        val fragment = fm.fragments.first { it is NotificationsFragment }
        // Detaching and then attaching destroys and recreates the fragment's view while keeping
        // the fragment. If the old database listener stayed alongside the new one, Title c would
        // appear twice.
        fm.beginTransaction().detach(fragment).commitNow() // as the pager does: a new view on the same fragment
        fm.beginTransaction().attach(fragment).commitNow()
        idle()
        Functions.addNotificationToDB(app, "Title c", "Message c", "&token=")
        idle()
        assertEquals(listOf("Title c", "Title b", "Title a"), titles(fragment.requireView().findViewById(R.id.rv_notifications)))
    }

    @Test
    fun oneRemovedElsewhereLeavesTheList() {
        for (n in listOf("a", "b", "c")) Functions.addNotificationToDB(app, "Title $n", "Message $n", "&token=")
        val rv = openTab()
        // stored("pushID") returns keys in insertion order, so index 2 is the node of "c".
        mine.child(stored("pushID")[2]).removeValue() // another client removes "c"
        idle()
        assertEquals(listOf("Title b", "Title a"), titles(rv))
        assertEquals("Message b", lastMessage())
    }

    private fun openTab(): RecyclerView {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is clicked.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.ll_notifications).performClick()
        idle()
        return home.findViewById(R.id.rv_notifications)
    }

    /** Drags the row left past half the width, lets the swipe settle, draws a frame, taps Delete. */
    private fun swipeLeftAndTapDelete(rv: RecyclerView, row: Int) {
        val item = rv.findViewHolderForAdapterPosition(row)!!.itemView
        val y = (item.top + item.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        // All events share the down time t and offset their event time by at, which gives the
        // swipe helper a real velocity.
        fun touch(action: Int, x: Float, at: Long) = rv.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, rv.width - 10f, 0)
        // Ten 8% steps over 200 ms move the finger from width-10 to about 0.2·width-10. The up at
        // 0.1·width makes the total drag close to 90% of the width, well past half.
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, rv.width - 10f - i * rv.width * 0.08f, i * 20L)
        touch(MotionEvent.ACTION_UP, rv.width * 0.1f, 220)
        // The swipe's settle animation runs on the main looper, so a second of looper time lets it
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Robolectric draws no frames by itself: one frame lays the revealed Delete button out
        rv.draw(Canvas(Bitmap.createBitmap(rv.width, rv.height, Bitmap.Config.ARGB_8888)))
        val s = SystemClock.uptimeMillis()
        // The tap lands 20 px in from the right edge at the row's vertical middle, where the
        // revealed Delete button is laid out.
        rv.dispatchTouchEvent(MotionEvent.obtain(s, s, MotionEvent.ACTION_DOWN, rv.width - 20f, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(s, s + 50, MotionEvent.ACTION_UP, rv.width - 20f, y, 0))
        idle()
    }

    /**
     * Only laid-out children are read, so the result is what is on screen, top to bottom.
     */
    private fun titles(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }

    private fun lastMessage() = app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("last_notification_msg", null)

    private fun stored(field: String = "message"): List<String> {
        var messages = listOf<String>()
        mine.addListenerForSingleValueEvent(object : ValueEventListener {
            // The !! makes a record without the requested field fail the test instead of being
            // skipped.
            override fun onDataChange(snapshot: DataSnapshot) { messages = snapshot.children.map { it.child(field).getValue(String::class.java)!! } }
            override fun onCancelled(error: DatabaseError) {}
        })
        // The single-value callback is delivered on the main looper, so messages stays empty until
        // idle runs it.
        idle()
        return messages
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
