package com.draromex.wycombemosquev5.Alarm.Receivers

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.draromex.wycombemosquev5.Utils.Functions

/**
 * AlarmManager forgets every alarm on reboot, so the stored list is scheduled again once the
 * device has booted.
 */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            Functions.resetAlarmsAfterReboot(context, am)
        }
    }
}
