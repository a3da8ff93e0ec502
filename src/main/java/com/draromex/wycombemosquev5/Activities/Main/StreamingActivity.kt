/*
 * Plays a video stream in a VideoView. The intent supplies the URL ("streaming_url") and the
 * toolbar title ("send_type"), a MediaController provides playback controls, and playback starts
 * only once the VideoView reports it is prepared. The progress bar is shown before loading and
 * hidden when playback starts, when it completes, or when setting the source throws. Playback is
 * paused whenever the screen is paused or destroyed.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.widget.MediaController
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.databinding.ActivityStreamingBinding

class StreamingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStreamingBinding

    private val context = this


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStreamingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()

    }

    private fun initUI() {

        clickListeners()

        val streamUrl = intent.getStringExtra("streaming_url")
        val type = intent.getStringExtra("send_type")

        binding.toolbar.title = type

        // Replaces the process-wide VM policy with one that has no checks enabled, before the
        // video source is set.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())


        binding.progressBar.visibility = View.VISIBLE
        getVideoFromHttp(streamUrl)

    }

    private fun getVideoFromHttp(urlPath: String?) {

        // A failure here is logged and hides the progress bar, but the listeners below are still
        // attached.
        try {
            val mediaController = MediaController(context)
            mediaController.setAnchorView(binding.videoView)
            val video = Uri.parse(urlPath)
            binding.videoView.setMediaController(mediaController)
            binding.videoView.setVideoURI(video)
        } catch (e: Exception) {
            e.message?.let { Log.e("Error", it) }
            e.printStackTrace()
            binding.progressBar.visibility = View.GONE
        }

        binding.videoView.requestFocus()
        binding.videoView.setOnPreparedListener {
            binding.videoView.start()
            binding.progressBar.visibility = View.GONE
        }

        binding.videoView.setOnCompletionListener {

            binding.progressBar.visibility = View.GONE
        }

    }

    private fun clickListeners() {

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

    }

    override fun onPause() {
        super.onPause()

        binding.videoView.pause()

    }

    override fun onDestroy() {
        super.onDestroy()

        binding.videoView.pause()

    }

}
