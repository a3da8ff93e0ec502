package com.draromex.wycombemosquev5.Alarm.Receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.core.app.NotificationCompat
import com.draromex.wycombemosquev5.R

/**
 * Builds the notification shown while an adhan plays, on its own channel with a Stop button.
 */
class AlarmNotificationHelper(base: Context) : ContextWrapper(base) {

    private var mManager: NotificationManager? = null

    init {
        // Channels exist from API 26 on; creating one that already exists changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            // Silent channel: PlayRingtoneService is already playing the adhan.
            channel.setSound(null, null)
            manager?.createNotificationChannel(channel)
        }
    }

    val manager: NotificationManager?
        get() {
            if (mManager == null) {
                mManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            }
            return mManager
        }

    /**
     * Returns null when the system has no NotificationManager, since nothing could be posted.
     * stopPendingIntent is fired by the Stop button.
     */
    fun getChannelNotification(
        stopPendingIntent: PendingIntent?,
        rc: Int,
        title: String?,
        text: String
    ): NotificationCompat.Builder? {
        if (manager == null) return null

        return NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.logo_purple)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .addAction(R.drawable.ic_add, "Stop", stopPendingIntent)
    }

    companion object {
        private const val CHANNEL_ID = "com.idialogics.wycombemosque.alarm"
        private const val CHANNEL_NAME = "Prayer Alarms"
    }
}
