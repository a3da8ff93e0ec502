package com.draromex.wycombemosquev5.Notifications.Helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.draromex.wycombemosquev5.R

/**
 * Builds the API 26+ notifications for prayer reminders and pushed messages, on one channel.
 */
class NotificationHelper(base: Context) : ContextWrapper(base) {

    private var mManager: NotificationManager? = null

    val manager: NotificationManager?
        get() {
            if (mManager == null) {
                mManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            }
            return mManager
        }

    /**
     * From API 26 the channel, not the notification, carries the sound. A channel keeps what it
     * was first created with, so later calls with another sound change nothing.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(sound: Uri?) {
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        channel.setSound(sound, AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build())
        manager?.createNotificationChannel(channel)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotification(
        title: String?,
        text: String?,
        sound: Uri?,
        pendingIntent: PendingIntent?
    ): Notification.Builder {
        createChannel(sound)
        return Notification.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
    }

    /**
     * A pushed message: the body expands in full. Its image shows in the dialog that a tap opens.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getTopicNotification(
        context: Context,
        title: String?,
        body: String?,
        url: String?,
        sound: Uri?,
        pendingIntent: PendingIntent?
    ): Notification.Builder {
        return getNotification(title, body, sound, pendingIntent)
            .setStyle(Notification.BigTextStyle().bigText(body))
    }

    companion object {
        private const val CHANNEL_ID = "com.idialogics.wycombemosque.notifications"
        private const val CHANNEL_NAME = "Notifications"
    }
}
