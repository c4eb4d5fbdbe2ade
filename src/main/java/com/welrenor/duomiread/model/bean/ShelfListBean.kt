package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ShelfListBean (
    var Lately :Late? = Late(),
    var records :List<Record>? = emptyList()
){

    data class Late (
        var BillRow :String? = "",
        var ImgUrl :String? = "",
        var NovelId :String? = "",
        var NovelName :String? = "",
        var RecordId :Int? = 0,
        var SectionNo :Int? = 0,
        var ReadTime :Int? = 0
    )

    /**
     * isCheck is parcelled, but IsPurchase, IsEnd, IsUpdate, RecordType and IsRecommended revert
     * to their defaults after a Parcel round trip.
     */
    data class Record(
        var BillRow :String? = "",   //存储ID
        var ImgUrl :String? = "",  //小说封面
        var NovelId :String? = "",   // 小说id
        var NovelName :String? = "",   //小说名字
        var TitlesName :String? = "",  //章节名字
        var CreateTime :Long? = 0,   // 可以存的时间
        var RecordId :Int? = 0,   //记录Id

        var SectionNo :Int? = 0,   //章节序号
        var isCheck :Boolean = false,
        var IsPurchase :Boolean = false,
        //判断是否完结
        var IsEnd :Int? = 0,
        var IsUpdate :Int? = 0,
        //判断是否小说还是漫画
        var RecordType :Int? = 0,
        // 本书编辑推荐
        var IsRecommended :Int? = 0,
        ) :Parcelable{
        // Only the first nine fields are parcelled; the rest take their defaults
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readValue(Long::class.java.classLoader) as Long?,
                source.readValue(Int::class.java.classLoader) as Int?,
                source.readValue(Int::class.java.classLoader) as Int?,
                1 == source.readInt()
        )

        /**
         * Write order must match the Parcel constructor's read order exactly; a new field has to
         * be added at the same position in both.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(BillRow)
            writeString(ImgUrl)
            writeString(NovelId)
            writeString(NovelName)
            writeString(TitlesName)
            // writeValue keeps null distinct from zero for these nullable numbers.
            writeValue(CreateTime)
            writeValue(RecordId)
            writeValue(SectionNo)
            // Only 1 reads back as true.
            writeInt((if (isCheck) 1 else 0))
        }

        override fun describeContents() = 0

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup
             * requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Record> = object : Parcelable.Creator<Record> {
                override fun createFromParcel(source: Parcel): Record = Record(source)
                override fun newArray(size: Int): Array<Record?> = arrayOfNulls(size)
            }
        }
    }
}
