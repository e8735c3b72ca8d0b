/*
 * Gson-mapped profile of a mobile user that is also Parcelable. writeToParcel writes the fields in
 * declared order, and CREATOR must read them back in that same order.
 */
package com.pelvivio.consumer.passport.service

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.eventdetails.keys.CreatorFactory

import com.pelvivio.consumer.passport.Profile

import com.google.gson.annotations.SerializedName

@Keep
data class MobileUser(
    val displayName: String, val firstName: String, val friendSharing: Int, val lastName: String, val pictureUrl: String?,
    @SerializedName("public") val access: Boolean = true,
    val userId: Long, val userSharing: Int, val userType: String? = null
) : Profile, Parcelable
{
    // flags is ignored, and the sequence of writes below is the parcel layout.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(firstName)
        parcel.writeInt(friendSharing)
        parcel.writeString(lastName)
        // pictureUrl may be null, and writeString accepts null here, as it does for userType
        // below.
        parcel.writeString(pictureUrl)
        // The boolean is stored as an int: 1 for true, 0 for false.
        parcel.writeInt(if (access) 1 else 0)
        parcel.writeLong(userId)
        parcel.writeInt(userSharing)
        parcel.writeString(userType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobileUser> = CreatorFactory(16)
    }
}
