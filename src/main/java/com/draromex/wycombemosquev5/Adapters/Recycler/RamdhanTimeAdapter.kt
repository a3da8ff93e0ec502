/*
 * Shows Ramadhan entries in a RecyclerView, one row each. onCreateViewHolder inflates
 * item_ramdhan_time with the stored context, and onBindViewHolder passes the entry at that
 * position to VH.bind. VH.bind reformats the date through DateUtils and sets the sehri and iftari
 * times unchanged.
 */
package com.draromex.wycombemosquev5.Adapters.Recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.draromex.wycombemosquev5.Models.Ramadhan
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.Utils.DateUtils
import com.draromex.wycombemosquev5.databinding.ItemRamdhanTimeBinding

class RamdhanTimeAdapter(var context: Context, var arrayList: java.util.ArrayList<Ramadhan>) : RecyclerView.Adapter<RamdhanTimeAdapter.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding = ItemRamdhanTimeBinding.bind(itemView)
        fun bind(ramadhan: Ramadhan) {
           // The date is asserted non-null, so binding an entry without a date throws.
           binding.tvDate.text = DateUtils.changeDateFormat(ramadhan.date!!)
            binding.tvSehriTime.text = ramadhan.sehriTime
            binding.tvIftariTime.text = ramadhan.iftariTime
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(context).inflate(R.layout.item_ramdhan_time, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(arrayList[position])
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
