/*
 * Shows the jamaat timetable for one month: it inflates a view-binding layout, sets the toolbar
 * title from the launching intent, wires the back arrow and puts a JamaatTimeFragment into the
 * screen through Functions.setFragment.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.Fragments.JamaatTimeFragment
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.databinding.ActivityJamaatTimeBinding

class JamaatTimeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityJamaatTimeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityJamaatTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
    }

    private fun initUI()
    {
        getIntentValues()
        clickListeners()
        // The fragment is attached after the toolbar title is set, so the title is already in
        // place when the fragment shows.
        Functions.setFragment(this, JamaatTimeFragment())
    }

    /**
     * Reads the same "send_title" and "send_month_number" extras that PrayerMonthsActivity puts on
     * its intents; it is public so callers outside this class can get the month number.
     */
    fun getIntentValues(): String {
        val month = intent.getStringExtra("send_title")
        binding.toolbar.title = "Jamaat Time - $month"
        // If the extra is missing, Kotlin's nullable toString() returns the text "null", not null.
        return intent.getStringExtra("send_month_number").toString()
    }

    private fun clickListeners()
    {
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
