/*
 * Shows a two-tab ranking screen with a toolbar, a pager holding two RankingFragment instances
 * that differ only in their SEX argument, and a tab strip bound to that pager. Callers open it
 * through the companion's startActivity, which stores a flag under the "IsBOY" extra; initData
 * reads that flag after building the pages and selects the second tab when it is false.
 */
package com.welrenor.duomiread.mvp.bookstore.ranking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.flyco.tablayout.SlidingTabLayout
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.widget.ViewPagerEx

class RankingActivity:BaseActivity() {
    companion object {
        /**
         * A null context returns without launching anything.
         */
        fun startActivity(context: Context?,isBoy:Boolean?){
            if (context == null) return
            val intent = Intent(context,RankingActivity::class.java)
            intent.putExtra("IsBOY",isBoy)
            context?.startActivity(intent)
        }
    }
    private lateinit var adapter: BaseViewpagerAdapter
    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun setViewId(): Int {
        return R.layout.category_activity
    }
    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            this.setStatusBarFontDark(this@RankingActivity)
            this.setTitleContent("排行榜")
            this.addOnBackListener{this@RankingActivity.onBackPressed()}
        }
        // Fragments are added male first, then female, matching the tab titles at the tab strip,
        // so tab index 1 is the female list.
        adapter = BaseViewpagerAdapter(supportFragmentManager)
        adapter.addFragment(RankingFragment().apply {
            val bundle = Bundle()
            bundle.putInt("SEX",CommonConstants.SEX_MALE)
            this.arguments = bundle
        })
        adapter.addFragment(RankingFragment().apply {
            val bundle = Bundle()
            bundle.putInt("SEX",CommonConstants.SEX_FEMALE)
            this.arguments = bundle
        })
        findViewById<ViewPagerEx>(R.id.viewPager).setSmoothScrollEnabled(true)
        findViewById<ViewPagerEx>(R.id.viewPager).setPagingEnabled(true)
        findViewById<ViewPagerEx>(R.id.viewPager).adapter = adapter
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPagerEx>(R.id.viewPager), arrayOf("男生","女生"))
        // The extra is read with a default of true, so a missing or null flag keeps the first tab
        // and only an explicit false switches to the second.
        if(!intent.getBooleanExtra("IsBOY",true)){
            findViewById<SlidingTabLayout>(R.id.tabLayout).currentTab = 1
        }
    }

}
