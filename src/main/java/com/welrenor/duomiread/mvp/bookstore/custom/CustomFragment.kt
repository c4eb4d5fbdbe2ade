/*
 * Lets the user pick category types for one audience, read from the "SEX" argument, in a
 * two-column grid backed by CustomAdapter. The presenter loads the types and counts those already
 * marked in selectCount. On failure it shows an error view whose click retries. Tapping a tile
 * toggles its isState and adjusts selectCount, which keeps the select-all box in step. The
 * select-all box sets every item at once. Submit joins the selected dicTypeIds with commas and
 * sends them to the presenter.
 */
package com.welrenor.duomiread.mvp.bookstore.custom

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.CustomBean
import com.welrenor.duomiread.model.bean.CustomizedListModel
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import kotlinx.android.synthetic.main.custom_fragment.*

class CustomFragment : BaseAppCompatFragment(){

    private var adapter: CustomAdapter? = null

    // Count of items whose isState is true. It is updated by the load callback, by tile clicks and
    // by the select-all box.
    private var selectCount = 0

    private var presenter: BookStorePresenter? = BookStorePresenter(object : BookStoreControl(this) {
        override fun showDicTypes(bean: List<CustomBean>?) {
            bean?.forEach{ if (it.isState) selectCount++ }
            adapter?.showSinglePage(bean)
        }

        override fun showDicTypesFail() {
            adapter?.showNetWorkErrorView(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    getData()
                }
            })
        }

        override fun onCustomizedList(customizedList: CustomizedListModel) {
        }

    })

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_fragment
    }

    override fun init() {
        super.init()
        stopLoadingAnima()

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager= GridLayoutManager(context,2)
        adapter= CustomAdapter(null,recyclerView)

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // check
                var bean= adapter.data[position] as CustomBean
                bean.isState = !(bean.isState)
                adapter.notifyDataSetChanged()
                // Example: with 6 items and 5 selected, selecting the last one makes selectCount
                // 6, so checkAllCb becomes checked. Unselecting any item then unchecks it.
                if (bean.isState) selectCount++ else selectCount--
                checkAllCb.isChecked = selectCount == adapter.data.size
            }
        })

        recyclerView.adapter = adapter
        getData()

        checkAllCb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click has already toggled the box, so its new state is read here.
                // selectCount is set to match before every item is updated.
                if (checkAllCb.isChecked) {
                    // 设置全选
                    adapter?.data?.size?.let { selectCount = it }
                } else {
                    // 全不选
                    selectCount = 0
                }
                adapter?.data?.forEach {
                    it.isState = checkAllCb.isChecked
                }
                adapter?.notifyDataSetChanged()

            }
        })

        submitTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var buffer= StringBuffer()
                adapter?.data?.forEach { if (it.isState) buffer.append(it.dicTypeId).append(",") }
                // This drops the trailing comma: ids 3 and 7 give "3,7", and a single id 3 gives
                // "3".
                if (buffer.length > 1) buffer.deleteCharAt(buffer.length - 1)

                // 订制
                presenter?.addCustomizedType(buffer.toString())
            }
        })

    }

    fun getData() {
        // If there are no arguments, arguments?.getInt passes null. A Bundle without a "SEX" key
        // yields 0.
        presenter?.getDicTypes(arguments?.getInt("SEX"))
    }
}
