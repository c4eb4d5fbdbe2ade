/*
 * Shows a dialog with a coloured HTML tip and two ways out: the confirm button runs the caller's
 * listener and then dismisses, and the close icon only dismisses.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welrenor.duomiread.R

class FollowWXDialog(activity: Activity, private val tip: String, private val listener: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog) {

    private var activity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_follow_wx)
        // The tip text is built here from inline HTML with font colours and replaces whatever the
        // layout holds. The tip constructor argument is not used for it.
        findViewById<TextView>(R.id.tv_tip).setText(Html.fromHtml( "　　点击<font color='#FF7F4C'>“立即关注”</font>获取提现码，到微信搜索<font color='#FF7F4C'>“多米阅读”</font>完成关注并发送提现码进行绑定，关注成功获得奖励"))
        initData()
    }

    private fun initData() {
        findViewById<Button>(R.id.btn_know).setOnClickListener {
            // The listener runs before dismiss, while the dialog is still showing.
            listener()
            dismiss()
        }

        findViewById<ImageView>(R.id.closeIv).setOnClickListener{
            dismiss()
        }

    }

}
