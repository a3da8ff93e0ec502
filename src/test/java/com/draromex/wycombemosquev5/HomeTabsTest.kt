/*
 * Tests of Home's navigation: bottom-bar taps and pager swipes, launch actions that open another
 * screen or page, and the videos card. Browse holds helpers shared with other browsing tests. Each
 * home() call loads the data for 2 March 2025 and builds a new HomeActivity. started() drains the
 * activities recorded since the last call, so callers drain it before a tap and read it
 * afterwards. install() registers a package that handles http views and makes starts fail when no
 * activity resolves.
 */
package com.draromex.wycombemosquev5

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.draromex.wycombemosquev5.Activities.Main.ContactUsActivity
import com.draromex.wycombemosquev5.Activities.Main.DonationActivity
import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Activities.Main.MosqueRadiosActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** Shared steps of the browsing tests: Home with the sample data of 2 March 2025, taps, rows. */
internal object Browse {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs all due main-looper work, so posted UI updates are in place before checks.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A null action is a plain launch; the others pick a screen or a page.
     */
    fun home(action: String? = null): HomeActivity {
        SampleData.load(LocalDate.of(2025, 3, 2))
        val intent = Intent(app, HomeActivity::class.java).setAction(action)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Every activity started since the last call, oldest first. */
    fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()

    /** Taps the view [id] of an activity or a row and sets up the screen of [cls] that the tap started. */
    fun <T : Activity> open(from: Any, id: Int, cls: Class<T>): T {
        // Drains earlier starts so only those from this tap are searched.
        started()
        view(from, id).performClick()
        // The last start of cls after the tap; throws if the tap started none.
        val intent = started().last { it.component?.className == cls.name }
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** The row at [pos] as the list's adapter creates and binds it. */
    @Suppress("UNCHECKED_CAST")
    fun row(rv: RecyclerView, pos: Int): View {
        // The unchecked cast lets the test create and bind a holder of any view type.
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Built and bound directly, without a layout pass, so every position can be read even if
        // it is off screen.
        return adapter.createViewHolder(rv, adapter.getItemViewType(pos)).also { adapter.bindViewHolder(it, pos) }.itemView
    }

    /**
     * For each position, the texts of the given view ids in that row.
     */
    fun rows(rv: RecyclerView, vararg ids: Int) =
        (0 until rv.adapter!!.itemCount).map { p -> row(rv, p).let { r -> ids.map { text(r, it) } } }

    /** The view [id] in an activity or a view. */
    fun view(v: Any, id: Int): View = if (v is Activity) v.findViewById(id) else (v as View).findViewById(id)

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    fun text(v: Any, id: Int) = (view(v, id) as TextView).text.toString()

    fun title(a: Activity) = a.findViewById<Toolbar>(R.id.toolbar).title.toString()

    /** Installs an app that takes http links (ACTION_VIEW); from then on a start no app takes fails. */
    fun install(pkg: String) {
        // A launchable activity named "<pkg>.Main" in the given package.
        val c = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(c)
        shadowOf(app.packageManager).addIntentFilterForActivity(c, IntentFilter(Intent.ACTION_VIEW)
            .apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        // From here on, a start that no registered activity resolves throws
        // ActivityNotFoundException.
        shadowOf(app).checkActivities(true)
    }
}

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    private val youtube = "http://www.youtube.com/c/ExampleChannel/playlists"

    /**
     * Checks the pager page and the optional title; only the current tab's label is visible, and
     * it is white, while the others are GONE.
     */
    private fun shows(home: HomeActivity, page: Int, label: Int, title: String? = null) {
        assertEquals(page, home.findViewById<ViewPager>(R.id.view_pager).currentItem)
        title?.let { assertEquals(it, Browse.text(home, R.id.tv_title)) }
        for (id in listOf(R.id.tv_home, R.id.tv_settings, R.id.tv_notifications)) {
            val tv = home.findViewById<TextView>(id)
            assertEquals(if (id == label) View.VISIBLE else View.GONE, tv.visibility)
            if (id == label) assertEquals(Color.WHITE, tv.currentTextColor)
        }
    }

    @Test
    fun bottomBarTapsAndSwipesSwitchPageTitleAndHighlight() {
        val home = Browse.home()
        shows(home, 0, R.id.tv_home, "Wycombe Mosque")
        home.findViewById<View>(R.id.ll_settings).performClick()
        shows(home, 1, R.id.tv_settings, "Settings")
        home.findViewById<View>(R.id.ll_notifications).performClick()
        shows(home, 2, R.id.tv_notifications, "Notifications")
        home.findViewById<View>(R.id.ll_home).performClick()
        shows(home, 0, R.id.tv_home, "Wycombe Mosque")

        val pager = home.findViewById<ViewPager>(R.id.view_pager)
        for ((page, label) in listOf(1 to R.id.tv_settings, 2 to R.id.tv_notifications)) {
            // Dragging left by 60% of the pager's width moves one page forward.
            pager.beginFakeDrag(); pager.fakeDragBy(-0.6f * pager.width); pager.endFakeDrag()
            Browse.idle()
            shows(home, page, label)
        }
    }

    @Test
    fun widgetAndPushActionsOpenTheirScreenOrPage() {
        for ((action, cls) in listOf("open_contact_us_activity" to ContactUsActivity::class.java,
            "open_radio_activity" to MosqueRadiosActivity::class.java, "open_donation_activity" to DonationActivity::class.java)) {
            Browse.home(action)
            // The action is the failure message; each action must start its screen exactly once.
            assertEquals(action, 1, Browse.started().count { it.component?.className == cls.name })
        }
        Browse.home("open_youtube_activity")
        // The YouTube action sends an ACTION_VIEW aimed at the YouTube package.
        assertEquals("com.google.android.youtube", Browse.started().single { it.action == Intent.ACTION_VIEW }.`package`)
        shows(Browse.home("open_settings_fragment"), 1, R.id.tv_settings, "Settings")
        shows(Browse.home("open_notifications_fragment"), 2, R.id.tv_notifications, "Notifications")
    }

    @Test
    fun videosCardOpensTheYouTubeApp() {
        val home = Browse.home()
        // With the YouTube package installed, the card's start resolves within that package.
        Browse.install("com.google.android.youtube")
        Browse.started()
        home.findViewById<View>(R.id.cv_videos).performClick()
        val intent = Browse.started().single()
        assertEquals("com.google.android.youtube", intent.`package`)
        assertEquals(youtube, intent.dataString)
    }

    @Test
    fun videosFallBackToTheBrowserWithoutTheYouTubeApp() {
        val home = Browse.home()
        // Only a browser is installed: the one start recorded names no package.
        Browse.install("com.android.browser")
        Browse.started()
        home.findViewById<View>(R.id.cv_videos).performClick()
        val intent = Browse.started().single()
        assertNull(intent.`package`)
        assertEquals(youtube, intent.dataString)
    }
}
