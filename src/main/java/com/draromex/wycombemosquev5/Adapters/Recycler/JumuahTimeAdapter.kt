/*
 * Shows one Jumuah row per entry in arrayList, with the mosque name and its first and second
 * jamaat times, using the item_jumuah_time layout. Rows follow the list order, and the only rule
 * is the N/A fallback for a missing second time.
 */
package com.draromex.wycombemosquev5.Adapters.Recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draromex.wycombemosquev5.Models.Jumuah
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.databinding.ItemJumuahTimeBinding
import java.util.ArrayList

class JumuahTimeAdapter (
        var context: Context,
        var arrayList: ArrayList<Jumuah>
    ) :
        RecyclerView.Adapter<JumuahTimeAdapter.VH>() {
        class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var binding: ItemJumuahTimeBinding = ItemJumuahTimeBinding.bind(itemView)

            /**
             * All three texts are set on every bind, so a recycled row keeps no value from its
             * previous item.
             */
            fun bind(jumuah: Jumuah){
                binding.tvMosqueName.text = jumuah.mosqueName
                binding.tv1stJamaatTime.text = jumuah.firstJamaat
                binding.tv2ndJamaatTime.text = jumuah.secondJamaat

                // This overwrites the text set two lines above. secondJamaat must be non-null.
                // Only an empty string becomes "N/A", so a value of " " is shown as is.
                if (jumuah.secondJamaat!!.isEmpty()){
                    binding.tv2ndJamaatTime.text = "N/A"
                }
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(
                    LayoutInflater.from(context).inflate(R.layout.item_jumuah_time, parent, false)
            )
        }

        override fun onBindViewHolder(
                holder: VH,
                position: Int
        ) {
            holder.bind(arrayList[position])
        }

        override fun getItemCount(): Int {
            return arrayList.size
        }
    }
