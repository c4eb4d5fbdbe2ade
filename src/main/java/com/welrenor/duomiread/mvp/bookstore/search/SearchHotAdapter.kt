/*
 * Lists hot search terms, showing each HotTypeBean's name on a FancyButton whose border and text
 * share one color picked at random from CommonConstants.ranColor. Tapping a row passes the bean
 * and its position to the callback set through setonItemClickListener. An empty or null list shows
 * no rows.
 */
package com.welrenor.duomiread.mvp.bookstore.search

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.HotBean
import java.util.Random
import mehdi.sakout.fancybuttons.FancyButton

class SearchHotAdapter(private var data: MutableList<HotBean.HotTypeBean>?) : RecyclerView.Adapter<SearchHotAdapter.SearchHotViewHolder>() {
    private var listener: ((HotBean.HotTypeBean?, Int) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHotViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_hot_item_layout, parent, false)
        return SearchHotViewHolder(view)
    }

    fun setData(data: MutableList<HotBean.HotTypeBean>?) {
        this.data = data
    }

    override fun onBindViewHolder(holder: SearchHotViewHolder, position: Int) {
        holder.bindTo(data?.get(position)?.name)
        holder.itemView.setOnClickListener {
            // The item is looked up in whatever list is held at click time, at the position
            // captured when the row was bound.
            listener?.invoke(data?.get(position), position)
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setonItemClickListener(listener: (HotBean.HotTypeBean?, Int) -> Unit) {
        this.listener = listener
    }

    class SearchHotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameTv = itemView.findViewById<FancyButton>(R.id.nameTv)
        internal fun bindTo(name: String?) {
            // One index serves both color calls, so the border and the text match; a new color is
            // drawn on every bind.
            val nextInt = Random().nextInt(CommonConstants.ranColor.size)
            nameTv.setText(name)
            nameTv.setBorderColor(Color.parseColor(CommonConstants.ranColor[nextInt]))
            nameTv.setTextColor(Color.parseColor(CommonConstants.ranColor[nextInt]))
        }
    }
}
