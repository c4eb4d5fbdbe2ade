/*
 * A bottom dialog that shows the sign-in rules layout; its only action is the button that closes
 * it.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.welrenor.duomiread.R
import kotlinx.android.synthetic.main.sign_rule_dialog.*

class SignRuleDialog(private var activity: Activity): AlertDialog(activity,R.style.bottom_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_rule_dialog)
        initData()
    }

    // Called from onCreate after setContentView, since btn_know exists only once the layout is
    // set.
    fun initData() {
        btn_know.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               dismiss()
            }
        })
    }
}
