/*
 * Recycler adapter for a single-choice list of report reasons. setCheckId stores the chosen
 * position and redraws every row. convert gives the row whose layout position equals that id a
 * selected checkTv and color_2E3138 text, and every other row gets color_B2B2B2 text.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import java.util.ArrayList

class ReportAdapter(data: ArrayList<String>, recyclerView: RecyclerView) : BaseRecyclerViewAdapter<String>(recyclerView,R.layout.item_report, data) {
    /**
     * -1 matches no layout position, so no row is selected until setCheckId is called.
     */
    private var checkId=-1
    override fun convert(helper: BaseViewHolder, item: String) {
      helper.setText(R.id.nameTv,item)
        if(helper.layoutPosition==checkId){
            helper.getView<TextView>(R.id.checkTv).isSelected=true
            helper.setTextColor(R.id.nameTv,mContext.resources.getColor(R.color.color_2E3138))
        }else{
            helper.getView<TextView>(R.id.checkTv).isSelected=false
            helper.setTextColor(R.id.nameTv,mContext.resources.getColor(R.color.color_B2B2B2))
        }
    }


    fun setCheckId(position:Int){
        this.checkId=position
        // The whole list is redrawn so that the old row and the new row both update.
        notifyDataSetChanged()
    }
}
