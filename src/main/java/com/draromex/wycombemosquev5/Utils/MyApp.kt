/*
 * Runs once at process start: it turns off dark mode, enables offline persistence for the Realtime
 * Database, and marks the shared FireRef nodes to stay synced locally. It also keeps this device's
 * alarms report node synced.
 */
package com.draromex.wycombemosquev5.Utils

import android.app.Application

import com.draromex.wycombemosquev5.Utils.FireRef.ALARMS_REPORT
import com.draromex.wycombemosquev5.Utils.FireRef.JUMUAH_REF
import com.draromex.wycombemosquev5.Utils.FireRef.MOSQUE_REF
import com.draromex.wycombemosquev5.Utils.FireRef.RAMADHAN_REF
import com.draromex.wycombemosquev5.Utils.FireRef.SITE_1_REF
import com.draromex.wycombemosquev5.Utils.FireRef.SITE_2_REF
import com.draromex.wycombemosquev5.Utils.FireRef.SITE_3_REF
import com.draromex.wycombemosquev5.Utils.FireRef.SITE_4_REF
import com.draromex.wycombemosquev5.Utils.Functions.disableDarkMode
import com.draromex.wycombemosquev5.Utils.Functions.getDeviceID
import com.google.firebase.database.FirebaseDatabase

class MyApp: Application() {

    override fun onCreate() {
        super.onCreate()
        initUI()
    }

    private fun initUI() {
        disableDarkMode()
        // This call must come before FireRef is first accessed. FireRef creates references through
        // the same database instance, and Firebase only allows persistence to be enabled before
        // that instance is otherwise used.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true); // Calls that occur while offline will be run when later brought online.

        // Runs after persistence is on, so the synced copies are kept on disk across restarts.
        keepSyncing();
    }

    private fun keepSyncing(){
        // keepSynced keeps these nodes' local copies refreshed even with no active listener, so
        // reads while offline find recent data.
        JUMUAH_REF.keepSynced(true)
        RAMADHAN_REF.keepSynced(true)
        MOSQUE_REF.keepSynced(true)
        SITE_1_REF.keepSynced(true)
        SITE_2_REF.keepSynced(true)
        SITE_3_REF.keepSynced(true)
        SITE_4_REF.keepSynced(true)

       // Only this device's child under the alarms report node is synced, keyed by the value
       // getDeviceID returns for this context.
       ALARMS_REPORT.child(getDeviceID(this)).keepSynced(true)
    }

}
