/*
 * Holds an id, a name, two image URLs and a state, and carries them through Android Parcels;
 * CREATOR rebuilds each instance via the Parcel constructor, which reads the five fields in the
 * order writeToParcel writes them.
 */
package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

class CustomizedModel():Parcelable{
     var dicTypeId:Int? = 0
     var typeName:String? = ""
     var imgUrl:String? = ""
    var imgUrl1:String? = ""
     var state:Int? = 0

    /**
     * Changing the order on either side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        // writeValue with readValue keeps a null Int null.
        dicTypeId = parcel.readValue(Int::class.java.classLoader) as? Int
        typeName = parcel.readString()
        imgUrl = parcel.readString()
        imgUrl1 = parcel.readString()
        state = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(dicTypeId)
        parcel.writeString(typeName)
        parcel.writeString(imgUrl)
        parcel.writeString(imgUrl1)
        parcel.writeValue(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomizedModel> {
        override fun createFromParcel(parcel: Parcel): CustomizedModel {
            return CustomizedModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomizedModel?> {
            return arrayOfNulls(size)
        }
    }

}
