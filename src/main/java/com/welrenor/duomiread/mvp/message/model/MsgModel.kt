/*
 * Holds one message record from the list endpoints and makes it Parcelable, so it can pass between
 * Android components. A Parcel is read back by position, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.welrenor.duomiread.mvp.message.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 消息model
 * */
class MsgModel() : Parcelable {

    /**
     * The Int fields are nullable and travel through writeValue/readValue, so a null survives the
     * round trip. The 0 and empty-string defaults apply only when a field is never assigned.
     */
    var id: Int? = 0
    var type: Int? = 0
    var sourceId: Int? = 0
    var title: String? = ""
    var URL: String? = ""
    var description: String? = ""
    var status: Int? = 0
    var novelId: Int? = 0
    var createTime: String? = ""
    var ImgUrl: String? = ""

    /**
     * If a stored value is not an Int, as? yields null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        sourceId = parcel.readValue(Int::class.java.classLoader) as? Int
        title = parcel.readString()
        URL = parcel.readString()
        description = parcel.readString()
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        novelId = parcel.readValue(Int::class.java.classLoader) as? Int
        createTime = parcel.readString()
        ImgUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(type)
        parcel.writeValue(sourceId)
        parcel.writeString(title)
        parcel.writeString(URL)
        parcel.writeString(description)
        parcel.writeValue(status)
        parcel.writeValue(novelId)
        parcel.writeString(createTime)
        parcel.writeString(ImgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild single MsgModel instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MsgModel> {
        override fun createFromParcel(parcel: Parcel): MsgModel {
            return MsgModel(parcel)
        }

        override fun newArray(size: Int): Array<MsgModel?> {
            return arrayOfNulls(size)
        }
    }
}
