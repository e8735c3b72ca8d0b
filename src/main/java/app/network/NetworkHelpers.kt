package app.network

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.sqlite.SQLiteStatement
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig
import com.pelvivio.aps.meetmobile.lib.network.config.AuthKeyInterceptor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import display.DisplayValue
import io.reactivex.Scheduler
import java.util.Hashtable
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.k_2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import rx.schedulers.Schedulers

object NetworkHelpers {

    /**
     * Services built from this builder subscribe their calls on the RxJava 1 io scheduler unless
     * the caller picks another.
     */
    inline fun Retrofit.Builder.withRxJavaIoAdapter(): Retrofit.Builder =
        addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))


    /**
     * Moves base from a range starting at oldMin onto one starting at newMin. For example, base
     * 15, oldMin 10, scale 2 and newMin 100 give (15 - 10) * 2 + 100 = 110.
     */
    inline fun scaleAndOffset(base: Float, oldMin: Float, scale: Float, newMin: Float): Float {
        return (base - oldMin) * scale + newMin
    }

    /**
     * An Int's hashCode is the value itself, so (3, 4, 31) gives (3 + 4) * 31 = 217. Large inputs
     * wrap around on overflow.
     */
    inline fun combineHash(a: Int, b: Int, factor: Int): Int {
        return (a.hashCode() + b) * factor
    }

    inline fun Uri.appendUriPath(path: String): Uri {
        return this.buildUpon().appendPath(path).build()
    }

    inline fun bundleOf(key: String?, value: String?): Bundle {
        val bundle = Bundle()
        bundle.putString(key, value)
        return bundle
    }

    inline fun ViewGroup.inflateLayout(layout: Int, parent: ViewGroup?, attachToRoot: Boolean): View {
        return LayoutInflater.from(this.context).inflate(layout, parent, attachToRoot)
    }

    inline fun withProtoTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
    }

    /**
     * Consumes one element. It throws NoSuchElementException when the iterator is empty and
     * NullPointerException when that element is null. The returned exception is not thrown here.
     */
    fun Iterator<*>.newClassCastError(): ClassCastException {
        this.next()!!.javaClass
        return ClassCastException()
    }

    /**
     * offset counts from the end, so 1 is the last element. It must lie in 1..size or the index is
     * out of bounds.
     */
    fun ArrayList<*>.elementFromEnd(offset: Int): Any? {
        return this[this.size - offset]
    }

    /**
     * The builder passed in is changed. The result is the untyped service proxy, for the caller to
     * cast.
     */
    inline fun createRxJava2Service(scheduler: Scheduler, builder: Retrofit.Builder, client: OkHttpClient, service: Class<*>): Any? {
        return builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler))
            .client(client)
            .build()
            .create(service)
    }

    inline fun concatWithLong(value: Long, prefix: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    inline fun String.concatStringBuffer(other: String?): String {
        return StringBuffer(this).append(other).toString()
    }

    inline fun String.concatFourStrings(s1: String?, s2: String?, s3: String?): String {
        return StringBuilder(this).append(s1).append(s2).append(s3).toString()
    }

    /**
     * Changes the receiver and returns all of its contents, not just the appended part.
     */
    inline fun StringBuilder.appendIntAndChar(value: Int, ch: Char): String {
        append(value)
        append(ch)
        return toString()
    }

    inline fun StringBuilder.appendStringAndChar(value: String?, ch: Char): String {
        append(value)
        append(ch)
        return toString()
    }

    inline fun StringBuilder.appendStringIntString(s1: String?, value: Int, s2: String?): String {
        append(s1)
        append(value)
        append(s2)
        return toString()
    }

    inline fun StringBuilder.appendFourStrings(
        s1: String?,
        s2: String?,
        s3: String?,
        s4: String?,
    ): String {
        append(s1)
        append(s2)
        append(s3)
        append(s4)
        return toString()
    }

    inline fun k_2.appendReflectedName(cls: Class<*>, sb: StringBuilder): String {
        sb.append(b(cls))
        return sb.toString()
    }

    inline fun concatWithObject(value: DisplayValue?, prefix: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    fun newBuilderFrom(s: String?): StringBuilder {
        return StringBuilder().append(s)
    }

    /**
     * Builds right after adding the interceptor, so later builder changes do not reach the
     * returned client.
     */
    inline fun OkHttpClient.Builder.withDebugInterceptor(): OkHttpClient {
        return addInterceptor(AuthKeyInterceptor()).build()
    }

    /**
     * configure changes and returns the same mapper, so the caller's mapper keeps this feature
     * setting.
     */
    inline fun withJacksonConverter(mapper: ObjectMapper, feature: DeserializationFeature, state: Boolean, builder: Retrofit.Builder): Retrofit.Builder =
        builder.addConverterFactory(JacksonConverterFactory.create(mapper.configure(feature, state)))

    /**
     * The URL is read from AppConfig on each call. Retrofit rejects a base URL whose path does not
     * end in "/".
     */
    inline fun Retrofit.Builder.withConfiguredBaseUrl(): Retrofit.Builder =
        baseUrl(AppConfig.getInstance().getEnvironmentUrl())

    fun Int.putIntKeyed(table: Hashtable<Any?, Any?>, value: String) {
        table.put(this, value)
    }

    /**
     * Closes the receiver; an [ExecutorService] is shut down and waited on until it terminates.
     */
    fun SQLiteStatement?.closeAndAwait() {
        // A null receiver, or one that is neither AutoCloseable nor an ExecutorService, throws
        // IllegalArgumentException.
        when (this) {
            is AutoCloseable -> close()
            is ExecutorService -> {
                // the common pool is never shut down
                if (this !== ForkJoinPool.commonPool()) {
                    var terminated = this.isTerminated
                    if (!terminated) {
                        this.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                // Waits in one-day slices until the executor terminates, so this
                                // call can block indefinitely.
                                terminated = this.awaitTermination(1, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    // The first interrupt escalates to shutdownNow. Later
                                    // interrupts only keep the wait going.
                                    this.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            // Restores the interrupt status the loop swallowed, so callers still
                            // see it.
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
            else -> throw IllegalArgumentException()
        }
    }



    inline fun StringBuilder.appendFourToBuilder(
        s1: String?,
        s2: String?,
        s3: String?,
        s4: String?,
    ) {
        append(s1)
        append(s2)
        append(s3)
        append(s4)
    }

    /**
     * A null receiver or argument becomes "null" in the result, so null, "a", "b", "c" gives
     * "nullabc".
     */
    inline fun String?.concatFourInline(s2: String?, s3: String?, s4: String?): String {
        val sb = this + s2 + s3 + s4
        return sb
    }

}
