/*
 * Shows the confirmation after a withdrawal request: the amount, request time and expected arrival
 * time from Intent extras, above a three-column grid of recommended novels. The MinePresenter is
 * built at field initialisation with a MineControl whose showPreferenceRecommend override feeds
 * results into the grid adapter. initData creates that adapter before calling preferenceRecommend.
 * Tapping a novel opens BookDetailActivity for its novelId.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTabBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.index.CategoryBottomAdapter
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import kotlinx.android.synthetic.main.activity_exchange_ok.*

class ExchangeOkActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context?, amount: String?, createTime: String?, arrivalTime: String?) {
            val starter = Intent(context, ExchangeOkActivity::class.java)
            starter.putExtra("amount", amount)
            starter.putExtra("createTime", createTime)
            starter.putExtra("arrivalTime", arrivalTime)
            context?.startActivity(starter)
        }
    }
    // This is built when the activity object is constructed, before initData runs. Because of the
    // safe calls, a result arriving while adapterRecommend is still null is ignored.
    private var presenter: MinePresenter = MinePresenter(object: MineControl(this) {
        override fun showPreferenceRecommend(bean: List<IndexTabBean.Lists.DicType.Novel>) {
            adapterRecommend?.setNewData(bean)
            adapterRecommend?.notifyDataSetChanged()
        }
    })

    private var adapterRecommend: CategoryBottomAdapter? = null

    override fun setViewId(): Int {
        return R.layout.activity_exchange_ok
    }

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun initData() {
        super.initData()
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("订单处理")
        toolbar.addOnBackListener(View.OnClickListener { it: View? ->
            onBackPressed()
        })

        recyclerViewRecommend.setHasFixedSize(true)
        recyclerViewRecommend.layoutManager = GridLayoutManager(context, 3)
        // The adapter starts with no data; rows come later through showPreferenceRecommend.
        adapterRecommend = CategoryBottomAdapter(null, recyclerViewRecommend)
        // Each item is cast to Novel, the type that showPreferenceRecommend loads into the
        // adapter.
        adapterRecommend?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as IndexTabBean.Lists.DicType.Novel
            BookDetailActivity.startActivity(context, bean.novelId)
        }
        recyclerViewRecommend.adapter = adapterRecommend

        // A literal "0" is appended to the amount extra, so "12.5" is shown as "12.50".
        tv_withdrawAmount.text = intent.getStringExtra("amount") + "0"
        tv_createTime.text = intent.getStringExtra("createTime")
        tv_arrivalTime.text = "预计" + intent.getStringExtra("arrivalTime") + "到账"

        // This runs last so the adapter is already attached to the grid when the recommendation
        // result comes back.
        presenter.preferenceRecommend()
    }
}
