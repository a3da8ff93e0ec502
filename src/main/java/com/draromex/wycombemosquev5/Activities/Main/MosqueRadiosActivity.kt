/*
 * Shows a fixed grid of four radio entries, one per mosque site. It turns dark mode off, wires the
 * toolbar's back arrow, then fills a string list and binds it to a MosqueRadiosAdapter in a
 * two-column grid.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.draromex.wycombemosquev5.Adapters.Recycler.MosqueRadiosAdapter
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.databinding.ActivityMosqueRadiosBinding

class MosqueRadiosActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMosqueRadiosBinding
    private lateinit var adapter: MosqueRadiosAdapter
    private val context = this
    /**
     * setAdapter appends to this list instead of replacing it, so calling setAdapter twice would
     * show each name twice.
     */
    private val arrayList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMosqueRadiosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
    }


    private fun initUI()
    {
        // Dark mode is switched off before the list is bound, so the grid is first drawn with dark
        // mode already off.
        Functions.disableDarkMode()
        clickListeners()
        setAdapter()
    }

    private fun clickListeners()
    {
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setAdapter()
    {
        arrayList.add("Jubilee Road")
        arrayList.add("Townfield House")
        arrayList.add("Castlefield")
        arrayList.add("Micklefield")

        // Two columns with four names gives two rows of two.
        binding.rvMosqueRadios.layoutManager = GridLayoutManager(context, 2)
        adapter = MosqueRadiosAdapter(context, arrayList)
        binding.rvMosqueRadios.adapter = adapter
    }



}
