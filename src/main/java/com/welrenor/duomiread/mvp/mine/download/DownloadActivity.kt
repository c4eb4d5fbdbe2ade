/*
 * Builds a two-page pager of download screens under a toolbar and binds a tab strip to it. The
 * toolbar's back button goes through onBackPressed like the system back key.
 */
package com.welrenor.duomiread.mvp.mine.download

import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.download.downloaded.DownloadedFragment
import com.welrenor.duomiread.mvp.mine.download.downloading.DownloadingFragment
import kotlinx.android.synthetic.main.category_activity.*

/**
 * My downloads: two tabs, the running downloads (DownloadingFragment) and the finished books
 * (DownloadedFragment).
 */
class DownloadActivity : BaseActivity() {

    // Assigned in initData. Reading it earlier throws because it is lateinit.
    private lateinit var adapter: BaseViewpagerAdapter

    override fun setViewId(): Int {
        return R.layout.category_activity
    }

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("我的下载")
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        adapter = BaseViewpagerAdapter(supportFragmentManager)
        // The page order must match the tab titles below.
        adapter.addFragment(DownloadingFragment())
        adapter.addFragment(DownloadedFragment())
        viewPager.setSmoothScrollEnabled(true)
        viewPager.setPagingEnabled(true)
        viewPager.adapter = adapter
        // Called after the adapter is attached, and pairs the titles with the pages by index.
        tabLayout.setViewPager(viewPager, arrayOf("正在下载", "已下载"))
    }
}
