/*
 * Simulates a topic push by calling MyFirebaseMessagingService.onMessageReceived directly and
 * taking the content intent of the posted notification. HomeActivity is then opened with that
 * intent to check the Notifications tab and its dialog. The dialog's close and save buttons are
 * checked against the "data" preferences and this device's node in the Realtime Database. clear
 * empties that node before each test. idle follows each step so that database callbacks and UI
 * work queued on the main looper run before the assertions.
 */
package com.draromex.wycombemosquev5

import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Activities.Main.PreviewImageActivity
import com.draromex.wycombemosquev5.Models.Notifications
import com.draromex.wycombemosquev5.Notifications.Service.MyFirebaseMessagingService
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A push on topic "android" → notification → its tap opens the Notifications tab with the dialog. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Saved notifications go under notifications/<DEVICE_ID>, the node that stored() reads.
     */
    private val mine = FirebaseDatabase.getInstance().reference.child("notifications").child(DeviceIdPlugin.DEVICE_ID)

    @Before
    fun clear() {
        mine.removeValue()
        idle()
    }

    @Test
    fun pushShowsANotificationWhoseTapOpensTheDialog() {
        // The image sits under ".../images/<name>" like the app's storage links, here on this machine
        val img = File("target/images/eid.png").absoluteFile
        // The app's placeholder drawable is copied in as the image file.
        File("src/main/res/drawable/place_holder_img.png").copyTo(img, overwrite = true)
        val tap = push("Eid prayer", "Eid prayer at 8am", "file://${img.path}")
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Eid prayer", posted.extras.getString("android.title"))
        assertEquals("Eid prayer at 8am", posted.extras.getString("android.text"))

        val home = open(tap)
        // The pager shows page index 2, which the title confirms is the Notifications tab.
        assertEquals(2, home.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals("Notifications", home.findViewById<TextView>(R.id.tv_title).text.toString())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Eid prayer", text(dialog, R.id.tv_title))
        assertEquals("Eid prayer at 8am", text(dialog, R.id.tv_text))
        // The dialog's time is today's day and short month name in English.
        assertEquals(SimpleDateFormat("dd MMM", Locale.ENGLISH).format(Date()), text(dialog, R.id.tv_time))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.card_view).visibility)

        dialog.findViewById<View>(R.id.iv_img).performClick()
        val preview = shadowOf(home).nextStartedActivity
        assertEquals(PreviewImageActivity::class.java.name, preview.component!!.className)
        // In the link handed to the preview, the slash before the file name arrives as %2F while
        // the rest of the path is unchanged.
        assertEquals("file://${img.parent}%2Feid.png", preview.getStringExtra("send_img"))
    }

    @Test
    fun closeKeepsTheDialogForNextTimeWhileSaveStoresItOnce() {
        val tap = push("Fundraiser", "Dinner on Saturday", "&token=")
        open(tap)
        // Close hides the dialog but leaves is_notification_clicked set and writes nothing to the
        // database.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cv_close).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(prefs().getBoolean("is_notification_clicked", false))
        assertEquals(0, stored().size)

        open(tap) // the next open with this action (the widget's last-message tap sends the same)
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again.isShowing)
        // Taking the time just before save gives a lower bound for the stored timestamp.
        val before = System.currentTimeMillis()
        again.findViewById<View>(R.id.cv_save).performClick()
        idle()
        assertFalse(again.isShowing)
        // A default of true means this passes only if the flag was actually stored as false.
        assertFalse(prefs().getBoolean("is_notification_clicked", true))
        val (key, saved) = stored().single()
        // The record's own pushID must equal the key of the node it is stored under.
        assertEquals(listOf("Fundraiser", "Dinner on Saturday", "&token=", key), listOf(saved.title, saved.message, saved.url, saved.pushID))
        assertTrue(saved.time!!.toLong() in before..System.currentTimeMillis())

        open(tap)
        // With the flag cleared, a further open creates no new dialog, so the latest dialog is
        // still the saved one.
        assertSame(again, ShadowDialog.getLatestDialog())
    }

    @Test
    fun imageCardHiddenWhenThePushHasNoImage() {
        // The sender's "no image" form, then a message without the url key at all
        for (url in listOf("&token=", null)) {
            open(push("Notice", "Car park closed", url))
            val card = ShadowDialog.getLatestDialog().findViewById<View>(R.id.card_view)
            // The card is hidden asynchronously, so the loop polls for up to about five seconds
            // before asserting.
            for (i in 1..50) if (card.visibility != View.GONE) { Thread.sleep(100); idle() }
            assertEquals(View.GONE, card.visibility)
        }
    }

    /** Plays the FCM server: hands the message to the service Robolectric starts; returns the tap. */
    private fun push(title: String, content: String, url: String?): Intent {
        // The message carries only data fields, so the service itself must build and post the
        // notification.
        val msg = RemoteMessage.Builder("/topics/android").addData("title", title).addData("content", content)
        if (url != null) msg.addData("url", url)
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(msg.build())
        // last() takes the newest posted notification, and savedIntent is the Intent wrapped in
        // its content PendingIntent.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        return shadowOf(posted.contentIntent).savedIntent
    }

    private fun open(intent: Intent): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idle()
        return home
    }

    private fun stored(): List<Pair<String, Notifications>> {
        var all = listOf<Pair<String, Notifications>>()
        mine.addListenerForSingleValueEvent(object : ValueEventListener {
            // Each child is paired with its key so that pushID can be compared against it. The !!
            // fails on any node that does not map to Notifications.
            override fun onDataChange(snapshot: DataSnapshot) { all = snapshot.children.map { it.key!! to it.getValue(Notifications::class.java)!! } }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return all
    }

    private fun prefs() = app.getSharedPreferences("data", Context.MODE_PRIVATE)

    private fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
