/*
 * Binds font entries to RecyclerView rows. Each row's progress text, selected tick and download
 * section come from the bean's status and progress, the typeface path stored in
 * ReadSettingManager, and whether the font file exists under FONT_CACHE_PATH. Download progress
 * enters through setProgress, which updates the matching beans and requests a rebind, so convert
 * redraws the row from the new state.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v7.widget.RecyclerView
import com.zennorex.appbase.recyclerview.BaseRecyclerViewAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.widget.page.ReadSettingManager
import java.io.File

class TypefaceAdapter(data: MutableList<TypefaceBean>?,recyclerView:RecyclerView) : BaseRecyclerViewAdapter<TypefaceBean>(recyclerView,R.layout.typeface_item_layout,data){
    override fun convert(helper: BaseViewHolder, item: TypefaceBean) {
        // setGone's second argument means visible, so only DOWNLOAD status shows progressTv with
        // its progress text. The selectIv and downloadLl values set in both branches are
        // overwritten further down.
        when(item.status){
            TypefaceBean.TypefaceState.DOWNLOAD->{
                helper.setGone(R.id.progressTv,true)
                helper.setGone(R.id.downloadLl,false)
                helper.setGone(R.id.selectIv,false)
                helper.setText(R.id.progressTv,"正在下载"+item.progress)
            }
            else->{
                helper.setGone(R.id.progressTv,false)
                helper.setGone(R.id.downloadLl,false)
                helper.setGone(R.id.selectIv,false)
            }
        }
        // The tick shows on the built-in entry (null id) when no typeface is stored, or on the
        // entry whose cache path equals the stored typeface.
        helper.setGone(R.id.selectIv,((ReadSettingManager.getInstance().typeface=="")&&(item.id==null))||(ReadSettingManager.getInstance().typeface==CommonConstants.FONT_CACHE_PATH+ item.language))
        helper.setText(R.id.nameTv,item.language)
        helper.setText(R.id.downloadSizeTv,item.size)
        // The download section appears only for downloadable entries (non-null id) whose font file
        // is not yet on disk.
        helper.setGone(R.id.downloadLl,(!File(CommonConstants.FONT_CACHE_PATH+item.language).exists())&&item.id!=null)
        helper.addOnClickListener(R.id.downloadBtn)
    }

    @Synchronized
    fun setProgress(status:TypefaceBean.TypefaceState,key: String,progress:String){
        // Each bean whose languageUrl equals key is updated, not just the first match, and calls
        // are serialized by @Synchronized.
        for (bean in data){
            if(bean.languageUrl==key){
                bean.progress=progress
                bean.status=status
                notifyItemChanged(data.indexOf(bean))
            }
        }
    }
}
