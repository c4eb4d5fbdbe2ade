/*
 * Lists recommended novels by name on FancyButton rows. setData swaps the list and redraws every
 * row, and a tap passes the bean and its position to the callback from setonItemClickListener. A
 * null list counts as zero rows.
 */
package com.welrenor.duomiread.mvp.bookstore.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SearchRecommendBean
import mehdi.sakout.fancybuttons.FancyButton

class SearchRecommendAdapter(private var data: MutableList<SearchRecommendBean>?) : RecyclerView.Adapter<SearchRecommendAdapter.SearchRecommendViewHolder>() {
    private var listener: ((SearchRecommendBean?, Int) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchRecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_recommend_item_layout, parent, false)
        return SearchRecommendViewHolder(view)
    }

    fun setData(data: MutableList<SearchRecommendBean>?) {
        this.data = data
        // Without this, the RecyclerView would keep showing rows from the old list.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchRecommendViewHolder, position: Int) {
        holder.bindTo(data?.get(position)?.novelName)
        holder.itemView.setOnClickListener {
            // The listener is null until it is set, so taps before that do nothing. The bean is
            // read from the current list at the bound position.
            listener?.invoke(data?.get(position), position)
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setonItemClickListener(listener: (SearchRecommendBean?, Int) -> Unit) {
        this.listener = listener
    }


    class SearchRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameTv = itemView.findViewById<FancyButton>(R.id.nameTv)
        internal fun bindTo(name: String?) {
            nameTv.setText(name)
        }
    }
}
