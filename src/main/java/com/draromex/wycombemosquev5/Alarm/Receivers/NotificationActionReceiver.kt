package com.draromex.wycombemosquev5.Alarm.Receivers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.draromex.wycombemosquev5.Alarm.Services.PlayRingtoneService

/**
 * Handles the Stop button of a ringing alarm: stops the adhan and removes the notification whose
 * id came in "noti_id".
 */
class NotificationActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "stop_action") {
            val notiId = intent.getIntExtra("noti_id", 0)

            // Destroying the service stops its ringtone and player and drops its foreground
            // notification.
            context.stopService(Intent(context, PlayRingtoneService::class.java))

            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(notiId)
        }
    }
}
