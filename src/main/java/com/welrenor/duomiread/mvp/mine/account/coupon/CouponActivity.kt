/*
 * Shows a user's book coupons as two swipeable tabs, one CouponFragment per tab, under a toolbar
 * with back and usage-help actions. Each fragment loads its own list and pushes the coupon total
 * back through setCouponCount, so the header count is whatever the most recent response carried. A
 * footer link sends the user to the book store in the main screen.
 */
package com.welrenor.duomiread.mvp.mine.account.coupon

import android.os.Bundle
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.dialog.CouponExplainDialog
import com.welrenor.duomiread.mvp.main.MainActivity
import kotlinx.android.synthetic.main.activity_coupon.*
import org.greenrobot.eventbus.EventBus

class CouponActivity : BaseActivity() {

    private lateinit var adapter:BaseViewpagerAdapter
    override fun setViewId(): Int = R.layout.activity_coupon

    override fun getPresenter(): MvpPresenter? = null

    /**
     * Called from CouponFragment's success callback, which casts its host activity to this class,
     * so those fragments must stay hosted here.
     */
    fun setCouponCount(count:String) {
        tv_coupon_count.setText(count)
    }

    override fun initData() {
        super.initData()

        with(toolbar) {
            setStatusBarFontDark(this@CouponActivity)
            setTitleContent("我的书券")
            addOnBackListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })

            setMoreTitleContent("使用说明")
            addOnMoreListener(object :View.OnClickListener{
                override fun onClick(v: View?) {

                   CouponExplainDialog(this@CouponActivity).show()
                }

            })
        }

        // Page order matters: TYPE 1 is the obtained-records page and TYPE 2 the used-records
        // page, matching the tab titles set below.
        adapter = BaseViewpagerAdapter(supportFragmentManager)
        adapter.addFragment(CouponFragment().apply {
            var bundle = Bundle()
            bundle.putInt("TYPE",1)
            arguments = bundle
        })
        adapter.addFragment(CouponFragment().apply {
            var bundle = Bundle()
            bundle.putInt("TYPE",2)
            arguments = bundle
        })

        viewPager.setSmoothScrollEnabled(true)
        viewPager.setPagingEnabled(true)
        viewPager.setAdapter(adapter)
        // A limit of 2 keeps both pages attached, so neither fragment is torn down and rebuilt
        // while the user swipes between them.
        viewPager.setOffscreenPageLimit(2)
        tabLayout.setViewPager(viewPager,arrayOf("获取记录","使用记录"))

        tv_more_coupon.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                nextActivity(MainActivity::class.java)
            }

        })
    }

}
