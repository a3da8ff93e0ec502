/*
 * Lists radio names from arrayList in item_mosque_radios rows. Tapping a row's card opens
 * StreamingActivity with two extras: a stream address under "streaming_url" and a place label
 * under "send_type". The text shown comes from the list, while the extras depend only on the row
 * position received in bind.
 */
package com.draromex.wycombemosquev5.Adapters.Recycler

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draromex.wycombemosquev5.Activities.Main.StreamingActivity
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.databinding.ItemMosqueRadiosBinding
import java.util.ArrayList

class MosqueRadiosAdapter(
        var context: Context,
        var arrayList: ArrayList<String>
) :
        RecyclerView.Adapter<MosqueRadiosAdapter.VH>() {
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: ItemMosqueRadiosBinding = ItemMosqueRadiosBinding.bind(itemView)

        fun bind(
                context: Context,
                radioName: String,
                position: Int
        ){
            binding.tvName.text = radioName

            // The listener is replaced on each bind, so a recycled card uses the position it was
            // last bound with.
            binding.cardView.setOnClickListener {
                // The stream URL and send_type are chosen by position, not by the label radioName.
                // Positions 0–2 each have their own entry, and every position from 3 up opens the
                // fourth. Reordering arrayList changes the labels shown but not which stream each
                // row opens.
                when(position){
                    0 -> {
                        // Each branch builds a new Intent from the passed context. Only the two
                        // extra values differ between branches.
                        context.startActivity(Intent(context,StreamingActivity::class.java).putExtra("streaming_url","http://radio-one.example").putExtra("send_type","Jubilee Road"))
                    }
                    1 -> {
                        context.startActivity(Intent(context,StreamingActivity::class.java).putExtra("streaming_url","http://radio-two.example").putExtra("send_type","Townfield House"))
                    }
                    2 -> {
                        context.startActivity(Intent(context,StreamingActivity::class.java).putExtra("streaming_url","http://radio-three.example").putExtra("send_type","Castlefield"))
                    }
                    else -> {
                        // For example, rows at positions 3 and 7 both open with the "Micklefield"
                        // label.
                        context.startActivity(Intent(context,StreamingActivity::class.java).putExtra("streaming_url","http://radio-four.example").putExtra("send_type","Micklefield"))
                    }
                }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
                LayoutInflater.from(context).inflate(R.layout.item_mosque_radios, parent, false)
        )
    }

    override fun onBindViewHolder(
            holder: VH,
            position: Int
    ) {
        // The position is passed to bind and kept by its click listener, which uses it to pick the
        // branch.
        holder.bind(context, arrayList[position], position)
    }

    /**
     * The list length sets how many rows appear and is not limited by the four branches in bind.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }
}
