/*
 * Exercises the screens reached from HomeActivity's cards: mosque radios, contact us, Friday
 * sermons, donation and image preview. The helpers imported from Browse open the screens and
 * collect the started activities. Each test checks what leaves the screen: stream URIs on the
 * VideoView shadow, started intents, toasts, the WebView's last loaded URL and the bitmap the
 * preview shows. The image test serves a PNG from a local HttpServer held back by a latch, so the
 * placeholder can be seen before the real image arrives.
 */
package com.draromex.wycombemosquev5

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draromex.wycombemosquev5.Activities.Main.ContactUsActivity
import com.draromex.wycombemosquev5.Activities.Main.DonationActivity
import com.draromex.wycombemosquev5.Activities.Main.MosqueRadiosActivity
import com.draromex.wycombemosquev5.Activities.Main.PreviewImageActivity
import com.draromex.wycombemosquev5.Activities.Main.StreamingActivity
import com.draromex.wycombemosquev5.Activities.Main.WebViewActivity
import com.draromex.wycombemosquev5.Browse.app
import com.draromex.wycombemosquev5.Browse.home
import com.draromex.wycombemosquev5.Browse.idle
import com.draromex.wycombemosquev5.Browse.open
import com.draromex.wycombemosquev5.Browse.row
import com.draromex.wycombemosquev5.Browse.rows
import com.draromex.wycombemosquev5.Browse.started
import com.draromex.wycombemosquev5.Browse.text
import com.draromex.wycombemosquev5.Browse.title
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.stripe.android.view.CardInputWidget
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun radioCardsPlayTheirOwnStreamOncePrepared() {
        val radios = open(home(), R.id.cv_mosque_radios, MosqueRadiosActivity::class.java)
        val rv = radios.findViewById<RecyclerView>(R.id.rv_mosque_radios)
        // The radio cards are laid out two to a row.
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
        // Rows must appear in this order, and each row opens its own stream.
        val streams = listOf("Jubilee Road" to "http://radio-one.example", "Townfield House" to "http://radio-two.example",
            "Castlefield" to "http://radio-three.example", "Micklefield" to "http://radio-four.example")
        assertEquals(streams.map { listOf(it.first) }, rows(rv, R.id.tv_name))
        for ((i, stream) in streams.withIndex()) {
            val screen = open(row(rv, i), R.id.card_view, StreamingActivity::class.java)
            val video = shadowOf(screen.findViewById<VideoView>(R.id.video_view))
            assertEquals(stream.first, title(screen))
            assertEquals(stream.second, video.videoURIString)
            // Playback must not have started before the player reports that it is prepared.
            assertNotEquals(ShadowVideoView.START, video.currentVideoState)
            // Calling the captured listener reports preparation finished; only then does the
            // screen start playback.
            video.onPreparedListener.onPrepared(null)
            assertEquals(ShadowVideoView.START, video.currentVideoState)
        }
    }

    @Test
    fun contactMapAndPhoneOpenTheirApps() {
        val contact = open(home(), R.id.cv_contact_us, ContactUsActivity::class.java)
        val rv = contact.findViewById<RecyclerView>(R.id.rv_contact_us)
        // The contact list has five entries; rows 1, 3 and 4 have no phone number.
        assertEquals(5, rv.adapter!!.itemCount)
        val first = row(rv, 0)
        first.findViewById<View>(R.id.btn_map).performClick()
        first.findViewById<View>(R.id.ll_ph_no).performClick()
        // In click order, the map button opens a VIEW intent on the row's map link and the phone
        // row opens a DIAL intent on its tel: URI.
        assertEquals(listOf("${Intent.ACTION_VIEW} https://goo.gl/maps/ExamplePlace1", "${Intent.ACTION_DIAL} tel:01632 960 001"),
            started().map { "${it.action} ${it.data}" })
    }

    @Test
    fun contactRowsWithoutANumberToastInsteadOfDialling() {
        val contact = open(home(), R.id.cv_contact_us, ContactUsActivity::class.java)
        val rv = contact.findViewById<RecyclerView>(R.id.rv_contact_us)
        for (i in listOf(1, 3, 4)) {
            // Resetting first makes the check read only this row's toast.
            ShadowToast.reset()
            val r = row(rv, i)
            assertEquals("N/A", text(r, R.id.tv_ph_no))
            r.findViewById<View>(R.id.ll_ph_no).performClick()
            assertEquals("Contact no not found!", ShadowToast.getTextOfLatestToast())
        }
        // No row without a number starts any activity.
        assertEquals(emptyList<Intent>(), started())
    }

    @Test
    fun sermonsCardLoadsTheSermonsPage() {
        val web = open(home(), R.id.cv_friday_sermons, WebViewActivity::class.java)
        assertEquals("Friday Sermons", title(web))
        assertEquals("https://soundcloud.com/sample_user/sets/friday-sermons",
            shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun otherWebTypesLoadNothing() {
        // send_type chooses the page to load; for "videos" nothing is loaded.
        val intent = Intent(app, WebViewActivity::class.java).putExtra("send_title", "Videos").putExtra("send_type", "videos")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertNull(shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    /**
     * Fills the card widget's child fields in order, presses Pay and returns the latest toast
     * text, or null if no toast appeared.
     */
    private fun pay(activity: DonationActivity, vararg card: String): CharSequence? {
        val widget = activity.findViewById<CardInputWidget>(R.id.cardInputWidget)
        card.forEachIndexed { i, s -> (widget.getChildAt(i) as EditText).setText(s) }
        activity.findViewById<View>(R.id.btn_pay_now).performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun donationWithACompleteCardIsAnsweredUnpaid() {
        val donation = open(home(), R.id.cv_donation, DonationActivity::class.java)
        assertEquals("£10.00", text(donation, R.id.tv_price))
        // A complete test card still ends in a not-completed message; only its start is checked.
        assertTrue(pay(donation, "4242424242424242", "12/30", "123")!!.startsWith("Payment was not completed"))
    }

    @Test
    fun payWithoutACompleteCardSaysSo() {
        val donation = open(home(), R.id.cv_donation, DonationActivity::class.java)
        // Leaving out the CVC is enough to get the incomplete-card message.
        assertEquals("Please enter complete card details", pay(donation, "4242", "12/30"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun notificationImageTapPreviewsTheServedImage() {
        // A 3 x 2 PNG served from this machine.
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==")
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler waits on this latch before answering, so the preview keeps its placeholder
        // until countDown releases the response.
        val answer = CountDownLatch(1)
        server.createContext("/adhan.png") { answer.await(10, TimeUnit.SECONDS); it.sendResponseHeaders(HttpURLConnection.HTTP_OK, png.size.toLong()); it.responseBody.use { o -> o.write(png) } }
        server.start()
        try {
            val sp = SharedPref(app)
            // These preferences give HomeActivity a tapped notification to show, so opening it
            // with open_notifications_fragment brings up the dialog.
            sp.saveBoolean("is_notification_clicked", true)
            sp.saveString("title", "Eid")
            sp.saveString("content", "Eid prayer at 8")
            sp.saveString("url", "http://127.0.0.1:${server.address.port}/adhan.png")
            home("open_notifications_fragment")
            // Takes the intents started so far off the queue, so single() below sees only the
            // preview.
            started()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_img).performClick()
            val intent = started().single()
            val preview = Robolectric.buildActivity(PreviewImageActivity::class.java, intent).setup().get()
            val image = preview.findViewById<ImageView>(R.id.iv_zoom)
            fun bitmap() = (image.drawable as BitmapDrawable).bitmap
            val placeholder = (app.getDrawable(R.drawable.place_holder_img) as BitmapDrawable).bitmap
            // The server is still held back, so the preview must be showing the placeholder.
            assertTrue(bitmap().sameAs(placeholder))
            answer.countDown()
            val end = System.currentTimeMillis() + 10_000
            // Glide loads on background threads, so the loop keeps running the main looper until
            // the final bitmap is set or ten seconds pass.
            while (bitmap().sameAs(placeholder) && System.currentTimeMillis() < end) {
                Thread.sleep(20); idle()
            }
            // Glide fits the red 3 x 2 image to the view, keeping its shape.
            assertEquals(1.5, bitmap().width / bitmap().height.toDouble(), 0.01)
            // The centre pixel must be the image's red.
            assertEquals(Color.RED, bitmap().getPixel(bitmap().width / 2, bitmap().height / 2))
        } finally {
            // Released again here so a failed assertion never leaves the server thread waiting.
            answer.countDown()
            server.stop(0)
        }
    }
}
