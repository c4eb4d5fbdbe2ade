package com.welrenor.duomiread.mvp.message.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 消息model
 * */
class MsgModel() : Parcelable {

    var Id: Int? = 0
    var Type: Int? = 0
    var SourceId: Int? = 0
    var Title: String? = ""
    var URL: String? = ""
    var Description: String? = ""
    var Status: Int? = 0
    var NovelId: Int? = 0
    var CreateTime: String? = ""
    var ImgUrl: String? = ""

    /**
     * Fields are read in exactly the order writeToParcel writes them. Reordering either side
     * shifts every later field and corrupts the object.
     */
    constructor(parcel: Parcel) : this() {
        // readValue gives back null if null was written, and the as? cast keeps the field nullable
        // instead of throwing.
        Id = parcel.readValue(Int::class.java.classLoader) as? Int
        Type = parcel.readValue(Int::class.java.classLoader) as? Int
        SourceId = parcel.readValue(Int::class.java.classLoader) as? Int
        Title = parcel.readString()
        URL = parcel.readString()
        Description = parcel.readString()
        Status = parcel.readValue(Int::class.java.classLoader) as? Int
        NovelId = parcel.readValue(Int::class.java.classLoader) as? Int
        CreateTime = parcel.readString()
        ImgUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used for the Int? fields because it can carry null, which writeInt cannot.
        parcel.writeValue(Id)
        parcel.writeValue(Type)
        parcel.writeValue(SourceId)
        parcel.writeString(Title)
        parcel.writeString(URL)
        parcel.writeString(Description)
        parcel.writeValue(Status)
        parcel.writeValue(NovelId)
        parcel.writeString(CreateTime)
        parcel.writeString(ImgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the class exposes the static CREATOR field that Parcelable
     * requires.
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
