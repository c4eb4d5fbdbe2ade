package com.welrenor.duomiread.model.bean

import android.os.Parcel
import android.os.Parcelable

class CustomizedModel():Parcelable{
     var DicTypeId:Int? = 0
     var TypeName:String? = ""
     var ImgUrl:String? = ""
    var ImgUrl1:String? = ""
     var State:Int? = 0

    /**
     * Reads must follow writeToParcel in exact order and method; any mismatch shifts every later
     * field.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns a written null, and as? turns a non-Int value into null instead of
        // throwing.
        DicTypeId = parcel.readValue(Int::class.java.classLoader) as? Int
        TypeName = parcel.readString()
        ImgUrl = parcel.readString()
        ImgUrl1 = parcel.readString()
        State = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used for the nullable Ints so that null survives the round trip.
        parcel.writeValue(DicTypeId)
        parcel.writeString(TypeName)
        parcel.writeString(ImgUrl)
        parcel.writeString(ImgUrl1)
        parcel.writeValue(State)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform finds it as the static Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<CustomizedModel> {
        override fun createFromParcel(parcel: Parcel): CustomizedModel {
            return CustomizedModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomizedModel?> {
            return arrayOfNulls(size)
        }
    }

}
