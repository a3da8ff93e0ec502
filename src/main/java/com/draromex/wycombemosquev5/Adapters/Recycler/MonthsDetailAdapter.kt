/*
 * Lists one row per day of prayer times. Each row shows a counter with at least two digits, built
 * from the row position, followed by the fajr, sunrise, dhuhr, asr, maghrib and isha strings from
 * the PrayerTime at that position. The counter comes from the position and not from the data, so
 * arrayList must be ordered by day, starting at day one.
 */
package com.draromex.wycombemosquev5.Adapters.Recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draromex.wycombemosquev5.Models.PrayerTime
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.databinding.ItemMonthsBinding
import java.util.ArrayList

class MonthsDetailAdapter(var context: Context,
                          var arrayList: ArrayList<PrayerTime>
)
    : RecyclerView.Adapter<MonthsDetailAdapter.VH>() {

        class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var binding: ItemMonthsBinding = ItemMonthsBinding.bind(itemView)

            fun bind(prayerTime: PrayerTime, position: Int) {
                // The counter is position plus one, zero-padded below ten. For example, position 0
                // gives "01", 8 gives "09", 9 gives "10" and 30 gives "31".
                if(position <9){
                    binding.tvCounter.text = "0${position + 1}"
                }else{
                    binding.tvCounter.text = "${position + 1}"
                }

                binding.tvFajrTime.text = prayerTime.fajr
                binding.tvSunriseTime.text = prayerTime.sunrise
                binding.tvDhuhrTime.text = prayerTime.dhuhr
                binding.tvAsrTime.text = prayerTime.asr
                binding.tvMaghribTime.text = prayerTime.maghrib
                binding.tvIshaTime.text = prayerTime.isha
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(
                LayoutInflater.from(context).inflate(R.layout.item_months, parent, false)
            )
        }

        override fun onBindViewHolder(
            holder: VH,
            position: Int
        ) {
            // The adapter position is passed along because bind builds the day counter from it.
            holder.bind(arrayList[position],position)
        }

        override fun getItemCount(): Int {
            return arrayList.size
        }

    }
