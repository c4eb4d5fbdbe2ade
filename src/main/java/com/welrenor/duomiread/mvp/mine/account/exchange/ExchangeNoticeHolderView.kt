/*
 * Supplies the marquee library with one row view per ExchangeNoticeBean, inflating
 * item_index_notice1 and putting the notice text in its TextView.
 */
package com.welrenor.duomiread.mvp.mine.account.exchange

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.gongwen.marqueen.MarqueeFactory
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ExchangeNoticeBean

class ExchangeNoticeHolderView(context: Context) : MarqueeFactory<View, ExchangeNoticeBean>(context) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun generateMarqueeItemView(data: ExchangeNoticeBean): View {
        val view = inflater.inflate(R.layout.item_index_notice1, null)
        val tv = view.findViewById<View>(R.id.notice) as TextView
        tv.text = data.msg
        // The bean's id travels with the view as a string tag, which is the only link from the
        // view back to its notice.
        tv.tag = data.id.toString()
        return view
    }

}
