/*
 * Lists the user's withdrawal records page by page and opens ExchangeDetailActivity with a
 * record's fields when one is tapped. The page field is shared state: pull-to-refresh resets it to
 * 1, load-more increments it, and getData always requests its current value. Results come back
 * through the showwithdrawRecords override of MineControl. That override ends the refresh
 * animation and passes the list together with page to the adapter.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ExchangeRecordBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import kotlinx.android.synthetic.main.exchange_record_activity.*

class ExchangeRecordActivity : BaseActivity() {

    private var adapter: ExchangeRecordAdapter? = null
    // This is a 1-based page number, sent to withdrawRecords as a string; for example, after two
    // load-more calls it is 3.
    private var page: Int = 1
    private var currentTime: String = ""

    private var presenter = MinePresenter(object : MineControl(this) {
        override fun showwithdrawRecords(value: MutableList<ExchangeRecordBean>) {
            refreshLayout.finishRefresh()
            adapter?.showMultiPage(value, page)
        }
    })

    override fun setViewId(): Int {
        return R.layout.exchange_record_activity
    }

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("提现列表")
        toolbar.addOnBackListener(View.OnClickListener { it: View? ->
            onBackPressed()
        })

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this@ExchangeRecordActivity)
        adapter = ExchangeRecordAdapter(null, recyclerView)
        adapter?.setOnLoadMoreListener({
            // The page is incremented before fetching, so the request asks for the next page
            // rather than the one already shown.
            page++
            getData()
        }, recyclerView)
        adapter?.setOnItemClickListener  { adapter, view, position ->
            val bean: ExchangeRecordBean = adapter.data[position] as ExchangeRecordBean
            // The record's fields are passed unchanged; ExchangeDetailActivity interprets the
            // status string.
            ExchangeDetailActivity.startActivity(this@ExchangeRecordActivity, bean.status,
                    bean.amount, bean.number, bean.createTime, bean.arrivalTime)

        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }

        getData()

        // Each step is a safe call, so if any link in the chain is null, the empty-state image and
        // text are not set.
        adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.base_recyclerview_empty)?.setEmptyContent("你暂无提现记录~~")

    }

    fun getData() {
        presenter.withdrawRecords(page.toString())
    }
}
