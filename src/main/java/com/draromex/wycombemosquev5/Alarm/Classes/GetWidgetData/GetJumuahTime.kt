/*
 * Fetches Jumuah jamaat times for four locations from the Firebase database, one read after
 * another, and saves them together as a list through PrefConfig. getJubileeTime is the only public
 * entry point. Each read's callback adds a Jumuah labelled with its location to one shared list
 * and then starts the next read, so entries are stored in the order Jubilee, Castlefield,
 * Townfield House, Micklefield. The chain moves on only when a read returns data, so a missing
 * node or a cancelled read stops it and nothing is saved.
 */
package com.draromex.wycombemosquev5.Alarm.Classes.GetWidgetData

import android.content.Context

import com.draromex.wycombemosquev5.Models.Jumuah
import com.draromex.wycombemosquev5.Utils.FireRef
import com.draromex.wycombemosquev5.Utils.PrefConfig
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import java.util.ArrayList

object GetJumuahTime {

    // Loads each location's Jumuah times in turn; the last step saves the collected list.
    fun getJubileeTime(context: Context){
        // A new list is made on each call and passed down the chain. By the time it is saved after
        // the fourth read, it holds four entries.
        val jumuahTimeList = ArrayList<Jumuah>()
        // Each node is read once under its index and key, for example 0/jubilee.
        FireRef.JUMUAH_REF.child("0").child("jubilee").addListenerForSingleValueEvent(object: ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val snap = snapshot.getValue(Jumuah::class.java)
                if(snap != null){
                    // Only the three jamaat fields come from the snapshot. The location name is
                    // the fixed string given here, not a value from the database.
                    val jumuahTime = Jumuah("Jubilee", snap.firstJamaat, snap.secondJamaat, snap.thirdJamaat)
                    jumuahTimeList.add(jumuahTime)
                    getCastleFieldTime(context, jumuahTimeList)
                }
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    private fun getCastleFieldTime(context: Context, jumuahTimeList: ArrayList<Jumuah>) {
        FireRef.JUMUAH_REF.child("1").child("castlefield").addListenerForSingleValueEvent(object: ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val snap = snapshot.getValue(Jumuah::class.java)
                if(snap != null){
                    val jumuahTime = Jumuah("Castlefield", snap.firstJamaat, snap.secondJamaat, snap.thirdJamaat)
                    jumuahTimeList.add(jumuahTime)
                    getTownFieldTime(context, jumuahTimeList)
                }
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    private fun getTownFieldTime(context: Context, jumuahTimeList: ArrayList<Jumuah>) {
        FireRef.JUMUAH_REF.child("2").child("townfieldhouse").addListenerForSingleValueEvent(object: ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val snap = snapshot.getValue(Jumuah::class.java)
                if(snap != null){
                    val jumuahTime = Jumuah("Townfield House", snap.firstJamaat, snap.secondJamaat, snap.thirdJamaat)
                    jumuahTimeList.add(jumuahTime)
                    getMickleFieldTime(context, jumuahTimeList)
                }
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    private fun getMickleFieldTime(context: Context, jumuahTimeList: ArrayList<Jumuah>) {
        FireRef.JUMUAH_REF.child("3").child("micklefield").addListenerForSingleValueEvent(object: ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val snap = snapshot.getValue(Jumuah::class.java)
                if(snap != null){
                    val jumuahTime = Jumuah("Micklefield", snap.firstJamaat, snap.secondJamaat, snap.thirdJamaat)

                    jumuahTimeList.add(jumuahTime)
                    // This is the only point where data is saved, and it happens after all four
                    // entries are in the list.
                    PrefConfig.saveJumuahTimeList(context, jumuahTimeList)
                }
            }
            override fun onCancelled(error: DatabaseError) {
            }
        })
    }
}
