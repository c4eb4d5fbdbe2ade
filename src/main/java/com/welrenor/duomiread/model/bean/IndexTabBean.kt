package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.zennorex.appbase.base.BaseMultipleItem

data class IndexTabBean(
    var HeaderIndex: List<Int>? = listOf(),
    var HeaderTypes: List<IndexCategoryBean>? = listOf(),
    var List: Lists? = Lists(),
    var Sliders: List<Slider>? = listOf()
) {
    data class Slider(
            var LinkUrl: String? = "",//link
            var BookListId: String? = "",
            var HomeReferrals: String? = "",//首页推荐
            var Title: String? = "",
            var TypeLable: String? = "",//标签
            var NovelId: String? = "",//书籍id
            var ImgUrl: String? = "",//图片
            var BookTotal: String?= "",//本数
            var SliderType: String? = "",
            var SliderItemId: Int? = 0,//类型id
            var SliderItemName: String? = "",
            var ViewCount: Int? = 0)

    data class Lists(
        var DicTypeList: List<DicType>? = listOf(),
        var HobbyList: HobbyLists? = HobbyLists()
    ) {
        data class HobbyLists(
            var DicName: String? = "",
            var DicTypes: List<DicType>? = listOf()
        ) :
            BaseMultipleItem(5, 1) {
            /**
             * This DicType is separate from Lists.DicType. HobbyLists.DicTypes resolves to this
             * one, and Lists.DicTypeList resolves to the other.
             */
            data class DicType(var ImgUrl: String? = "",
                var Sex: Int? = 0,
                var TypeId: String? = "",
                var TypeName: String? = "") : Parcelable {
                /**
                 * Reads fields in the exact order writeToParcel writes them; changing either order
                 * without the other shifts every value after the change.
                 */
                constructor(source: Parcel) : this(
                    source.readString(),
                    source.readValue(Int::class.java.classLoader) as Int?,
                    source.readString(),
                    source.readString()
                )

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    with(dest) {
                        writeString(ImgUrl)
                        // writeValue is used instead of writeInt so a null Sex survives the round
                        // trip; readValue returns it as Int?.
                        writeValue(Sex)
                        writeString(TypeId)
                        writeString(TypeName)
                    }
                }

                /**
                 * Zero means the parcel carries no file descriptors.
                 */
                override fun describeContents() = 0

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<DicType> = object : Parcelable.Creator<DicType> {
                        override fun createFromParcel(source: Parcel): DicType = DicType(source)
                        // The array starts filled with nulls, matching the Array<DicType?> return
                        // type.
                        override fun newArray(size: Int): Array<DicType?> = arrayOfNulls(size)
                    }
                }
            }
        }
        data class DicType(
            var Nmae: String? = "",
            var NovelList: ArrayList<Novel>? = arrayListOf(),
            var ImgUrl: String? = "",
            var TypeId: String? = "",
            var HomeReferrals: String? = "",//首页推荐
            var BookListId: String? = "",
            var TypeList: List<BookType>? = listOf(),
            var Sliders: List<Slider>? = listOf(),//引导轮播图
            var Stamp:Long? = null,
            /** 自定义数据  限时免费*/
            var isTimeLimit: Boolean = false,
            /** 自定义数据  new 标识*/
            var isNew: Boolean = false,
            var ShowType: Int = 0,
            var showGradle: Boolean = false
        ) :
            BaseMultipleItem(0, 1) {
            data class Novel(
                    var Author: String?="",
                    var Description: String?="",
                    var BookListId: String? = "",
                    var Grade: Float? = 0f,
                    var ImgUrl: String?="",
                    var NovelId: String?="",
                    var NovelName: String?="",
                    var TypeName: String?="",//总类
                    var IsEnd: Boolean? = false,//是否完结
                    var ViewCount: String?="",//人气
                ) :
                BaseMultipleItem(1, 1)
            data class BookType(
                var Nmae: String?="",//分类名
                var ImgUrl: String?="",
                var TypeId: String?="",
                var PopularityTitle: String?="",//热度名
                var PopularityRemark:String?=""
                )
                : BaseMultipleItem(1, 1)
        }
    }
}
