/*
 * Recycler adapter that shows each label string in a FancyButton and colours it with an entry
 * picked at random from CommonConstants.ranColor. The colour is picked again on every bind, so a
 * label can change colour when its row is rebound.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import java.util.Random
import mehdi.sakout.fancybuttons.FancyButton

class LableAdapter(data: MutableList<String>?,recyclerView: RecyclerView) : BaseRecyclerViewAdapter<String>(recyclerView,R.layout.lable_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
      var nameTv= helper.getView<FancyButton>(R.id.nameTv)
        nameTv.text=item
        val random = Random()
        // The bound is exclusive, giving an index from 0 to size-1. An empty ranColor would make
        // nextInt throw.
        val nextInt = random.nextInt( CommonConstants.ranColor.size)
        nameTv.setBorderColor(Color.parseColor(CommonConstants.ranColor.get(nextInt)))
        // The same index is used for the border and the text, so the two colours always match.
        nameTv.setTextColor(Color.parseColor(CommonConstants.ranColor.get(nextInt)))

    }
}
