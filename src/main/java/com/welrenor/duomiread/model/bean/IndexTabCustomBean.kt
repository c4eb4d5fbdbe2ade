/*
 * A list item whose image and text default to the current user's head image and nickname.
 */
package com.welrenor.duomiread.model.bean

import com.zennorex.appbase.base.BaseMultipleItem
import com.welrenor.duomiread.mvp.user.AccountHelper

/**
 * Each construction that omits an argument calls AccountHelper.getUser() again for that default.
 */
data class IndexTabCustomBean(
        var imgUrl: String? = AccountHelper.getUser().headimgurl,
        var contetn: String? = AccountHelper.getUser().nickName + "的私人订制"
) :
        BaseMultipleItem(4, 1) {

}
