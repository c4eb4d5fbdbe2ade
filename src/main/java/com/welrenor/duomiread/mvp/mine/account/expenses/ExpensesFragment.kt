/*
 * Shows one currency's spending records, with paging, pull-to-refresh and a month filter. init
 * sets the icon and the list, links load-more and refresh to the page counter, and then fetches
 * page 1. Each request sends currentTime, the type and page. Results come back through the
 * MineControl callbacks, which fill the balance and the list or show an error view.
 */
package com.welrenor.duomiread.mvp.mine.account.expenses

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.TimeUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShoppingBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter

import java.util.Calendar

class ExpensesFragment : BaseAppCompatFragment() {
    var adapter: ExpensesAdapter? = null
    /**
     * Replaced in init. With no arguments it becomes null, and with arguments that lack the key
     * getInt returns 0; neither value matches an icon branch.
     */
    private var type: Int?=1
    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.expenses_fragment
    }

    override fun init() {
        super.init()
        type=arguments?.getInt("TYPE")
        when(type){
            1->requireView().findViewById<ImageView>(R.id.goldIv).setImageResource(R.mipmap.currency_gold)
            2->requireView().findViewById<ImageView>(R.id.goldIv).setImageResource(R.mipmap.currency_beans)
            3->requireView().findViewById<ImageView>(R.id.goldIv).setImageResource(R.mipmap.currency_coupon)
        }

        val recyclerView =  requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Load-more increments page before fetching, so showMultiPage later receives the number of
        // the page just requested.
        adapter = ExpensesAdapter(type, null, requireView().findViewById(R.id.recyclerView)).apply {
            setOnLoadMoreListener({
                this@ExpensesFragment.page++
                this@ExpensesFragment.getData()
            }, requireView().findViewById(R.id.recyclerView))
        }
        recyclerView.adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { refreshLayout ->
                page = 1
                getData()

            }
        // Each step is a safe call, so the empty-view image is simply not set if any link in the
        // chain is null.
        adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.base_ryc_no_cost)?.setEmptyContent("")

        getData()
    }

    var page=1
    fun getData(){
        presenter?.getShopping(currentTime,arguments?.getInt("TYPE"),page.toString())
    }

    var currentTime=""
    private val presenter = MinePresenter(object : MineControl(this) {
        override fun showShopping(bean: ShoppingBean) {
            this@ExpensesFragment.stopLoadingAnima()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<TextView>(R.id.goldTv).text=bean.money
            // The adapter gets the same page value that the request used, which is 1 after a
            // refresh, a filter change or a retry.
            adapter?.showMultiPage(bean.titleList,page)
            // The filter click listener is attached only after a successful response, and each
            // later response replaces it.
            requireView().findViewById<TextView>(R.id.filterTv).setOnClickListener {
                TimePickerBuilder(
                    this@ExpensesFragment.context,
                    OnTimeSelectListener { date, v ->
                        requireView().findViewById<TextView>(R.id.filterTv).text= TimeUtils.date2String(date,TimeUtils.DEFAULT_SDF4)
                        // 以所选月份的第一天作为查询时间
                        val calendar=Calendar.getInstance()
                        calendar.time=date
                        calendar.set(Calendar.DATE,1)
                        currentTime=TimeUtils.date2String(calendar.time,TimeUtils.DEFAULT_SDF2)
                        // Resetting page makes the chosen month's records load from the first page
                        // instead of continuing the earlier paging.
                        page = 1
                        getData()
                    })
                    .setType(booleanArrayOf(true, true, false, false, false, false))
                    .build().show()
            }
        }
        override fun getShoppingFail() {
            // The refresh indicator is stopped on failure too, so a pull does not keep spinning
            // while the error view shows; its retry refetches from page 1.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            adapter?.showNetWorkErrorView { view ->
                page = 1
                getData()
            }
        }
    })

}
