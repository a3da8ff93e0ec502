/*
 * A home screen of cards, each of which starts another screen when tapped. The view binding is
 * inflated in onCreateView. initUI then calls Functions.disableDarkMode and wires the click
 * listeners, so each time the view is recreated the listeners are attached to the new binding.
 */
package com.draromex.wycombemosquev5.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.draromex.wycombemosquev5.Activities.Main.ContactUsActivity
import com.draromex.wycombemosquev5.Activities.Main.DonationActivity
import com.draromex.wycombemosquev5.Activities.Main.JamaatMonthsActivity
import com.draromex.wycombemosquev5.Activities.Main.JumuahTimeActivity
import com.draromex.wycombemosquev5.Activities.Main.MosqueRadiosActivity
import com.draromex.wycombemosquev5.Activities.Main.PrayerMonthsActivity
import com.draromex.wycombemosquev5.Activities.Main.RamadhanTimeTableActivity
import com.draromex.wycombemosquev5.Activities.Main.WebViewActivity
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.databinding.FragmentHomeBinding

class HomeFragment : Fragment() {
    /**
     * Holds the current view's binding. It is reassigned on every onCreateView and must not be
     * read before that.
     */
    private lateinit var binding: FragmentHomeBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHomeBinding.inflate(layoutInflater, container, false)

        initUI()
        return binding.root
    }

    private fun initUI() {
        Functions.disableDarkMode()
        clickListeners()
    }

    private fun clickListeners() {
        // Seven cards start their activity with no extras, using the fragment's context.
        binding.cvPrayerStartTime.setOnClickListener {
            startActivity(Intent(context, PrayerMonthsActivity::class.java))
        }

        binding.cvJamaatTime.setOnClickListener {
            startActivity(Intent(context, JamaatMonthsActivity::class.java))
        }

        binding.cvDonation.setOnClickListener {
            startActivity(Intent(context, DonationActivity::class.java))
        }

        binding.cvMosqueRadios.setOnClickListener {
            startActivity(Intent(context, MosqueRadiosActivity::class.java))
        }

        binding.cvContactUs.setOnClickListener {
            startActivity(Intent(context, ContactUsActivity::class.java))
        }

        binding.cvJumuahTime.setOnClickListener {
            startActivity(Intent(context, JumuahTimeActivity::class.java))
        }

        binding.cvRamadhanTimetable.setOnClickListener {
            startActivity(Intent(context, RamadhanTimeTableActivity::class.java))
        }

        // The sermons card reuses the general web view screen and tells it what to show through
        // two string extras, a title and a type key.
        binding.cvFridaySermons.setOnClickListener {
            startActivity(
                Intent(context, WebViewActivity::class.java).putExtra(
                    "send_title",
                    "Friday Sermons"
                ).putExtra("send_type", "sermons")
            )
        }

        binding.cvVideos.setOnClickListener {
            // requireContext throws IllegalStateException if the fragment is not attached when the
            // click arrives.
            Functions.youtubeIntent(requireContext())
        }
    }

}
