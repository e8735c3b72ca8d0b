/*
 * Implements a one-argument function that picks its action by kind, casting target and the
 * argument p1 to the types that kind expects. Its kinds store a database in a holder, format a
 * serial descriptor element, forward cache and file system callbacks, and handle the Boolean
 * outcome of a token refresh. Kinds 6 and 8 share that refresh handling: true reloads tokens into
 * the current session, if there is one, and false signs the user out.
 */
@file:OptIn(InternalSerializationApi::class)

package androidx.room

import account.UserSession

import android.util.Log

import auth.AuthTokens

import com.pelvivio.aps.meetmobile.passport.network.refresh.AuthExpiredException

import database.DatabaseHolder

import java.io.IOException

import kotlin.NotImplementedError

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

import okhttp3.internal.cache.DiskLruCache

import okio.ForwardingFileSystem
import okio.Path

import refresh.RefreshListener

import retrofit2.Call
import retrofit2.Callback

import screen.ScreenHolder
import session.SessionManager
import sqlitedb.SqlDatabase
import sync.LockOwner
import viewmodel.RefreshViewModel

/**
 * Single-argument function whose behaviour is chosen by [kind]; [target] is the captured object.
 */
class DispatchFunction(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    /**
     * Builds a kind 2 instance over mutex; owner is not stored.
     */
    constructor(mutex: kotlinx.coroutines.sync.a_2, owner: LockOwner) : this(mutex, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Unknown kinds treat target as a collection and render p1, printing "(this Collection)"
        // when p1 is that collection itself, so a collection that contains itself does not
        // recurse.
        return when (kind) {
            0 -> {
                val holder = target as DatabaseHolder
                holder.database = p1 as SqlDatabase
                Unit
            }
            1 -> {
                target as w_2
                p1 as b_2
                throw NotImplementedError()
            }
            2 -> {
                (target as kotlinx.coroutines.sync.a_2).c(null)
                Unit
            }
            3 -> (target as kotlin.text.i_2).a(p1 as Int)
            4 -> {
                val descriptor = target as PluginGeneratedSerialDescriptor
                val index = p1 as Int
                // E.g. an element named id whose descriptor's serialName is kotlin.Int yields "id:
                // kotlin.Int".
                descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            5 -> DiskLruCache.a(target as DiskLruCache, p1 as IOException)
            6 -> {
                val listener = target as RefreshListener
                // p1 must be a Boolean; null or any other type fails the cast before any session
                // change.
                if (p1 as Boolean) {
                    val session = SessionManager.session
                    if (session != null) {
                        session.tokens = AuthTokens.load()
                    }
                    val viewModel = (listener.screen as ScreenHolder).viewModel as RefreshViewModel
                    viewModel.refreshing.setValue(false)
                    viewModel.refreshed.setValue(true)
                } else {
                    UserSession.signOut()
                }
                null
            }
            7 -> (target as ForwardingFileSystem).onPathResult(p1 as Path, "listRecursively")
            8 -> {
                val refreshCallback = target as androidx.appcompat.widget.d0_2
                val refreshed = p1 as Boolean
                val call = refreshCallback.e as Call<Any?>
                Log.i("d0", "<----- asyncRefreshToken $refreshed")
                // A Retrofit Call can run only once, so after a refresh a clone of the original
                // call is enqueued, with this same callback receiving its result.
                if (refreshed) {
                    val session = SessionManager.session
                    if (session != null) {
                        session.tokens = AuthTokens.load()
                    }
                    // Retry the original request after the token was refreshed.
                    call.clone().enqueue(refreshCallback as Callback<Any?>)
                } else {
                    // On a failed refresh the user is signed out, and the callback held in f gets
                    // an AuthExpiredException for the original call.
                    UserSession.signOut()
                    (refreshCallback.f as Callback<Any?>).onFailure(call, AuthExpiredException())
                }
                null
            }
            else -> if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
        }
    }
}
