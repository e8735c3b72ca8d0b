/*
 * Holds an access and refresh token pair, their lifetimes and a user name, plus an optional
 * in-memory profile. save turns the whole object into Gson JSON, using a dedicated serializer for
 * Profile, encrypts it and writes it to the private passport.token preferences under a key from
 * the storage's key provider. saveProfile sets the profile first so it goes into that JSON. If
 * encryption throws, the error is only logged and nothing new is written.
 */
package com.pelvivio.consumer.passport

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.Keep
import com.google.gson.Gson
import crypto.EncoderBase
import app.preferences.PreferencesAction as KeyProvider
import app.billing2.PurchaseManager
import com.pelvivio.consumer.passport.service.ProfileServices
import user.UserTypeConverter

@Keep
data class Token(
        val accessToken: String,
        val expires: Int,
        val tokenType: String,
        val refreshToken: String,
        val refreshExpires: Int,
        val userName: String) {

    internal var user: Profile? = null

    val authorization: String
        get() {
            // For example, tokenType "Bearer" and accessToken "abc" give "Bearer abc".
            return "$tokenType $accessToken"
        }

    /**
     * Matches the exact runtime class, so a subclass of profileClass gives null, and so does a
     * null user.
     */
    fun <T> getProfile(profileClass: Class<T>): T? =
            if (user?.let { it::class.java } == profileClass)
                (user as T?)
            else
                null

    fun save(context: Context) {
        val sharedPreferences = context.getSharedPreferences(
            "passport.token",
            Context.MODE_PRIVATE
        )
        val storage = PurchaseManager(
            context,
            sharedPreferences,
            EncoderBase(11)
        )
        val key = (storage.preferencesAction as KeyProvider).provideKey()
        val json = (storage.gson as Gson).newBuilder()
            .registerTypeAdapter(Profile::class.java, ProfileServices.defaultProfileGsonSerializer.value).create().toJson(this)
        try {
            val encrypted = (storage.preferencesCallback as EncoderBase).encrypt(storage.context as Context, json)
            (storage.preferences as SharedPreferences).edit().putString(key, encrypted).apply()
        } catch (e: Exception) {
            Log.e("a", "EncryptDataException", e)
        }
        // This runs even after an encryption failure, because the catch block does not return.
        UserTypeConverter(userName, 0).convert()
    }

    fun saveProfile(context: Context, profile: Profile) {
        // Set before save so the new profile is part of the stored JSON.
        user = profile
        save(context)
    }

    companion object {
        private const val TOKEN_KEY = "token-entity"
    }
}
