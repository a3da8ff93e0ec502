/*
 * Month picker that opens PrayerStartTimeActivity for the chosen month. Each of the twelve cards
 * starts that activity with two string extras: "send_title", the full month name for the toolbar,
 * and "send_month_number", a zero-based month index sent as text. JamaatTimeActivity reads the
 * same two keys, so this pair of extras is the contract between these screens.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.databinding.ActivityPrayerMonthsBinding

class PrayerMonthsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrayerMonthsBinding
    private val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrayerMonthsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
    }

    private fun initUI() {
        clickListeners()
    }

    /**
     * The month number is zero-based text: January sends "0", June "5" and December "11". A
     * receiver that wants a number must parse it. To add or reorder cards, keep each label matched
     * with its index.
     */
    private fun clickListeners() {
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.cvJan.setOnClickListener {
            // Each card opens a new PrayerStartTimeActivity and leaves this screen on the back
            // stack. Pressing back returns to the month list.
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","January").putExtra("send_month_number","0"))
        }
        binding.cvFeb.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","February").putExtra("send_month_number","1"))
        }
        binding.cvMar.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","March").putExtra("send_month_number","2"))
        }
        binding.cvApr.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","April").putExtra("send_month_number","3"))
        }
        binding.cvMay.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","May").putExtra("send_month_number","4"))
        }
        binding.cvJune.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","June").putExtra("send_month_number","5"))
        }
        binding.cvJuly.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","July").putExtra("send_month_number","6"))
        }
        binding.cvAug.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","August").putExtra("send_month_number","7"))
        }
        binding.cvSep.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","September").putExtra("send_month_number","8"))
        }
        binding.cvOct.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","October").putExtra("send_month_number","9"))
        }
        binding.cvNov.setOnClickListener {
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","November").putExtra("send_month_number","10"))
        }
        binding.cvDec.setOnClickListener {
            // The last card sends index "11". This is one less than the calendar month number, so
            // a receiver that expects 1 to 12 would be off by one.
            startActivity(Intent(context, PrayerStartTimeActivity::class.java).putExtra("send_title","December").putExtra("send_month_number","11"))
        }
    }
}
