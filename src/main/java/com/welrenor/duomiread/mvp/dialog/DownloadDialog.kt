/*
 * Bottom sheet offering two options, freeLl and totalLl, whose selected states act as a two-way
 * toggle. Picking an option also rewrites subTv's text and background. Submitting dismisses the
 * dialog and reports the choice to the listener as 0 or 1 by matching subTv's current text.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.welrenor.duomiread.R

class DownloadDialog(private val activity: Activity, listener: (Int) -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {

    private var listener: ((Int) -> Unit)? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.download_dialog_layout)
        @Suppress("DEPRECATION") val d = activity.windowManager.defaultDisplay // 获取屏幕宽、高用
        val p = window.attributes  // 获取对话框当前的参数值
        // Full display width at the bottom edge makes the dialog span the screen like a sheet.
        p.width = d.width
        p.gravity = Gravity.BOTTOM
        window.attributes = p
        findViewById<ImageView>(R.id.downIv).setOnClickListener { dismiss() }
        // freeLl starts selected, and each option's click handler sets itself to true and the
        // other to false, so exactly one option is marked.
        findViewById<LinearLayout>(R.id.freeLl).isSelected = true
        findViewById<LinearLayout>(R.id.freeLl).setOnClickListener {
            findViewById<LinearLayout>(R.id.freeLl).isSelected = true
            findViewById<LinearLayout>(R.id.totalLl).isSelected = false
            findViewById<AppCompatTextView>(R.id.subTv).text = "立即下载"
            findViewById<AppCompatTextView>(R.id.subTv).setBackgroundResource(R.drawable.maincolor_corners7_shape)
        }
        findViewById<LinearLayout>(R.id.totalLl).setOnClickListener {
            findViewById<LinearLayout>(R.id.freeLl).isSelected = false
            findViewById<LinearLayout>(R.id.totalLl).isSelected = true
            findViewById<AppCompatTextView>(R.id.subTv).text = "立即购买"
            findViewById<AppCompatTextView>(R.id.subTv).setBackgroundResource(R.drawable.ebc57c_corner7_shape)
        }
        findViewById<AppCompatTextView>(R.id.subTv).setOnClickListener {
            dismiss()
            // The choice is read back from the label text, not from stored state: "立即下载" gives 0,
            // "立即购买" gives 1, and any other text calls nothing.
            when (findViewById<AppCompatTextView>(R.id.subTv).text) {
                "立即下载" -> listener?.invoke(0)
                "立即购买" -> listener?.invoke(1)
            }

        }
    }
}
