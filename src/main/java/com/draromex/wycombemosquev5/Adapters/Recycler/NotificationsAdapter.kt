package com.draromex.wycombemosquev5.Adapters.Recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.draromex.wycombemosquev5.Models.Notifications
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.Utils.DateUtils

/**
 * Rows follow arrayList as it stands; NotificationsFragment edits the list and sends the matching
 * notify calls itself.
 */
class NotificationsAdapter(var context: Context, var arrayList: ArrayList<Notifications>) : RecyclerView.Adapter<NotificationsAdapter.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)

        fun bind(notification: Notifications) {
            tvTitle.text = notification.title
            tvMessage.text = notification.message
            // time is the save time in millis, shown as day and short month like the
            // notification dialog; a missing or non-numeric time shows nothing.
            tvTime.text = notification.time?.toLongOrNull()?.let { DateUtils.millisToTime(it, "dd MMM") }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(arrayList[position])
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
