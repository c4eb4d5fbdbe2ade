/*
 * Builds a titled screen with three swipeable pages of spending records, one per currency, and a
 * sliding tab bar above them. Each page is its own ExpensesFragment, and its arguments carry TYPE
 * 1, 2 or 3. The order the fragments are added to the pager adapter matches the order of the three
 * tab titles, so each tab shows the fragment added at its position. The activity returns no
 * presenter, and each fragment fetches its own data.
 */
package com.welrenor.duomiread.mvp.mine.account.expenses

import android.os.Bundle

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.flyco.tablayout.SlidingTabLayout
import com.welrenor.duomiread.R
import com.welrenor.duomiread.widget.ViewPagerEx

class ExpensesActivity : BaseActivity() {
    override fun getPresenter(): MvpPresenter? {
       return null
    }

    override fun setViewId(): Int {
        return R.layout.expenses_activity
    }

    private lateinit var adapter: BaseViewpagerAdapter
    override fun initData() {
        super.initData()
        val toolbar=findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("消费记录")
        toolbar.addOnBackListener { onBackPressed() }

        adapter= BaseViewpagerAdapter(supportFragmentManager)
        val goldFragment= ExpensesFragment()
        var bundle=Bundle()
        bundle.putInt("TYPE",1)
        goldFragment.arguments=bundle
        adapter.addFragment(goldFragment)
        val beansFragment= ExpensesFragment()
        // A new Bundle is made for each fragment so that no two fragments share one arguments
        // object, which holds only one TYPE.
        bundle=Bundle()
        bundle.putInt("TYPE",2)
        beansFragment.arguments=bundle
        adapter.addFragment(beansFragment)
        val couponFragment= ExpensesFragment()
        bundle=Bundle()
        bundle.putInt("TYPE",3)
        couponFragment.arguments=bundle
        adapter.addFragment(couponFragment)
        val viewPager=findViewById<ViewPagerEx>(R.id.viewPager)
        viewPager.setSmoothScrollEnabled(true)
        viewPager.setPagingEnabled(true)
        viewPager.adapter=adapter
        // With a limit of 3 and only three pages, all fragments stay alive, so switching tabs
        // never rebuilds a page and refetches it.
        viewPager.offscreenPageLimit=3
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(viewPager, arrayOf("书币", "书豆","书券"))
    }
}
