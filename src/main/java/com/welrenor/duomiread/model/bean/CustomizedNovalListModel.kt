/*
 * Holds an id, name, image URL, author, description, type name and state, and carries them through
 * Android Parcels. CREATOR rebuilds instances via the Parcel constructor, whose reads follow
 * writeToParcel's write order for the six parcelled fields.
 */
package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

class CustomizedNovalListModel():Parcelable{
    var novelId:Int? = 0
    var novelName:String? = ""
    var imgUrl:String? = ""
    var author:String?=""
    var description:String? = ""
    var typeName:String? = ""
    var state:Int? = 1

    /**
     * Reads mirror writeToParcel field by field; state is neither written nor read, so a restored
     * copy always has state 1.
     */
    constructor(parcel: Parcel) : this() {
        // Pairing readValue with writeValue lets a null novelId survive the round trip; the as?
        // cast also turns any non-Int value into null.
        novelId = parcel.readValue(Int::class.java.classLoader) as? Int
        novelName = parcel.readString()
        imgUrl = parcel.readString()
        author = parcel.readString()
        description = parcel.readString()
        typeName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the constructor's read order, or later fields land in the
        // wrong properties.
        parcel.writeValue(novelId)
        parcel.writeString(novelName)
        parcel.writeString(imgUrl)
        parcel.writeString(author)
        parcel.writeString(description)
        parcel.writeString(typeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR becomes the static CREATOR field that Parcelable expects.
     */
    companion object CREATOR : Parcelable.Creator<CustomizedNovalListModel> {
        override fun createFromParcel(parcel: Parcel): CustomizedNovalListModel {
            return CustomizedNovalListModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomizedNovalListModel?> {
            return arrayOfNulls(size)
        }
    }
}
