/*
 * Binds novel search results, showing the cover, author, category, description and a gender badge.
 * Every character of keyWords found in the novel name is shown in red. convert splits the keyword
 * into characters, and addChild rebuilds the name as HTML for Html.fromHtml. keyWords is read on
 * every bind, so it should be set before rows bind.
 */
package com.welrenor.duomiread.mvp.bookstore.search

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.widget.ImageView
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.IndexTypeBean

class SearchResultAdapter(data: List<IndexTypeBean.Novel>?, recyclerView: RecyclerView)
    : BaseRecyclerViewAdapter<IndexTypeBean.Novel>(recyclerView, R.layout.new_index_type2_item_layout, data) {
    var keyWords: String = ""

    override fun convert(helper: BaseViewHolder, item: IndexTypeBean.Novel) {
        helper.setGone(R.id.isFinishTv, item.isEnd == true)
        val coverIv = helper.getView<ImageView>(R.id.coverIv)
        ImageLoadUtils.loadImageWithRound(mContext, item.imgUrl, coverIv)
        helper.setText(R.id.authTv, item.author)
        helper.setText(R.id.categoryTv, item.typeName)
        helper.setText(R.id.descTv, item.description)
        // A fresh list is built on each bind, because addChild removes entries from it.
        val input = ArrayList<String>()
        val length = keyWords.length
        for (i in 0 until length) {
            input.add(keyWords[i].toString())
        }
        // novelName must not be null, because the !! throws otherwise.
        helper.setText(R.id.nameTv, Html.fromHtml(addChild(item.novelName!!, input, StringBuffer()).toString()))

        helper.setVisible(R.id.iv_sex,true)
        // A value of 5 selects the boy badge, 4 the girl badge, and anything else a transparent
        // background.
        if(item.sexTypeId==5){
            helper.setBackgroundRes(R.id.iv_sex,R.drawable.search_boy)
        }else if(item.sexTypeId==4){
            helper.setBackgroundRes(R.id.iv_sex,R.drawable.search_girl)
        }else{
            helper.setBackgroundRes(R.id.iv_sex,R.color.TRANSPARENT)
        }

    }

    /**
     * 匹配关键字
     */
    private fun addChild(str: String, inputs: ArrayList<String>, resStr: StringBuffer): StringBuffer {
        // Each pass finds the earliest match among the remaining characters, drops characters no
        // longer present, wraps that match in a red font tag and recurses on the text after it.
        // Empty inputs append the name unchanged. Example: the name "abcab" with keyWords "ba"
        // gives red a, red b, c, red a, red b.
        var str = str
        var index = str.length
        var matchStr = ""
        for (i in inputs.indices.reversed()) {
            val input = inputs[i]
            val result = str.indexOf(input)
            if (result == -1) {
                inputs.removeAt(i)
            } else {
                if (result < index) {
                    index = result
                    matchStr = input
                }
            }
        }
        if (index == str.length) {
            resStr.append(str)
        } else {
            val str1 = str.substring(0, index)
            resStr.append(str1)
            resStr.append(
                    "<font color='#FF0000'>" +
                            str.substring(index,
                                    index + matchStr.length) +
                            "</font>")
            str = str.substring(index + matchStr.length, str.length)
            addChild(str, inputs, resStr)
        }
        return resStr
    }
}
