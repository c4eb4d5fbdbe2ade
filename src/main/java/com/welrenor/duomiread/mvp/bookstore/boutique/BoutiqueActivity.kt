/*
 * Shows a list of book groups loaded through BookStorePresenter. Both the first load and
 * pull-to-refresh go through getData. The presenter then reports back to the anonymous
 * BookStoreControl. On success it stops the refresh spinner, replaces the adapter's data with the
 * response's dicTypeList and marks loading as finished. On failure it stops the spinner and shows
 * a network error view whose click calls getData again. The adapter is created only in initData,
 * so the callbacks use null-safe calls on it.
 */
package com.welrenor.duomiread.mvp.bookstore.boutique

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import kotlinx.android.synthetic.main.boutique_activity.*

class BoutiqueActivity : BaseActivity() {
    override fun setViewId(): Int = R.layout.boutique_activity

    // The control is created while the activity is still being constructed and receives this
    // activity. Its callbacks reach the adapter and views only when a response arrives.
    private val presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun showIndexTab(indexTabBean: IndexTabBean?) {
            refreshLayout.finishRefresh()
            // A null bean or null list passes null to setNewData.
            adapter?.setNewData(indexTabBean?.list?.dicTypeList)
            adapter?.loadMoreComplete()
            // All groups come in one response, so the list is marked as fully loaded right after
            // each success.
            adapter?.loadMoreEnd(false)
        }

        override fun indexFail() {
            refreshLayout.finishRefresh()
            adapter?.showNetWorkErrorView(View.OnClickListener { view ->
                getData()
            })
        }
    })


    override fun getPresenter(): MvpPresenter = presenter


    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("精品专区")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })
        // The adapter starts with no data and is filled by showIndexTab. The load-more listener
        // does nothing because there is no next page to request.
        adapter = BoutiqueAdapter(null,recyclerView).apply {
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {  },recyclerView)
        }
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@BoutiqueActivity.adapter
        }
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })
        getData()
    }

    // Every load and refresh uses these same fixed arguments, so a refresh reloads the whole list.
    fun getData(): Unit = presenter.indexType("145",-1)

    private var adapter :BoutiqueAdapter? = null
}
