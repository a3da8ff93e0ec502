/*
 * Shows a fixed list of contact entries in a recycler view. onCreate inflates the view binding and
 * sets it as the content, then initUI wires the toolbar's back navigation and fills the list with
 * five hardcoded ContactUs records before handing the list to ContactUsAdapter. Nothing is loaded
 * from outside; all of the data is written in this activity.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.Adapters.Recycler.ContactUsAdapter
import com.draromex.wycombemosquev5.Models.ContactUs
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.databinding.ActivityContactUsBinding

class ContactUsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before initUI runs, so every helper below can use it.
     */
    private lateinit var binding: ActivityContactUsBinding
    /**
     * Filled only by setAdapter and then passed to the adapter.
     */
    private val contactUsArrayList = ArrayList<ContactUs>()
    private lateinit var adapter: ContactUsAdapter
    private var context: ContactUsActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
    }

    private fun initUI() {
        // Called first, before the listeners and the list are set up.
        Functions.disableDarkMode()
        clickListeners()
        setAdapter()
    }

    private fun clickListeners() {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setAdapter() {
        // Arguments are, in order: the name, a multi-line address split with \n, a phone number or
        // "N/A" when there is none, and a map link.
        val model1 = ContactUs("Riverside Prayer Hall", "1 Sample Street\nExampletown\nShire\nAB1 1AA", "01632 960 001", "https://goo.gl/maps/ExamplePlace1")
        val model2 = ContactUs("Hillview Prayer Hall", "2 Sample Avenue\nExampletown\nShire\nAB1 2AB", "N/A", "https://goo.gl/maps/ExamplePlace2")
        val model3 = ContactUs("Greenway Prayer Hall", "3 Sample Lane\nExampletown\nShire\nAB1 3AC", "01632 960 002", "https://goo.gl/maps/ExamplePlace3")
        val model4 = ContactUs("Oakfield Prayer Hall", "Sample Approach\nExampletown\nShire\nAB1 4AD", "N/A", "https://goo.gl/maps/ExamplePlace4")
        val model5 = ContactUs("Burial Ground", "Sample Burial Ground\nExamplevillage\nExampletown \nShire\nAB1 5AE", "N/A", "https://goo.gl/maps/ExamplePlace5")

        contactUsArrayList.add(model1)
        contactUsArrayList.add(model2)
        contactUsArrayList.add(model3)
        contactUsArrayList.add(model4)
        contactUsArrayList.add(model5)

        // Built only after all five records are added, so the adapter starts with the full list.
        adapter = ContactUsAdapter(context, contactUsArrayList)
        binding.rvContactUs.adapter = adapter
    }
}
