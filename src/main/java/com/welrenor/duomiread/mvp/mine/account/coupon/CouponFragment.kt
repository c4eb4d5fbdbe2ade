/*
 * Loads and lists one kind of coupon record, obtained or used, chosen by the TYPE argument set by
 * the host. init builds the list, wires pull-to-refresh and fires the first request. MinePresenter
 * reports back through the MineControl callbacks, which fill the adapter, update the host's count
 * and show an end marker, an empty view or a retry view.
 */
package com.welrenor.duomiread.mvp.mine.account.coupon

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CouponInfoBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import kotlinx.android.synthetic.main.fragment_coupon_son.*

class CouponFragment() : BaseAppCompatFragment() {
    private var adapter : CouponAdapter? = null
    private var type : Int? = 1
    override fun getLayoutId(): Int = R.layout.fragment_coupon_son

    override fun getPresenter(): MvpPresenter? = presenter

    // Built with the fragment, so the callbacks capture this instance and reach its layout views
    // directly; they also assume the host activity is CouponActivity.
    private  var presenter : MinePresenter = MinePresenter(object :MineControl(this){
        override fun showMyBookCert(bean: CouponInfoBean) {
            this@CouponFragment.stopLoadingAnima()
            refreshLayout.finishRefresh()
           adapter?.setNewData(bean.bookCertList)
            (activity as CouponActivity).setCouponCount("${bean.bookCertCount}")
            tv_arrive_bottom.visibility = View.GONE
            // Six or more records show the bottom marker; zero records or a null list show the
            // no-data view; one to five records show neither.
            if ( null != bean.bookCertList && bean.bookCertList?.size!! >= 6) {
                tv_arrive_bottom.visibility = View.VISIBLE
            } else if (null==bean.bookCertList||bean.bookCertList?.size==0){
                adapter?.showNoDataView()
            }
        }


        override fun getShoppingFail() {
            refreshLayout.finishRefresh()
            // The retry action reruns getData, which issues the same request this page made
            // before.
            adapter?.showNetWorkErrorView{
                getData()
            }
        }
    })


    override fun init() {
        super.init()

        type = arguments?.getInt("TYPE")

        with(recyclerView){
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The adapter must exist before getData runs, because the callbacks only reach it
            // through safe calls and would silently skip the data otherwise.
            this@CouponFragment.adapter = CouponAdapter(type,null,recyclerView)
            setAdapter(this@CouponFragment.adapter)

            refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                   getData()
                }
            })

            this@CouponFragment.adapter?.emptyView?.emptyBuilderControl?.noDataEmptyBuilder?.setEmptyImage(R.mipmap.base_ryc_no_cost1)
                ?.setEmptyContent("当前暂无书券")
            getData()
        }
    }

     fun getData() {
        // Reads TYPE from arguments again rather than from the type field; a missing TYPE or
        // missing arguments fail this check and fall to the used-records request.
        if (arguments?.getInt("TYPE") == 1)
            presenter?.getMyBookCert()
        else  presenter?.consumeMyBookCert()
     }
}
