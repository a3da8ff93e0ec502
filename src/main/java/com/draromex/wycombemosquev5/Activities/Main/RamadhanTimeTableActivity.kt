/*
 * Loads the Ramadhan timetable in one read of FireRef.RAMADHAN_REF. The "year" child goes into the
 * toolbar title, and each child of "days" becomes a Ramadhan row shown in rv_ramadhan_time_table
 * through RamdhanTimeAdapter. The progress bar stays visible from the start of the read until the
 * adapter is attached or the read is cancelled. On cancel, the list and title stay as they were.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.Adapters.Recycler.RamdhanTimeAdapter
import com.draromex.wycombemosquev5.Models.Ramadhan
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.databinding.ActivityRamadhanTimeTableBinding
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class RamadhanTimeTableActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRamadhanTimeTableBinding
    private var ramdhanTimeList = ArrayList<Ramadhan>()
    private var context = this
    private var adapter: RamdhanTimeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRamadhanTimeTableBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()

    }

    private fun initUI() {

        clickListeners()
        getRamadhanTime()

    }

    private fun clickListeners() {

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

    }

    private fun getRamadhanTime() {

        binding.progressBar.visibility = View.VISIBLE

        FireRef.RAMADHAN_REF.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Cleared before refilling so the list holds only this snapshot's days.
                ramdhanTimeList.clear()

                // Read as a nullable Int; a missing "year" leaves the title without one.
                val year = snapshot.child("year").getValue(Int::class.java)
                // trim drops the trailing space that an empty year leaves, so the title reads
                // "Ramadhan Timetable" with no blank at the end.
                binding.toolbar.title = "Ramadhan Timetable ${year ?: ""}".trim()

                for (i in snapshot.child("days").children) {
                    val day = i.getValue(Ramadhan::class.java)
                    // Days that come back null are skipped rather than added as empty rows.
                    day?.let { ramdhanTimeList.add(it) }
                }
                setAdapter()
            }

            override fun onCancelled(error: DatabaseError) {
                binding.progressBar.visibility = View.GONE
            }

        })

    }

    private fun setAdapter() {
        adapter = RamdhanTimeAdapter(context, ramdhanTimeList)
        binding.rvRamadhanTimeTable.adapter = adapter
        binding.progressBar.visibility = View.GONE
    }


}
