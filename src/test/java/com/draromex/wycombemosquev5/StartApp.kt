/*
 * Launches the app's LAUNCHER activity under Robolectric and waits 1500 ms on the main looper. It
 * then builds whatever activity the splash started, prints the visible texts of both screens, and
 * draws the second one into a 1080 by 2200 PNG.
 */
package com.draromex.wycombemosquev5

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import java.time.Duration

/**
 * The start (README): the app under Robolectric with the sample data, from its LAUNCHER activity
 * to the screen that shows after the splash. Left out of the test run; `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        SampleData.load()
        SampleData.startHijriServer()
        val context = RuntimeEnvironment.getApplication()
        // The class is taken from the manifest's launch intent and loaded by name, so the test
        // never names the splash class; the !! fails the test when no launcher activity is
        // declared.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(Activity::class.java.classLoader!!
            .loadClass(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        println("Started: ${splash.javaClass.simpleName}  ${texts(splash.window.decorView)}")
        // Advances the main looper clock by 1500 ms so work the splash delayed can run; with a
        // shorter wait nextStartedActivity may still be null, and next.component then throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        val next = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(Activity::class.java.classLoader!!
            .loadClass(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen after 1500 ms: ${screen.javaClass.simpleName}")
        println("Texts: ${texts(screen.window.decorView)}")

        val root = screen.window.decorView
        // Measured exactly and laid out to the bitmap's size so the drawing fills it; NATIVE
        // graphics mode is what makes draw produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2200)
        val bmp = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // Resolved against the working directory of the test run.
        val png = File("target/start-screen.png")
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${png.absolutePath}")
    }

    /**
     * Collects visible non-blank TextView texts depth first in child order; a hidden group drops
     * all its descendants.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
