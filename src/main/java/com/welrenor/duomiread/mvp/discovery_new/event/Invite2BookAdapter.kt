/*
 * Shows gift-book categories: each row puts a category's first book in a large top card and the
 * rest in a nested three-column grid served by Type0Adapter. Two string ids decide each book's
 * button: the chosen book (checkId) and the already given book (hasBookId). The button becomes a
 * clickable 赠送, a 阅读 label or a greyed 赠送. The setters only store the ids, so rows show new values
 * once rebound; each bind hands the current ids to a fresh Type0Adapter. An active 赠送 click passes
 * the book's novelId and imgUrl to the listener, and cover-area clicks open BookDetailActivity.
 */
package com.welrenor.duomiread.mvp.discovery_new.event

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseMultipleItem
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.recyclerview.BaseMultiItemQuickAdapter
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.GiftBookBean
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.widget.MarginDecoration

class Invite2BookAdapter(listener:(String,String)->Unit, recyclerView: RecyclerView, data: List<BaseMultipleItem>?) :
        BaseMultiItemQuickAdapter<BaseMultipleItem, BaseViewHolder>(recyclerView, data) {

    /**
     * Nullable copy of the constructor listener; it is set from a non-null argument, so the
     * listener!! below holds.
     */
    private var listener:((String,String)->Unit)? = listener

    init {
        // Only type 0 is registered, and convert's when handles no other type, so rows of other
        // types are left unbound.
        addItemType(0,R.layout.item_layout_invite_book)
    }
    /**
     * Both ids use "0" for none and start that way, so every book starts with an active 赠送 button.
     */
    private var checkId:String = "0"
    private var hasBookId:String="0"

    open fun setCheckBookId(id:String){
        checkId = id
    }

    open fun setHasBookId(id: String){
        hasBookId = id
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultipleItem) {

        when(item.itemType){
            0->{
                val data = item as GiftBookBean.GiftBookBeanData.GiftBookType
                // A category with zero or one book has nothing for the grid, so it goes to
                // showNoDataView and its views are not filled.
                if(data.books!!.size<=1){
                    showNoDataView()
                }else {
                    helper.setText(R.id.typeTv, data.name)
                    ImageLoadUtils.loadImageWithRound(mContext, data.books!![0]?.imgUrl, helper.getView<ImageView>(R.id.coverIv), R.dimen.sx_dp4)
                    helper.setText(R.id.tv_bookName,data.books!![0]?.novelName)
                    helper.setText(R.id.tv_bookDesp,data.books!![0]?.description)
                    // This plain price is replaced further down by the struck-through price
                    // string.
                    helper.setText(R.id.tv_bookPrice,data.books!![0]?.chapterPrice)
                    helper.getView<RelativeLayout>(R.id.rl_root_top).setOnClickListener {
                        BookDetailActivity.startActivity(mContext,item.books!![0]?.novelId)
                    }

                    // The button depends on two ids: the chosen one (checkId) and the one already
                    // given (hasBookId). "0" means none for both. A recycled row first gets the
                    // layout's plain 赠送 button back.
                    helper.getView<TextView>(R.id.tv_bookShare).apply { text = "赠送"; setBackgroundResource(0); setOnClickListener(null) }
                    // Example: with checkId "0" and hasBookId "12", book "12" shows 阅读 with no
                    // click, while book "7" shows 赠送, and a click calls listener("7", its imgUrl).
                    if(checkId=="0"){ //初始状态，没有选中

                        if(hasBookId=="0"){ //同时也没有任何书籍，显示赠送
                            helper.getView<TextView>(R.id.tv_bookShare).setOnClickListener(){
                                listener?.invoke(item.books!![0]?.novelId!!,item.books!![0]?.imgUrl!!)
                            }
                        }else{ //有赠送过的书籍
                            if(hasBookId==data.books!![0]?.novelId){ //仅仅是赠送过的书籍，显示阅读
                                helper.getView<TextView>(R.id.tv_bookShare).text = "阅读"
                            }else{
                                helper.getView<TextView>(R.id.tv_bookShare).setOnClickListener(){
                                    listener?.invoke(item.books!![0]?.novelId!!,item.books!![0]?.imgUrl!!)
                                }
                            }
                        }
                    }else{ // 选中状态
                        // Example: once checkId is "7", book "7" shows 阅读, book "12" (given) also
                        // shows 阅读, and any other book falls to the grey case.
                        if(checkId==data.books!![0]?.novelId){ //显示阅读
                            helper.getView<TextView>(R.id.tv_bookShare).text = "阅读"
                        }else{
                            if(hasBookId==data.books!![0]?.novelId){
                                helper.getView<TextView>(R.id.tv_bookShare).text = "阅读"
                            }else{
                                // Another book is chosen, so this one keeps the reset 赠送 text but
                                // gets the grey background and no click listener.
                                helper.getView<TextView>(R.id.tv_bookShare).setBackgroundResource(R.drawable.yj_cccccc_10)
                            }
                        }
                    }

                    // Example: chapterPrice 5 and chapterNum 100 give "5书币/章 共100章", struck
                    // through over its whole length.
                    var realPrice = "${data.books!![0]?.chapterPrice}书币/章 共${data.books!![0]?.chapterNum}章"
                    var spanPrice = SpannableString(realPrice)
                    spanPrice.setSpan(StrikethroughSpan(),0,spanPrice.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    helper.setText(R.id.tv_bookPrice,spanPrice)
                    var recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                    with(recyclerView) {
                        setHasFixedSize(true)
                        // A recycled row's grid already has a layout manager and its decoration,
                        // and decorations add up, so only a first bind adds one; the layout
                        // manager is replaced on every bind.
                        val firstBind = layoutManager == null
                        layoutManager = GridLayoutManager(mContext, 3)
                        if (firstBind) {
                            addItemDecoration(MarginDecoration(3, mContext.resources.getDimension(R.dimen.sx_dp11).toInt(), false))
                        }
                        // The grid gets books from index 1 onward, since index 0 sits in the top
                        // card, plus copies of the ids as they are at this bind.
                        var type0Adapter = Type0Adapter(checkId,hasBookId,listener!!,this,data.books?.subList(1,data.books!!.size))
                        // A grid cell click opens the detail page; the cell's own 赠送 button has
                        // its own listener in Type0Adapter.
                        type0Adapter.setOnItemClickListener { adapter, view, position ->
                            BookDetailActivity.startActivity(mContext,(adapter.data[position] as GiftBookBean.GiftBookBeanData.GiftBookType.Book).novelId)
                        }
                        adapter = type0Adapter
                    }
                }

            }
        }
    }


    /**
     * Binds one grid cell per book with the same button rules as the top card, using ids fixed
     * when the outer adapter created it.
     */
    class Type0Adapter(checkId:String, hasBookId:String,val listener:(String,String)->Unit,recyclerView: RecyclerView, data: List<GiftBookBean.GiftBookBeanData.GiftBookType.Book>?):
            BaseRecyclerViewAdapter<GiftBookBean.GiftBookBeanData.GiftBookType.Book>(recyclerView, R.layout.item_invite_book, data) {


        /**
         * Fixed for this adapter's lifetime; new ids reach the grid only through a new
         * Type0Adapter on the next outer bind.
         */
        private val checkId:String = checkId
        private val hasBookId:String = hasBookId

        override fun convert(helper: BaseViewHolder, item: GiftBookBean.GiftBookBeanData.GiftBookType.Book?) {
            ImageLoadUtils.loadImageWithRound(mContext, item?.imgUrl, helper.getView<ImageView>(R.id.coverIv), R.dimen.sx_dp4)
            helper.setText(R.id.tv_bookName,item?.novelName)
            var realPrice = "${item?.chapterPrice}书币/章 共${item?.chapterNum}章"
            var spanPrice = SpannableString(realPrice)
            spanPrice.setSpan(StrikethroughSpan(),0,spanPrice.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            helper.setText(R.id.tv_bookPrice,spanPrice)

            // Same reset as the top card, so a recycled cell does not keep another book's 阅读 text,
            // grey background or listener.
            helper.getView<TextView>(R.id.tv_bookShare).apply { text = "赠送"; setBackgroundResource(0); setOnClickListener(null) }
            // Same three-way choice as the top card, checked against this cell's novelId.
            if(checkId=="0"){

                if(hasBookId=="0"){
                    helper.getView<TextView>(R.id.tv_bookShare).setOnClickListener(){
                        listener.invoke(item?.novelId!!,item?.imgUrl!!)
                    }
                }else{
                    if(hasBookId==item?.novelId){
                        helper.getView<TextView>(R.id.tv_bookShare).text="阅读"
                    }else{
                        helper.getView<TextView>(R.id.tv_bookShare).setOnClickListener(){
                            listener.invoke(item?.novelId!!,item?.imgUrl!!)
                        }
                    }
                }
            }else{
                if(checkId==item?.novelId){
                    helper.getView<TextView>(R.id.tv_bookShare).text="阅读"
                }else{
                    if(hasBookId==item?.novelId){
                        helper.getView<TextView>(R.id.tv_bookShare).text="阅读"
                    }else{
                        helper.getView<TextView>(R.id.tv_bookShare).setBackgroundResource(R.drawable.yj_cccccc_10)
                    }
                }
            }

        }
    }
}
