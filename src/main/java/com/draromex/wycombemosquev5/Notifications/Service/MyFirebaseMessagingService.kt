package com.draromex.wycombemosquev5.Notifications.Service

import android.os.Build
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the pushes of topic "android". The message is saved where HomeActivity's dialog reads
 * it, then posted as a notification that opens the Notifications tab.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // A key missing from the data map is saved as ""
        val title = message.data["title"] ?: ""
        val content = message.data["content"] ?: ""
        val url = message.data["url"] ?: ""

        val sp = SharedPref(this)
        sp.saveString("title", title)
        sp.saveString("content", content)
        sp.saveString("url", url)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Functions.showPushNotificationAPI26(this, title, content, url, "open_notifications_fragment")
        } else {
            Functions.showPushNotification(this, title, content, url, "open_notifications_fragment")
        }
    }
}
