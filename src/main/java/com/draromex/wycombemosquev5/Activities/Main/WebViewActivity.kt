/*
 * Shows web content chosen by the intent: "send_title" becomes the toolbar title and "send_type"
 * picks the page. Only "sermons" maps to a URL, so any other type loads nothing. The WebView gets
 * JavaScript, built-in zoom, a starting scale of 140 percent and a Functions.MyBrowser client that
 * is given the progress bar. Leaving the screen by back press calls Functions.destroyWebView on
 * the WebView.
 */
package com.draromex.wycombemosquev5.Activities.Main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.draromex.wycombemosquev5.Utils.Functions
import com.draromex.wycombemosquev5.databinding.ActivityWebViewBinding

class WebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()

    }

    private fun initUI() {

        getIntentValues()
        clickListener()

    }

    private fun getIntentValues() {

        val type = intent.getStringExtra("send_type")
        val title = intent.getStringExtra("send_title")

        binding.toolbar.title = title

        binding.webview.webViewClient = Functions.MyBrowser(binding.progressBar)
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.builtInZoomControls = true
        binding.webview.setInitialScale(140)

        if (type == "sermons") {
            binding.webview.loadUrl("https://soundcloud.com/sample_user/sets/friday-sermons")
        }


    }

    private fun clickListener() {

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
            Functions.destroyWebView(binding.webview)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        Functions.destroyWebView(binding.webview)
    }

}
