/*
 * Shows the user's recharge bills as a paged list with pull-to-refresh, load-more and a month
 * filter. initData sets up the toolbar, list and refresh layout, then asks the presenter for page
 * 1. The MineControl callbacks stop the refresh spinner and pass the bills to the adapter together
 * with the current page. Every request reads the shared page and currentTime. Load-more raises
 * page, while refresh, error retry and picking a month set it back to 1. The month filter's click
 * listener is only attached after the first successful response.
 */
package com.welrenor.duomiread.mvp.mine.account.recharge

import android.support.v7.widget.LinearLayoutManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.utils.TimeUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.RechargeRecordBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import kotlinx.android.synthetic.main.recharge_record_activity.*
import java.util.Calendar

class RechargeRecordActivity : BaseActivity() {

    private var adapter: RechargeRecordAdapter? = null

    private var page = 1

    override fun getPresenter() = presenter

    /**
     * Date filter sent with each request; empty until a month is picked, then the first day of
     * that month in DEFAULT_SDF2 format.
     */
    private var currentTime = ""

    override fun setViewId(): Int = R.layout.recharge_record_activity

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("充值记录")
        toolbar.addOnBackListener {
            onBackPressed()
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = RechargeRecordAdapter(null, recyclerView)
        adapter?.setOnLoadMoreListener({
            // Raise the page before fetching so the request asks for the next page rather than
            // repeating the last one.
            page += 1
            getData()
        }, recyclerView)
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }

        // First load: page 1 with no date filter.
        getData()
        adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.recharge_empty_image)?.setEmptyContent("")
    }

    fun getData() {
        presenter?.getRechargeRecord(currentTime, page.toString())
    }

    /**
     * Callbacks read page when a response arrives, so they assume it still matches the request
     * that produced that response.
     */
    private val presenter = MinePresenter(object : MineControl(this@RechargeRecordActivity) {

        override fun showRechargeRecord(bean: RechargeRecordBean) {
            refreshLayout.finishRefresh()
            // The page number tells the adapter which page these bills belong to.
            adapter?.showMultiPage(bean.bills, page)

            // The listener is set again on each successful response, so tapping the filter does
            // nothing before the first load succeeds.
            filterTv.setOnClickListener {
                TimePickerBuilder(this@RechargeRecordActivity.context, OnTimeSelectListener { date, v ->
                    filterTv.text = TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF4)
                    // Query from the first day of the selected month
                    val cal = Calendar.getInstance()
                    cal.time = date
                    // Picking any day of a month, for example the 15th, moves the calendar to the
                    // 1st so the query covers the whole month.
                    cal.set(Calendar.DAY_OF_MONTH, 1)
                    currentTime = TimeUtils.date2String(cal.time, TimeUtils.DEFAULT_SDF2)
                    // A new filter restarts paging from page 1.
                    page = 1
                    getData()
                }).setType(booleanArrayOf(true, true, false, false, false, false)).build().show()
            }
        }

        override fun getRechargeRecordFail() {
            refreshLayout.finishRefresh()
            // Retry restarts from page 1 but keeps any chosen month in currentTime.
            adapter?.showNetWorkErrorView({
                page = 1
                getData()
            })
        }
    })
}
