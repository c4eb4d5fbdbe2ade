/*
 * Shows the book-list center screen: a carousel of four featured book lists kept in step with a
 * tab bar, and below it a vertical list of the other book lists. initData sets up the toolbar, the
 * carousel, the tabs and the bottom adapter, then asks the presenter for all book lists. The
 * presenter callback splits the result: the first four go to the carousel and tabs, the rest to
 * the bottom list. The carousel and the tab bar steer each other through the shared manager's
 * currentPosition. Going back from the toolbar or the back key starts MainActivity first when
 * AppManager holds none.
 */
package com.welrenor.duomiread.mvp.bookstore.recommend

import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View

import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.snap.CarouselLayoutManager
import com.zennorex.appbase.snap.CenterSnapHelper
import com.zennorex.appbase.snap.ScrollHelper
import com.zennorex.appbase.utils.ConvertUtils
import com.zennorex.appbase.utils.FastUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.view.CommonToolBar
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BookListDetailsBean
import com.welrenor.duomiread.model.bean.TabEntity
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.index.chosen.BookDataAdapter3
import com.welrenor.duomiread.mvp.main.MainActivity

/**
 * * 书单分类
 */
class BookListCenterActivity : BaseActivity() {

    /**
     * Stays null until initData creates it, which happens before the fetch so the callback can
     * fill it.
     */
    var adapterBottom: BookListBottomAdapter? = null
    /**
     * Its currentPosition is read to pick the highlighted tab and to decide whether a card click
     * opens a list or only scrolls to it.
     */
    var manager: CarouselLayoutManager? = null
    /**
     * Tab labels, one per featured book list, added in the presenter callback.
     */
    val mTabEntities = ArrayList<CustomTabEntity>()

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    /**
     * Callback handed to the presenter; showAllBookList gets the fetched book lists and fills both
     * the carousel and the bottom list.
     */
    private val presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showAllBookList(value: ArrayList<BookListDetailsBean>) {
            // With fewer than four results nothing is shown. With ten results, items 0–3 go to the
            // carousel and tabs and items 4–9 go to the bottom list.
            if (!value.isEmpty() && value.size >= 4) {
                val adapter3 = BookDataAdapter3(value.subList(0, 4), this@BookListCenterActivity)

                adapter3.setOnItemClickListener(object : BookDataAdapter3.OnItemClickListener {
                    override fun onItemClick(v: View, pos: Int) {
                        // Clicking the centered card opens that book list. Clicking a side card
                        // only scrolls it to the center and moves the tab to match.
                        if (manager != null && manager!!.currentPosition == pos) {
                            val dataBean = value[pos].bookList
                            RecommendBookListActivity.startActivity(this@BookListCenterActivity,dataBean?.id)
                        } else {
                            ScrollHelper.smoothScrollToTargetView(findViewById(R.id.recycler), v)
                            val title = manager?.currentPosition
                            findViewById<CommonTabLayout>(R.id.tabLayout).currentTab = title!!
                        }

                        System.out.println("ItemClick:" + pos)
                        System.out.println("currentPosition" + manager?.currentPosition)
                    }
                })
                findViewById<RecyclerView>(R.id.recycler).adapter = adapter3
                // Each tab title is the book list's type, or a fixed label for that slot when type
                // is null.
                mTabEntities.add(TabEntity(value[0].bookList?.type
                        ?: "模块一", 0, 0))
                mTabEntities.add(TabEntity(value[1].bookList?.type
                        ?: "模块二", 0, 0))
                mTabEntities.add(TabEntity(value[2].bookList?.type
                        ?: "模块三", 0, 0))
                mTabEntities.add(TabEntity(value[3].bookList?.type
                        ?: "模块四", 0, 0))
                findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(mTabEntities)

                // When exactly four results arrive, subList(4, size) is empty and the bottom list
                // stays empty.
                adapterBottom?.setNewData(value.subList(4, value.size))

                // Scrolls the page back to the top once the new content is in place.
                findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
            }
        }
    })

    override fun initData() {
        super.initData()
        // 黑色状态栏
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("书单中心")
        /**
         * 左边返回框
         */
        toolbar.addOnBackListener(View.OnClickListener {
            // If AppManager holds no MainActivity, this starts it and finishes this screen;
            // otherwise it runs the normal back handling.
            if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null) {
                nextActivity(MainActivity::class.java)
                finish()
            } else {
                onBackPressed()
            }
        })
        // 120dp converted to pixels for this device, passed to the carousel manager.
        val dp2px = ConvertUtils.dp2px(this, 120f)
        manager = CarouselLayoutManager(this, dp2px)
        manager?.setInfinite(true)
        manager?.setMinScale(1.0f)
        // 快速滑动拦截
        FastUtils.setMaxFlingVelocity(findViewById(R.id.recycler), 5000)
        manager?.setItemSpace(-resources.getDimension(R.dimen.sx_dp10).toInt())
        manager?.setMaxVisibleItemCount(3)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = manager
        // The center snap helper is attached only when the RecyclerView has no fling listener yet,
        // so a second helper is never added.
        if (findViewById<RecyclerView>(R.id.recycler).onFlingListener == null) {
            CenterSnapHelper().attachToRecyclerView(findViewById(R.id.recycler))
        }

        // On every scroll step the manager's current center position is copied to the tab bar, so
        // the highlighted tab follows the carousel.
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val title = manager?.currentPosition
                findViewById<CommonTabLayout>(R.id.tabLayout).currentTab = title!!
            }
        })
        // Picking a tab jumps the carousel to the same index, since tab i and card i were built
        // from the same book list.
        findViewById<CommonTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        findViewById<RecyclerView>(R.id.recyclerViewBottom).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewBottom).layoutManager = LinearLayoutManager(this)
        // Starts with no data; the presenter callback later supplies the rows through setNewData.
        adapterBottom = BookListBottomAdapter(null, findViewById<RecyclerView>(R.id.recyclerViewBottom))
        // A bottom-list row opens the book list that has that entry's id.
        adapterBottom?.setOnItemClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as BookListDetailsBean
            RecommendBookListActivity.startActivity(this@BookListCenterActivity,dataBean.bookList?.id)
        }
        findViewById<RecyclerView>(R.id.recyclerViewBottom).adapter = adapterBottom
        // The fetch is issued last, after both adapters and all listeners exist, so the callback
        // finds everything it touches in place.
        presenter.getAllBookList()
    }

    /**
     * The back key gets the same MainActivity check as the toolbar button. Returning true consumes
     * the key, so the default back handling does not run as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppManager.getAppManager().findActivity(MainActivity::class.java) == null) {
                nextActivity(MainActivity::class.java)
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setViewId(): Int {
        return R.layout.activity_booklist_center
    }
}
