/*
 * Binds sign-in level items to text cells whose background comes from each item and whose selected
 * state mirrors its checked flag; setGradle marks a leading run of items checked and then redraws
 * the whole list.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SignLevelBean

class SignLevelAdapter(data: MutableList<SignLevelBean>?, recyclerView: RecyclerView) :
        BaseRecyclerViewAdapter<SignLevelBean>(recyclerView, R.layout.sign_level_item_layout, data) {


    override fun convert(helper: BaseViewHolder, item: SignLevelBean) {
        val tv = helper.getView<TextView>(R.id.titleTv)
        tv.text = item.name
        tv.setBackgroundResource(item.bgRes)
        tv.isSelected = item.isChecked
    }

    /**
     * 选中前 gradle 个等级
     */
    fun setGradle(gradle: Int) {
        var i = 0
        data.forEach {
            // With gradle 3, indexes 0 to 2 are checked. A gradle of 0 or less checks none, and
            // later items keep the flag they already had.
            if (i <= gradle - 1) {
                it.isChecked = true
            }
            i++
        }
        notifyDataSetChanged()
    }

}
