/*
 * Lets the user pick one of two unlock modes, stored under "default_pay_mode" as "2" for the first
 * row or "0" for the second. initData reads the stored value, highlights the matching row through
 * switchType, and each row click updates both the view and the preference.
 */
package com.welrenor.duomiread.mvp.mine.setting

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.R
import kotlinx.android.synthetic.main.activity_pay_mode.*

/**
 * 解锁模式切换
 */
class PayModeActivity : BaseActivity() {
    override fun getPresenter(): MvpPresenter?=null

    override fun setViewId(): Int {
       return R.layout.activity_pay_mode
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("解锁设置")
        toolbar.addOnBackListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // "2" is the default when nothing has been stored yet, so the first row starts selected.
        var defaultPayType=SPUtils.getString("default_pay_mode","2")
        switchType(defaultPayType)
        turnLl1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                switchType("2")
                SPUtils.putString("default_pay_mode","2")
            }
        })
        turnLl2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                switchType("0")
                SPUtils.putString("default_pay_mode","0")
            }
        })
    }

    // Any value other than "0" or "2" matches no branch, so both rows keep the styling the layout
    // gives them.
    private fun switchType(type:String){
        when(type){
            "0"->{
                // The chosen row gets main_color text and a visible icon, and the other row gets
                // normal_color and a hidden icon, so only one row looks selected.
                turnTv2.setTextColor(resources.getColor(R.color.main_color))
                turnIv2.visibility= View.VISIBLE
                turnTv1.setTextColor(resources.getColor(R.color.normal_color))
                turnIv1.visibility= View.GONE
            }
            "2"->{
                turnTv1.setTextColor(resources.getColor(R.color.main_color))
                turnIv1.visibility= View.VISIBLE
                turnTv2.setTextColor(resources.getColor(R.color.normal_color))
                turnIv2.visibility= View.GONE
            }
        }
    }
}
