/*
 * A modal loading dialog built from loading_dialog, showing the caller's text in its title on a
 * transparent window sized to its content.
 */
package com.draromex.wycombemosquev5.Dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import android.widget.Toolbar
import com.draromex.wycombemosquev5.R

class LoadingDialog(context: Context, text:String): Dialog(context) {
    init {
        setContentView(R.layout.loading_dialog)
        // Back presses and outside taps won't close it, so callers must dismiss it.
        setCancelable(false)

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tv_title).text = text
    }
}
