/*
 * Error-report sheet. Four checkboxes name kinds of mistakes, and cancelTv closes the sheet. subTv
 * submits only when at least one box is checked: it shows a thank-you toast and calls the
 * listener. Otherwise it shows a toast asking the user to pick a type and stays open.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.widget.CheckBox
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R

class CorrectionDialog(private val activity: Activity, listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {

    private var listener: (() -> Unit)? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.correction_dialog_layout)
        findViewById<AppCompatTextView>(R.id.cancelTv).setOnClickListener { dismiss() }
        findViewById<AppCompatTextView>(R.id.subTv).setOnClickListener {


            // The boxes are only tested here, and the listener is given no information about which
            // types were chosen.
            if (findViewById<CheckBox>(R.id.wrongTextTv).isChecked || findViewById<CheckBox>(R.id.contentMissTv).isChecked ||
                    findViewById<CheckBox>(R.id.wrongChapterTv).isChecked || findViewById<CheckBox>(R.id.wrongTypesettingTv).isChecked) {

                // Dismiss comes before the toast and the callback, so the callback runs with the
                // dialog already closing.
                dismiss()
                ToastTools.showToast("提交成功,感谢您的纠正")

                listener?.invoke()
            } else {
                ToastTools.showToast("请选择错误类型")
            }

        }
    }
}
