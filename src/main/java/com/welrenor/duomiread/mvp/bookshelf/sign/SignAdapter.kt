/*
 * Shows one day per SignDayBean: the item's name goes into signRewardTv, and its bgRes drawable
 * goes into signIv. isChecked sets the image's selected state. updateData overwrites every name,
 * marks the first num days checked, then redraws the whole list.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignDayBean

class SignAdapter(data: List<SignDayBean>, recyclerView: RecyclerView) :
    BaseRecyclerViewAdapter<SignDayBean>(recyclerView, R.layout.sign_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: SignDayBean) {
        helper.setText(R.id.signRewardTv, item.name)
        val iv = helper.getView<ImageView>(R.id.signIv)
        iv.setImageResource(item.bgRes)
        iv.isSelected = item.isChecked
    }

    /**
     * 更新当前状态
     */
    fun updateData(num: Int, names: List<String>) {
        // Only runs when there is exactly one name per day; on a size mismatch nothing changes and
        // no refresh happens.
        if (names.size == data.size) {
            for ((i, v) in data.withIndex()) {
                v.name = names[i]
                // Example: num = 3 checks indices 0, 1 and 2; num of 0 or less checks none. Days
                // already checked are never unchecked here.
                if (i <= num - 1) {
                    v.isChecked = true
                }
            }
            notifyDataSetChanged()
        }
    }
}
