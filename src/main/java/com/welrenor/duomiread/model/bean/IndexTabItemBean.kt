package com.welrenor.duomiread.model.bean

import java.util.ArrayList

/**
 * Each instance gets its own empty novelList; bookListDetail stays null unless supplied.
 */
data class IndexTabItemBean(
        var novelList: ArrayList<IndexTabBean.Lists.DicType.Novel>? = arrayListOf(),
        var bookListDetail: IndexTabBean.Slider? = null
) {
}
