package com.welrenor.duomiread.model.bean

import java.util.ArrayList

/**
 * Each instance gets its own empty NovelList; BookListDetail stays null unless supplied.
 */
data class IndexTabItemBean(
        var NovelList: ArrayList<IndexTabBean.Lists.DicType.Novel>? = arrayListOf(),
        var BookListDetail: IndexTabBean.Slider? = null
) {
}
