/*
 * Holds one novel's detail fields and converts them into a CollBookBean. The collBook getter
 * returns the stored collBookBean, and builds one through createCollBookBean when that field is
 * null.
 */
package com.welrenor.duomiread.model.bean

data class NovelDetailBean(
        var author: String? = "",
        var catalog: Int? = 0,
        var description: String? = "",
        var discount: Int? = 0,
        var FreeEndTime: Long? = 0,
        var FreeStartTime: Long? = 0,
        var grade: Double? = 0.0,
        var imgUrl: String? = "",
        var isEnd: Boolean? = false,
        var label: List<String>? = listOf(),
        var needBuyCount: Int? = 0,
        var novelId: String? = "",
        var novelName: String? = "",
        var person: String? = "",
        var payMoney: Int? = 0,
        var isFree: Int? = 0,
        var isShelves: Boolean? = false,
        var purchaseState: Boolean? = false,
        var typeName: String? = "",
        var totalMoney: Int? = 0,
        var updateTime: Long? = 0,
        var isVip: Int? = 0, // 是否VIP
        var vipFreeEndTime: String? = "",
        var typeImgUrl: String? = "", // 图标
        var sectionNo: Int? = 0,
        var sexTypeId: Int? = 0,
        var collBookBean: CollBookBean //书籍信息
) {
    /**
     * Building the bean here stores it back into collBookBean, so later reads return that same
     * instance.
     */
    val collBook: CollBookBean
        get() {
            if (collBookBean == null) {
                collBookBean = createCollBookBean()
            }
            return collBookBean
        }

    /**
     * The id, name, description, cover and author are copied as they are, even when null.
     */
    fun createCollBookBean(): CollBookBean {
        val collBook = CollBookBean()
        collBook._id = this.novelId
        collBook.title = this.novelName
        collBook.shortIntro = this.description
        collBook.cover = this.imgUrl
        collBook.author = this.author
        // Nullable numbers and flags are copied only when non-null, so a null field leaves the new
        // CollBookBean's own default in place.
        this.totalMoney?.let {
            collBook.totalMoney = it
        }

        this.isShelves?.let {
            collBook.isShelves = it
        }

        this.purchaseState?.let {
            collBook.purchaseState = it
        }
        // The isEnd value lands in isFinish.
        this.isEnd?.let {
            collBook.isFinish = it
        }

        return collBook
    }

}
