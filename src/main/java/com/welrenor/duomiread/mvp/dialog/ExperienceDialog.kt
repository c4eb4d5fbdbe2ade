/*
 * Shows a fixed informational dialog whose only action, the btn_know button, dismisses it.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import com.welrenor.duomiread.R

class ExperienceDialog(activity: Activity) : AlertDialog(activity, R.style.bottom_dialog) {

    private var activity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.experience_dialog)
        initData()
    }

    fun initData() {
        findViewById<Button>(R.id.btn_know).setOnClickListener{
            dismiss()
        }
    }

}
