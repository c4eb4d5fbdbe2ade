/*
 * Switches the reading typeface to the tapped list entry and refreshes the list. An entry without
 * an id clears the setting. An entry whose file already exists in the font cache, under its
 * language field, is selected. Any other entry leaves the setting unchanged, and the fragment then
 * receives whatever ReadSettingManager holds.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.widget.page.ReadSettingManager

import java.io.File

import kotlin.jvm.internal.Ref

class TypefaceItemClickListener(
    private val typefaceAdapter: TypefaceAdapter,
    private val activity: ReadActivity,
    private val value: List<TypefaceBean>,
    private val recyclerViewRef: Ref.ObjectRef<Any?>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        i: Int
    ) {
        // The cast throws if the adapter's row at i is not a TypefaceBean.
        val bean = adapter.data[i] as TypefaceBean
        //id为空时设置为默认字体
        if (bean.id == null)
            ReadSettingManager.getInstance().typeface = ""
        //字体已下载时使用该字体
        else if (File(CommonConstants.FONT_CACHE_PATH + "${bean.language}").exists())
            ReadSettingManager.getInstance().typeface =
                CommonConstants.FONT_CACHE_PATH + "${bean.language}"

        activity.readFragment?.setTypeface(ReadSettingManager.getInstance().typeface)

        // Rebinds every row after the change.
        typefaceAdapter.notifyDataSetChanged()
    }
}
