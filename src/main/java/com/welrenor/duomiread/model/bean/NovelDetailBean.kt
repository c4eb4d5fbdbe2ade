package com.welrenor.duomiread.model.bean

data class NovelDetailBean(
        var Author: String? = "",
        var Catalog: Int? = 0,
        var Description: String? = "",
        var Discount: Int? = 0,
        var FreeEndTime: Long? = 0,
        var FreeStartTime: Long? = 0,
        var Grade: Double? = 0.0,
        var ImgUrl: String? = "",
        var IsEnd: Boolean? = false,
        var Label: List<String>? = listOf(),
        var NeedBuyCount: Int? = 0,
        var NovelId: String? = "",
        var NovelName: String? = "",
        var Person: String? = "",
        var PayMoney: Int? = 0,
        var IsFree: Int? = 0,
        var IsShelves: Boolean? = false,
        var PurchaseState: Boolean? = false,
        var TypeName: String? = "",
        var TotalMoney: Int? = 0,
        var UpdateTime: Long? = 0,
        var IsVip: Int? = 0, // 是否VIP
        var VipFreeEndTime: String? = "",
        var TypeImgUrl: String? = "", // 图标
        var SectionNo: Int? = 0,
        var SexTypeId: Int? = 0,
        var collBookBean: CollBookBean //书籍信息
) {
    /**
     * Built from this bean's own fields when collBookBean is null, then stored so later reads
     * return the same instance.
     */
    val collBook: CollBookBean
        get() {
            if (collBookBean == null) {
                collBookBean = createCollBookBean()
            }
            return collBookBean
        }

    fun createCollBookBean(): CollBookBean {
        val collBook = CollBookBean()
        collBook._id = this.NovelId
        collBook.title = this.NovelName
        collBook.shortIntro = this.Description
        collBook.cover = this.ImgUrl
        collBook.author = this.Author
        // Nullable numbers and flags are copied only when present, so a null keeps the
        // CollBookBean's own value; id, title, intro, cover and author are copied even when null.
        this.TotalMoney?.let {
            collBook.totalMoney = it
        }

        this.IsShelves?.let {
            collBook.isShelves = it
        }

        this.PurchaseState?.let {
            collBook.purchaseState = it
        }
        this.IsEnd?.let {
            collBook.isFinish = it
        }

        return collBook
    }

}
