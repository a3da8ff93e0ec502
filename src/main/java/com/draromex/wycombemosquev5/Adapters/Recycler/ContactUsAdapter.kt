/*
 * Binds ContactUs entries into item_contact_us rows showing the title, location and phone number.
 * Each row handles two taps. The map button opens mapLink through an ACTION_VIEW intent, and the
 * phone row passes the trimmed number to Functions.openDialler unless it reads N/A. The adapter's
 * context and arrayList are read again on every bind.
 */
package com.draromex.wycombemosquev5.Adapters.Recycler

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.draromex.wycombemosquev5.Models.ContactUs
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.databinding.ItemContactUsBinding
import java.util.ArrayList

class ContactUsAdapter (
    var context: Context,
    var arrayList: ArrayList<ContactUs>
) :
    RecyclerView.Adapter<ContactUsAdapter.VH>() {
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: ItemContactUsBinding = ItemContactUsBinding.bind(itemView)

        /**
         * The listeners are replaced on every bind, so a recycled row acts on its current item.
         */
        fun bind(contactUs: ContactUs,context: Context){
            binding.tvTitle.text = contactUs.title
            binding.tvLocation.text = contactUs.location
            binding.tvPhNo.text = contactUs.contactNo

            binding.btnMap.setOnClickListener {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(contactUs.mapLink)))
            }

            binding.llPhNo.setOnClickListener {
                // contactNo must be non-null here. The check trims first, so " N/A " also shows
                // the toast. An empty number is not equal to "N/A" and goes to the dialler.
                if(contactUs.contactNo!!.trim() != "N/A"){
                    Functions.openDialler(context,contactUs.contactNo!!.trim())
                }else{
                    Toast.makeText(context,"Contact no not found!",Toast.LENGTH_SHORT).show()
                }
            }

        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            LayoutInflater.from(context).inflate(R.layout.item_contact_us, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int
    ) {
        // The adapter's context is passed in so the click listeners can start activities with it.
        holder.bind(arrayList[position],context)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
