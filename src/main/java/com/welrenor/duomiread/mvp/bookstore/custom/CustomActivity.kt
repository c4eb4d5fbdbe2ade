/*
 * Hosts two CustomFragment pages in a swipeable ViewPager under the title "私人订制", with a tab strip
 * labelled "男生" and "女生". It has no presenter of its own. Each fragment gets its audience through
 * a "SEX" argument and loads its own data.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.os.Bundle
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import kotlinx.android.synthetic.main.category_activity.*

class CustomActivity : BaseActivity() {

    private var adapter:BaseViewpagerAdapter? = null

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun setViewId(): Int {
        return R.layout.category_activity
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("私人订制")
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        adapter = BaseViewpagerAdapter(supportFragmentManager)

        // Pages are indexed in the order they are added: this one is page 0 with SEX_MALE, and the
        // next is page 1 with SEX_FEMALE.
        adapter?.addFragment(CustomFragment().apply {
            var bundle = Bundle()
            bundle.putInt("SEX",CommonConstants.SEX_MALE)
            arguments = bundle
        })

        adapter?.addFragment(CustomFragment().apply {
            var bundle = Bundle()
            bundle.putInt("SEX",CommonConstants.SEX_FEMALE)
            arguments = bundle
        })


        viewPager.setSmoothScrollEnabled(true)
        viewPager.setPagingEnabled(true)
        viewPager.setAdapter(adapter)

        // Titles are matched to pages by position, so this array's order must follow the
        // addFragment calls above.
        tabLayout.setViewPager(viewPager, arrayOf("男生", "女生"))

    }
}
