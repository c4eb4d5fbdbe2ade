/*
 * Hosts a two-page message screen: a toolbar, a pager holding two MessageListFragment pages and a
 * tab strip bound to that pager. Page 0 is given TYPE 1 and page 1 TYPE 2, in the same order as
 * the tab titles, so a tab index picks out its fragment directly. The toolbar's extra button asks
 * the page on the selected tab to mark all of its messages read.
 */
package com.welrenor.duomiread.mvp.message

import android.os.Bundle
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.view.CommonToolBar
import com.flyco.tablayout.SlidingTabLayout
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.widget.ViewPagerEx
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageActivity : BaseActivity() {
    private lateinit var adapter: BaseViewpagerAdapter

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun initData() {
        super.initData()
        findViewById<CommonToolBar>(R.id.toolbar).apply {
            this.setStatusBarFontDark(this@MessageActivity)
            this.setTitleContent("消息")
            this.addOnBackListener(View.OnClickListener { onBackPressed() })
            this.setMoreImage(R.mipmap.msg_read)
            // Priop reads the tab strip's currentTab and uses it as the adapter index; this works
            // only because the tab titles and the fragments are added in the same order, and it
            // passes "0", which readMsg takes to mean every message.
            this.addOnMoreListener(View.OnClickListener { Priop() })
        }


        val fragmentManager = supportFragmentManager
        adapter = BaseViewpagerAdapter(fragmentManager)

        // Each page learns which list it serves only from the "TYPE" argument, which
        // MessageListFragment.init reads; a page without it would crash there.
        adapter.addFragment(MessageListFragment().apply {
            arguments = Bundle().apply { putInt("TYPE", 1) }
        })
        adapter.addFragment(MessageListFragment().apply {
            arguments = Bundle().apply { putInt("TYPE", 2) }
        })

        findViewById<ViewPagerEx>(R.id.viewPager).let {
            it.setSmoothScrollEnabled(true)
            it.setPagingEnabled(true)
            it.adapter = this.adapter
        }
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPagerEx>(R.id.viewPager), arrayOf("消息", "通知"))
    }

    /**
     * 点击后将当前页的所有消息标记为已读
     */
    private fun Priop() {
        (adapter.getItem(findViewById<SlidingTabLayout>(R.id.tabLayout).currentTab) as MessageListFragment).readMsg("0")
    }

    override fun setViewId(): Int {
        return R.layout.message_activity
    }

    /**
     * Closes this screen when either navigation command is posted on the event bus, such as the
     * GOTOMINE and GOTODISCOVER posts that MessageListFragment sends from its item taps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switch2BookShelf(commond: String) {
        if (commond == CommonConstants.GOTOMINE || commond == CommonConstants.GOTODISCOVER) {
            finish()
        }
    }
}
