/*
 * An end-to-end launch test. The splash screen runs for 1500 ms of looper time and must finish and
 * start Home. The intent it started is then used to build Home, and the visible cards on Home's
 * first fragment are counted.
 */
package com.draromex.wycombemosquev5

import android.os.Looper
import android.view.View
import androidx.cardview.widget.CardView
import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Activities.StartUp.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherReachesHomeWithItsNineCards() {
        SampleData.load()
        SampleData.startHijriServer()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash hands over to Home only after this delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The first fragment is the home page.
        val page = home.supportFragmentManager.fragments[0].requireView()
        var shown = 0
        // Recursive walk that counts visible CardViews at any depth; a hidden card is not counted,
        // but its children are still searched.
        fun count(v: View) {
            if (v is CardView && v.visibility == View.VISIBLE) shown++
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) count(v.getChildAt(i))
        }
        count(page)
        // Nine cards must be visible on the home page.
        assertEquals(9, shown)
    }
}
