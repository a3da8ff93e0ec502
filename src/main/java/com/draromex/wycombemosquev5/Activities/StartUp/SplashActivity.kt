/*
 * Shows the splash layout with the app version and hidden system UI, hands the context and
 * SharedPref to three widget and Jumuah helper calls, and subscribes to the "android" messaging
 * topic. After 1500 ms it closes itself and opens HomeActivity. One main-looper handler links the
 * two lifecycle points: initUI posts the delayed switch on it, and onDestroy clears it.
 */
package com.draromex.wycombemosquev5.Activities.StartUp

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.Activities.Main.HomeActivity
import com.draromex.wycombemosquev5.Alarm.Classes.GetWidgetData.GetJumuahTime
import com.draromex.wycombemosquev5.Alarm.Classes.GetWidgetData.GetWidgetTime
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.Utils.SharedPref
import com.draromex.wycombemosquev5.databinding.ActivitySplashBinding
import com.google.firebase.messaging.FirebaseMessaging

class SplashActivity : AppCompatActivity() {
        private var context = this@SplashActivity
        private lateinit var binding: ActivitySplashBinding
        private lateinit var sp: SharedPref
        /**
         * Bound to the main looper, so the delayed block runs on the UI thread, where finish and
         * startActivity are called.
         */
        private val handler = Handler(Looper.getMainLooper())

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            binding = ActivitySplashBinding.inflate(layoutInflater)
            setContentView(binding.root)

            initUI()


        }

        private fun initUI(){
            // Must be created before getWidgetAllData below, which receives it.
            sp = SharedPref(context)

            binding.tvVersionNo.text = Functions.getAppVersion(context)
            Functions.hideSystemUI(context)

            GetWidgetTime.getHighLightsTime(context)
            GetJumuahTime.getJubileeTime(context)
            Functions.getWidgetAllData(context,sp)
            // The 1500 ms delay counts from this line, after the three helper calls above have
            // returned. The switch is timed and does not wait for any result from them.
            handler.postDelayed({
                finish()
                // finish comes first, so the splash is already closing when Home starts. The flags
                // ask Android to clear older activities from the stack.
                startActivity(Intent(context, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            },1500)

            // Runs on every launch, and nothing here waits for the subscription to complete.
            FirebaseMessaging.getInstance().subscribeToTopic("android")

            testingFun()
        }

        private fun testingFun(){
        }

        // Leaving the splash before the delay ends cancels the switch to Home.
        override fun onDestroy() {
            handler.removeCallbacksAndMessages(null)
            super.onDestroy()
        }
}
