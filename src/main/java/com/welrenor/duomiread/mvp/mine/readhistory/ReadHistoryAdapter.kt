/*
 * Binds read-history records into rows and keeps one adapter-wide flag that switches every row
 * between a normal mode and a delete-selection mode. In normal mode each row shows a shelf button
 * whose look and click depend on recordType. In delete mode that button is hidden, and a check
 * mark that follows the record's isCheck is shown instead. Callers switch modes with setState and
 * receive the novelId of a record to add through the constructor's listener.
 */
package com.welrenor.duomiread.mvp.mine.readhistory

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.zennorex.appbase.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShelfListBean

class ReadHistoryAdapter(data: MutableList<ShelfListBean.Record>?, recyclerView: RecyclerView, private val listener: (String) -> Unit) :
        BaseRecyclerViewAdapter<ShelfListBean.Record>(recyclerView, R.layout.readhiostory_item_layout, data) {

    // 是否是删除的状态
    private var isDelState = false

    // 设置当前的删除状态
    public fun setState(state: Boolean) {
        // The new value must be stored before the rebind, because convert reads it for every row.
        this.isDelState = state
        // notifyDataSetChanged rebinds every row, so all check marks and shelf buttons swap at
        // once.
        notifyDataSetChanged()
    }

    // 获取当前的删除状态
    fun getState(): Boolean {
        return this.isDelState
    }

    override fun convert(helper: BaseViewHolder, item: ShelfListBean.Record) {
        ImageLoadUtils.loadImageWithRound(mContext, item.imgUrl, helper.getView<ImageView>(R.id.coverIv))
        helper.setText(R.id.titleTv, item.titlesName.toString())
        helper.setText(R.id.novelTv, item.novelName)

        // recordType 2 marks a book already on the shelf: it gets a grey label, and the click
        // below ignores it. Any other value gets the add-to-shelf label.
        if (item.recordType != 2) {
            helper.setBackgroundRes(R.id.tv_book_state, R.drawable.yj_mainc_13_z)
            helper.setText(R.id.tv_book_state, "加入书架")
            helper.setTextColor(R.id.tv_book_state, mContext.getResources().getColor(R.color.color_white))
        } else {
            helper.setBackgroundRes(R.id.tv_book_state, R.drawable.yj_edeef0_13_z)
            helper.setText(R.id.tv_book_state, "已在书架")
            helper.setTextColor(R.id.tv_book_state, mContext.getResources().getColor(R.color.color_b2b2b2))
        }

        helper.getView<TextView>(R.id.tv_book_state).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (item.recordType != 2) {
                    // novelId is forced non-null, so tapping the button of a record without one
                    // throws.
                    listener(item.novelId!!)
                }
            }
        })

        val checkTv = helper.getView<TextView>(R.id.checkTv)
        checkTv.setSelected(item.isCheck)

        if (isDelState) {
            // createTime is multiplied by 1000 before formatting as milliseconds, so it is read as
            // seconds; for example 1600000000 becomes 1600000000000.
            helper.setText(R.id.timeTv, TimeUtils.milliseconds2String(item.createTime?.times(1000), TimeUtils.DEFAULT_SDF3))
            // setGone(id, true) shows the view and false hides it, so here the check mark appears
            // and the shelf button disappears.
            helper.setGone(R.id.checkTv, true)
            helper.setGone(R.id.tv_book_state, false)
        } else {
            helper.setText(R.id.timeTv, TimeUtils.milliseconds2String(item.createTime?.times(1000), TimeUtils.DEFAULT_SDF3) + "   ")
            helper.setGone(R.id.tv_book_state, true)
            helper.setGone(R.id.checkTv, false)
        }
    }

    override fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        super.setOnItemClickListener(listener)
    }

}
