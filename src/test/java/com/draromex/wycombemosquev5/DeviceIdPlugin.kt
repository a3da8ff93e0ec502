package com.draromex.wycombemosquev5

import android.provider.Settings
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * A device has an ANDROID_ID, which the app uses as its key in the database (from MyApp.onCreate
 * on); Robolectric's has none, so each test's device gets one before the application starts.
 */
class DeviceIdPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, DEVICE_ID)
    }

    companion object {
        const val DEVICE_ID = "test-device"
    }
}
