package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

class CustomizedNovalListModel():Parcelable{
    var NovelId:Int? = 0
    var NovelName:String? = ""
    var ImgUrl:String? = ""
    var Author:String?=""
    var Description:String? = ""
    var TypeName:String? = ""
    var State:Int? = 1

    /**
     * Reads mirror writeToParcel field by field; State is neither written nor read, so a restored
     * copy always has State 1.
     */
    constructor(parcel: Parcel) : this() {
        NovelId = parcel.readValue(Int::class.java.classLoader) as? Int
        NovelName = parcel.readString()
        ImgUrl = parcel.readString()
        Author = parcel.readString()
        Description = parcel.readString()
        TypeName = parcel.readString()
    }

    /**
     * A new field must be added here and at the same position in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(NovelId)
        parcel.writeString(NovelName)
        parcel.writeString(ImgUrl)
        parcel.writeString(Author)
        parcel.writeString(Description)
        parcel.writeString(TypeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomizedNovalListModel> {
        override fun createFromParcel(parcel: Parcel): CustomizedNovalListModel {
            return CustomizedNovalListModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomizedNovalListModel?> {
            return arrayOfNulls(size)
        }
    }
}
