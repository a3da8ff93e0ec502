/*
 * Builds a list of Friday prayer times for four sites from Firebase and shows it in a
 * RecyclerView. initUI starts four independent single-value reads under FireRef.JUMUAH_REF. Each
 * successful read appends one Jumuah to the shared jumuahTimeList and then rebuilds the adapter
 * over the whole list. The list order follows the order in which the callbacks arrive, not the
 * order of the calls. The progress bar is shown before each read and hidden by whichever callback
 * finishes first.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.Adapters.Recycler.JumuahTimeAdapter
import com.draromex.wycombemosquev5.Models.Jumuah
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.databinding.ActivityJumuahTimeBinding
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class JumuahTimeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityJumuahTimeBinding
    private lateinit var adapter: JumuahTimeAdapter
    private val context = this
    /**
     * Shared by all four callbacks, which can fill it in any order; it is never cleared, so each
     * entry is added once per onCreate.
     */
    private var jumuahTimeList = ArrayList<Jumuah>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJumuahTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
    }


    private fun initUI()
    {
        clickListeners()
        // All four reads start here at once. Each one makes the progress bar visible before any
        // callback has run.
        getJubileeTime()
        getCastleFieldTime()
        getTownFieldTime()
        getMickleFieldTime()
    }

    private fun clickListeners()
    {
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun getJubileeTime()
    {
        binding.progressBar.visibility = View.VISIBLE
        // The path is an index node and then a site key, here "0" then "jubilee". A single-value
        // listener fires once and then detaches.
        FireRef.JUMUAH_REF.child("0").child("jubilee").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val jumuah = snapshot.getValue(Jumuah::class.java)

                // If the node is missing or cannot be mapped to Jumuah, nothing is added, but the
                // adapter is still rebuilt. This hides the progress bar even though the list is
                // unchanged.
                if (jumuah != null){
                    // Builds a new Jumuah with a fixed display label and the three jamaat times
                    // from the stored record. Any label held in the database is not used.
                    val model = Jumuah("Jubilee", jumuah.firstJamaat, jumuah.secondJamaat, jumuah.thirdJamaat)

                    jumuahTimeList.add(model)
                }
                setAdapter()
            }
            // A cancelled read only hides the progress bar. The other sites' results still appear
            // when they arrive.
            override fun onCancelled(error: DatabaseError) {
                binding.progressBar.visibility = View.GONE
            }})
    }


    private fun getCastleFieldTime()
    {
        binding.progressBar.visibility = View.VISIBLE
        FireRef.JUMUAH_REF.child("1").child("castlefield").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val jumuah = snapshot.getValue(Jumuah::class.java)

                if (jumuah != null){
                    val model = Jumuah("Castlefield", jumuah.firstJamaat, jumuah.secondJamaat, jumuah.thirdJamaat)
                    jumuahTimeList.add(model)
                }
                setAdapter()
            }
            override fun onCancelled(error: DatabaseError) {
                binding.progressBar.visibility = View.GONE
            }})
    }




    private fun getTownFieldTime()
    {
        binding.progressBar.visibility = View.VISIBLE
        FireRef.JUMUAH_REF.child("2").child("townfieldhouse").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val jumuah = snapshot.getValue(Jumuah::class.java)

                if (jumuah != null){
                    val model = Jumuah("Townfield House", jumuah.firstJamaat, jumuah.secondJamaat, jumuah.thirdJamaat)
                    jumuahTimeList.add(model)
                }
                setAdapter()
            }
            override fun onCancelled(error: DatabaseError) {
                binding.progressBar.visibility = View.GONE
            }})
    }



    private fun getMickleFieldTime()
    {
        binding.progressBar.visibility = View.VISIBLE
        FireRef.JUMUAH_REF.child("3").child("micklefield").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val jumuah = snapshot.getValue(Jumuah::class.java)

                if (jumuah != null){
                    val model = Jumuah("Micklefield", jumuah.firstJamaat, jumuah.secondJamaat, jumuah.thirdJamaat)

                    jumuahTimeList.add(model)
                }
                setAdapter()
            }
            override fun onCancelled(error: DatabaseError) {
                binding.progressBar.visibility = View.GONE
            }})
    }

    /**
     * Runs after every successful read and builds a new adapter over the whole list each time.
     * After three of four callbacks, for example, the list shows three rows. Hiding the bar here
     * means the first reply hides it while other reads may still be pending.
     */
    private fun setAdapter()
    {
        adapter = JumuahTimeAdapter(context, jumuahTimeList)
        binding.rvJumuahTime.adapter = adapter

        binding.progressBar.visibility = View.GONE
    }




}
