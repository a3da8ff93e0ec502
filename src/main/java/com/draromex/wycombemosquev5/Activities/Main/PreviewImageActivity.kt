/*
 * Shows one image full-screen: Glide loads the URL passed as "send_img" into iv_zoom and shows
 * place_holder_img until the image arrives, and the toolbar's navigation icon goes back.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.R
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.databinding.ActivityPreviewImageBinding
import com.bumptech.glide.Glide

class PreviewImageActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPreviewImageBinding
    /**
     * Holds the activity itself, so Glide ties the image request to this screen's lifecycle.
     */
    private var context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()

    }

    private fun initUI() {

        Functions.hideSystemUI(this)

        getIntentValues()
        clickListeners()

    }

    private fun getIntentValues() {

        val imgUrl = intent.getStringExtra("send_img")

        Glide.with(context).load(imgUrl)
            .placeholder(R.drawable.place_holder_img)
            .into(binding.ivZoom)


    }

    private fun clickListeners() {

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

    }
}
