/*
 * Shows one month's prayer start times: the intent supplies a title and a month key, the month key
 * picks a node under FireRef.MOSQUE_REF, and each child of its "days" node becomes a PrayerTime
 * row shown by MonthsDetailAdapter. The read happens once, so later database edits don't appear
 * until the screen is opened again. The progress bar is shown before the read and hidden when the
 * adapter is set or the read is cancelled.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.Adapters.Recycler.MonthsDetailAdapter
import com.draromex.wycombemosquev5.Models.PrayerTime
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.databinding.ActivityPrayerStartTimeBinding
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class PrayerStartTimeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrayerStartTimeBinding

    private var adapter: MonthsDetailAdapter? = null
    /**
     * Filled only inside onDataChange and then handed to the adapter, so it is complete before
     * setAdapter runs.
     */
    private var prayerTimeArrayList = ArrayList<PrayerTime>()
    private var context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrayerStartTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()

    }

    private fun initUI() {

        getIntentValues()
        clickListeners()


    }

    private fun clickListeners() {

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

    }

    private fun getIntentValues() {

        val title = intent.getStringExtra("send_title")
        val monthNumber = intent.getStringExtra("send_month_number")

        binding.toolbar.title = "Start Time - $title"

        // The intent must carry "send_month_number"; if the extra is missing, this throws before
        // any read starts.
        getPrayerTime(monthNumber!!)



    }


    private fun getPrayerTime(monthNo: String) {

        binding.progressBar.visibility = View.VISIBLE

        FireRef.MOSQUE_REF.child(monthNo).child("days")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Cleared first so the list holds only this snapshot's days.
                    prayerTimeArrayList.clear()
                    // Children that can't be read as a PrayerTime give null and are skipped, so
                    // the list can be shorter than the number of stored days.
                    for (i in snapshot.children) {
                        val day = i.getValue(PrayerTime::class.java)
                        day?.let { prayerTimeArrayList.add(it) }
                    }
                    setAdapter()
                }

                override fun onCancelled(error: DatabaseError) {
                    binding.progressBar.visibility = View.GONE
                }

            })

    }

    private fun setAdapter() {
        adapter = MonthsDetailAdapter(context, prayerTimeArrayList)
        binding.rvMonthsDetail.adapter = adapter
        binding.progressBar.visibility = View.GONE
    }
}
