/*
 * Nested data classes hold an index-tab payload: header indices and categories, a Lists section
 * and top-level sliders. Lists splits into dicTypeList, whose entries carry novels, book types and
 * their own sliders, and hobbyList, whose entries use a separate DicType. Every constructor
 * parameter has a default, so each class can be built with no arguments. Several classes extend
 * BaseMultipleItem with fixed constructor arguments. Only HobbyLists.DicType is Parcelable, and
 * its reader and writer must keep the same field order.
 */
package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.zennorex.appbase.base.BaseMultipleItem

data class IndexTabBean(
    var headerIndex: List<Int>? = listOf(),
    var headerTypes: List<IndexCategoryBean>? = listOf(),
    var list: Lists? = Lists(),
    var sliders: List<Slider>? = listOf()
) {
    data class Slider(
            var LinkUrl: String? = "",//link
            var bookListId: String? = "",
            var homeReferrals: String? = "",//首页推荐
            var Title: String? = "",
            var TypeLable: String? = "",//标签
            var novelId: String? = "",//书籍id
            var imgUrl: String? = "",//图片
            var bookTotal: String?= "",//本数
            var sliderType: String? = "",
            var SliderItemId: Int? = 0,//类型id
            var SliderItemName: String? = "",
            var viewCount: Int? = 0)

    /**
     * Lists is non-null by default but nullable, so readers must still handle a null list field.
     */
    data class Lists(
        var dicTypeList: List<DicType>? = listOf(),
        var hobbyList: HobbyLists? = HobbyLists()
    ) {
        data class HobbyLists(
            var dicName: String? = "",
            var dicTypes: List<DicType>? = listOf()
        ) :
            BaseMultipleItem(5, 1) {
            /**
             * This DicType is separate from Lists.DicType. HobbyLists.dicTypes resolves to this
             * one, and Lists.dicTypeList resolves to the other.
             */
            data class DicType(var imgUrl: String? = "",
                var sex: Int? = 0,
                var typeId: String? = "",
                var typeName: String? = "") : Parcelable {
                /**
                 * Reads the fields in exactly the order writeToParcel writes them: imgUrl, sex,
                 * typeId, typeName. If either side is reordered, values land in the wrong fields.
                 */
                constructor(source: Parcel) : this(
                    source.readString(),
                    source.readValue(Int::class.java.classLoader) as Int?,
                    source.readString(),
                    source.readString()
                )

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    with(dest) {
                        writeString(imgUrl)
                        // writeValue is used instead of writeInt so a null sex survives the round
                        // trip; readValue returns it as Int?.
                        writeValue(sex)
                        writeString(typeId)
                        writeString(typeName)
                    }
                }

                /**
                 * Returns 0 because none of the fields is a file descriptor.
                 */
                override fun describeContents() = 0

                companion object {
                    /**
                     * JvmField exposes CREATOR as a static Java field, which is where Android's
                     * Parcelable lookup expects it.
                     */
                    @JvmField
                    val CREATOR: Parcelable.Creator<DicType> = object : Parcelable.Creator<DicType> {
                        override fun createFromParcel(source: Parcel): DicType = DicType(source)
                        // The array starts with every slot null, which is why the element type is
                        // DicType?.
                        override fun newArray(size: Int): Array<DicType?> = arrayOfNulls(size)
                    }
                }
            }
        }
        /**
         * This is the DicType used by dicTypeList, not HobbyLists.DicType, so it has no Parcelable
         * support. stamp defaults to null, while the other fields default to empty values or
         * false.
         */
        data class DicType(
            var nmae: String? = "",
            var novelList: ArrayList<Novel>? = arrayListOf(),
            var imgUrl: String? = "",
            var typeId: String? = "",
            var homeReferrals: String? = "",//首页推荐
            var bookListId: String? = "",
            var typeList: List<BookType>? = listOf(),
            var sliders: List<Slider>? = listOf(),//引导轮播图
            var stamp:Long? = null,
            /** 自定义数据  限时免费*/
            var isTimeLimit: Boolean = false,
            /** 自定义数据  new 标识*/
            var isNew: Boolean = false,
            var showType: Int = 0,
            var showGradle: Boolean = false
        ) :
            BaseMultipleItem(0, 1) {
            data class Novel(
                    var author: String?="",
                    var description: String?="",
                    var bookListId: String? = "",
                    var grade: Float? = 0f,
                    var imgUrl: String?="",
                    var novelId: String?="",
                    var novelName: String?="",
                    var typeName: String?="",//总类
                    var isEnd: Boolean? = false,//是否完结
                    var viewCount: String?="",//人气
                ) :
                BaseMultipleItem(1, 1)
            data class BookType(
                var nmae: String?="",//分类名
                var imgUrl: String?="",
                var typeId: String?="",
                var popularityTitle: String?="",//热度名
                var popularityRemark:String?=""
                )
                : BaseMultipleItem(1, 1)
        }
    }
}
