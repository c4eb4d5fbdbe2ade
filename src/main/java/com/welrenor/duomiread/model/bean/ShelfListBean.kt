/*
 * Holds a bookshelf list: one Late entry plus a list of Record entries, and every field has a
 * default, so a missing value starts as empty text or zero. Record can travel in a Parcel, and
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ShelfListBean (
    var lately :Late? = Late(),
    var records :List<Record>? = emptyList()
){

    /**
     * Late carries the same kind of book identifiers and reading position as Record, but it is not
     * Parcelable.
     */
    data class Late (
        var billRow :String? = "",
        var imgUrl :String? = "",
        var novelId :String? = "",
        var novelName :String? = "",
        var recordId :Int? = 0,
        var SectionNo :Int? = 0,
        var readTime :Int? = 0
    )

    /**
     * isCheck is parcelled, but isPurchase, IsEnd, isUpdate, recordType and isRecommended revert
     * to their defaults after a Parcel round trip.
     */
    data class Record(
        var billRow :String? = "",   //存储ID
        var imgUrl :String? = "",  //小说封面
        var novelId :String? = "",   // 小说id
        var novelName :String? = "",   //小说名字
        var titlesName :String? = "",  //章节名字
        var createTime :Long? = 0,   // 可以存的时间
        var recordId :Int? = 0,   //记录Id

        var SectionNo :Int? = 0,   //章节序号
        var isCheck :Boolean = false,
        var isPurchase :Boolean = false,
        //判断是否完结
        var IsEnd :Int? = 0,
        var isUpdate :Int? = 0,
        //判断是否小说还是漫画
        var recordType :Int? = 0,
        // 本书编辑推荐
        var isRecommended :Int? = 0,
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
         * The write order here must match the read order in the Parcel constructor field by field;
         * inserting a field in only one place shifts every later value.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(billRow)
            writeString(imgUrl)
            writeString(novelId)
            writeString(novelName)
            writeString(titlesName)
            // writeValue records null separately from zero, so a null createTime, recordId or
            // SectionNo reads back as null through the readValue casts.
            writeValue(createTime)
            writeValue(recordId)
            writeValue(SectionNo)
            // The Boolean goes out as an int, and the constructor treats only 1 as true.
            writeInt((if (isCheck) 1 else 0))
        }

        /**
         * Returning 0 means the parcelled content holds no file descriptors.
         */
        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Record> = object : Parcelable.Creator<Record> {
                override fun createFromParcel(source: Parcel): Record = Record(source)
                // Android fills this array of nulls when it unparcels a Record array.
                override fun newArray(size: Int): Array<Record?> = arrayOfNulls(size)
            }
        }
    }
}
