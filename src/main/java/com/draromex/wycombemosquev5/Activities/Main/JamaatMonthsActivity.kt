/*
 * Lets the user pick one of twelve month cards and opens JamaatTimeActivity for that month.
 * onCreate inflates the binding, sets it as the content and calls initUI, which does nothing but
 * wire the click listeners. Every card listener starts JamaatTimeActivity with two string extras.
 * "send_title" holds the month's name and "send_month_number" holds its index. The receiving
 * activity has to read both keys by these exact names.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.databinding.ActivityJamaatMonthsBinding

class JamaatMonthsActivity : AppCompatActivity() {
    /**
     * Used as the source context when each listener builds its Intent.
     */
    private var context: JamaatMonthsActivity = this
    private lateinit var binding: ActivityJamaatMonthsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJamaatMonthsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
    }

    /**
     * Must run after the binding is assigned, because the listeners are attached to its views.
     */
    private fun initUI()
    {
        clickListeners()
    }

    // Month numbers are sent zero-based (January = "0")
    private fun clickListeners()
    {
        // The toolbar's navigation icon behaves the same as the system back action.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // The index is the month's position minus one, for example January sends "0" and December
        // sends "11". This lines up with java.util.Calendar's month constants. Both extras are
        // Strings, not Ints, so the receiver must read them as strings and parse the number
        // itself.
        binding.cvJan.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                .putExtra("send_title", "January")
                .putExtra("send_month_number", "0"))
        }

        // Each following card repeats the same pattern with the index one higher.
        binding.cvFeb.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "February")
                    .putExtra("send_month_number", "1"))
        }

        binding.cvMar.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "March")
                    .putExtra("send_month_number", "2"))
        }

        binding.cvApr.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "April")
                    .putExtra("send_month_number", "3"))
        }

        binding.cvMay.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "May")
                    .putExtra("send_month_number", "4"))
        }

        binding.cvJune.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "June")
                    .putExtra("send_month_number", "5"))
        }

        binding.cvJuly.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "July")
                    .putExtra("send_month_number", "6"))
        }

        binding.cvAug.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "August")
                    .putExtra("send_month_number", "7"))
        }

        binding.cvSep.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "September")
                    .putExtra("send_month_number", "8"))
        }

        binding.cvOct.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "October")
                    .putExtra("send_month_number", "9"))
        }

        // November and December send two-digit strings, so the receiver cannot assume the number
        // is a single character.
        binding.cvNov.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "November")
                    .putExtra("send_month_number", "10"))
        }

        binding.cvDec.setOnClickListener {
            startActivity(
                Intent(context, JamaatTimeActivity::class.java)
                    .putExtra("send_title", "December")
                    .putExtra("send_month_number", "11"))
        }
    }
}
