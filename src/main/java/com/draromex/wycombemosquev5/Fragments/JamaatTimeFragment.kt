/*
 * Loads one month's congregational prayer rows for the site chosen in a tab bar and lists them.
 * The month comes from the hosting activity when the view is made, and the first read uses the
 * first site. Each tab selection starts a single read that first records its site in
 * selectedReference. The callbacks fill the shared list and rebuild the adapter only while the
 * fragment is attached and that site is still the latest one asked for.
 */
package com.draromex.wycombemosquev5.Fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.draromex.wycombemosquev5.Activities.Main.JamaatTimeActivity
import com.draromex.wycombemosquev5.Adapters.Recycler.MonthsDetailAdapter
import com.draromex.wycombemosquev5.Models.PrayerTime
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.databinding.FragmentJamaatTimeBinding
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class JamaatTimeFragment : Fragment() {
    private lateinit var binding: FragmentJamaatTimeBinding
    private var prayerTimeArrayList = arrayListOf<PrayerTime>()
    private lateinit var adapter: MonthsDetailAdapter
    /**
     * Month key used in the database path. The hosting activity supplies it before the first read.
     */
    private var monthNo = "0"
    /**
     * The site of the last tab asked for. A read for another site that answers later is dropped.
     */
    private var selectedReference: DatabaseReference? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentJamaatTimeBinding.inflate(layoutInflater, container, false)

        initUI()
        return binding.root
    }

    private fun initUI() {
        clickListeners()
        getMonthNumber()
    }

    private fun getMonthNumber() {
        // The host must be a JamaatTimeActivity, or this cast throws ClassCastException. The
        // opening read uses site 1, matching tab position 0.
        monthNo = (requireActivity() as JamaatTimeActivity).getIntentValues()
        getPrayerTime(monthNo, FireRef.SITE_1_REF)
    }

    private fun clickListeners() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions 0 to 2 map to sites 1 to 3, and any other position loads site 4.
                when(tab.position) {
                    0 -> getPrayerTime(monthNo, FireRef.SITE_1_REF)
                    1 -> getPrayerTime(monthNo, FireRef.SITE_2_REF)
                    2 -> getPrayerTime(monthNo, FireRef.SITE_3_REF)
                    else -> getPrayerTime(monthNo, FireRef.SITE_4_REF)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun getPrayerTime(monthNo: String, reference: DatabaseReference) {
        binding.progressBar.visibility = View.VISIBLE
        selectedReference = reference

        // Reads <site>/congregationalPrayers/<month>/days once, so later changes in the database
        // do not update the list.
        reference.child("congregationalPrayers")
            .child(monthNo).child("days")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Once the user has left the screen or picked another tab, the answer is
                    // dropped.
                    if (!isAdded || reference !== selectedReference) return
                    prayerTimeArrayList.clear()
                    for (data in snapshot.children) {
                        // Children that don't decode to a PrayerTime are skipped, so there can be
                        // fewer rows than children.
                        var model = data.getValue(PrayerTime::class.java)
                        model?.let { prayerTimeArrayList.add(it) }
                    }
                    setAdapter()
                }

                // On failure the list is emptied, so the previous tab's rows are not shown as this
                // tab's.
                override fun onCancelled(error: DatabaseError) {
                    if (!isAdded || reference !== selectedReference) return
                    prayerTimeArrayList.clear()
                    setAdapter()
                }
            })
    }

    private fun setAdapter() {
        // A new adapter is made on every load over the same list object. Hiding the progress bar
        // here ends the load on both success and failure.
        adapter = MonthsDetailAdapter(requireContext(), prayerTimeArrayList)
        binding.rvJamaatTime.adapter = adapter
        binding.progressBar.visibility = View.GONE
    }
}
