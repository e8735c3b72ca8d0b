/*
 * Gson-mapped profile of the signed-in primary user, made Parcelable by writing four strings in
 * declared order.
 */
package com.pelvivio.consumer.passport.service

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.eventdetails.keys.CreatorFactory

import com.pelvivio.consumer.passport.Profile

import com.google.gson.annotations.SerializedName

@Keep
data class PrimaryUser(
    val firstName: String, val lastName: String,
    @SerializedName("emailAddress") val email: String, val enterprisePersonUuid: String
) : Profile, Parcelable
{
    // CREATOR must read the strings in this same order, and email comes from the JSON key
    // emailAddress.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        // All four fields are non-null, so no null string is ever written.
        parcel.writeString(enterprisePersonUuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrimaryUser> = CreatorFactory(17)
    }

}
