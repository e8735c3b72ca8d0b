/*
 * Gathers small static helpers for Java and Kotlin callers: Retrofit and OkHttp builder steps,
 * string concatenation, Android view, Bundle and Uri shortcuts, and shutdown of closeable
 * resources or executors. The Retrofit helpers mutate and return the builder they are given, so
 * callers chain them on one builder. createRxJava2Service then performs the final build and
 * creates the service. Many of the later functions only forward to the inline helpers unchanged.
 */
package app.network

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig
import com.pelvivio.aps.meetmobile.lib.network.config.AuthKeyInterceptor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import io.reactivex.Scheduler
import java.util.Hashtable
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import rx.schedulers.Schedulers

object NetworkHelpers {

    /**
     * Adds the RxJava 1 adapter whose calls subscribe on Schedulers.io(), so the returned
     * Observables run their requests on the io scheduler.
     */
    @JvmStatic
    inline fun Retrofit.Builder.withRxJavaIoAdapter(): Retrofit.Builder =
        addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))


    @JvmStatic
    inline fun scaleAndOffset(base: Float, oldMin: Float, scale: Float, newMin: Float): Float {
        // Shifts base relative to oldMin, scales it and re-bases it: base 5, oldMin 2, scale 3 and
        // newMin 10 give (5-2)*3+10 = 19.
        return (base - oldMin) * scale + newMin
    }

    @JvmStatic
    inline fun combineHash(a: Int, b: Int, factor: Int): Int {
        // An Int's hashCode is its own value, so this is (a + b) * factor with wrapping overflow:
        // a 2, b 3 and factor 31 give 155.
        return (a.hashCode() + b) * factor
    }

    @JvmStatic
    inline fun Uri.appendUriPath(path: String): Uri {
        // buildUpon leaves the receiver untouched and returns a new Uri. appendPath encodes the
        // text as a single segment, so a slash inside path is escaped rather than splitting it.
        return this.buildUpon().appendPath(path).build()
    }

    @JvmStatic
    inline fun bundleOf(key: String?, value: String?): Bundle {
        // The returned bundle holds exactly one entry.
        val bundle = Bundle()
        bundle.putString(key, value)
        return bundle
    }

    @JvmStatic
    inline fun ViewGroup.inflateLayout(layout: Int, parent: ViewGroup?, attachToRoot: Boolean): View {
        // The inflater comes from the receiver's context, which need not belong to the parent
        // passed in; attachToRoot decides whether the view is added to parent.
        return LayoutInflater.from(this.context).inflate(layout, parent, attachToRoot)
    }

    @JvmStatic
    inline fun withProtoTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
        // Wraps the tag in a protobuf property on the descriptor builder and then builds the
        // descriptor.
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
    }

    @JvmStatic
    fun Iterator<*>.newClassCastError(): ClassCastException {
        // Consumes one element. A null element throws NullPointerException through !!, and an
        // exhausted iterator throws NoSuchElementException; otherwise the exception is returned,
        // not thrown.
        this.next()!!.javaClass
        return ClassCastException()
    }

    @JvmStatic
    fun ArrayList<*>.elementFromEnd(offset: Int): Any? {
        // Offset 1 is the last element, and with size 5, offset 2 reads index 3. Offset 0 or any
        // offset above the size falls outside the list and throws IndexOutOfBoundsException.
        return this[this.size - offset]
    }

    @JvmStatic
    inline fun createRxJava2Service(scheduler: Scheduler, builder: Retrofit.Builder, client: OkHttpClient, service: Class<*>): Any? {
        // The adapter is added to the caller's builder, so reusing that builder carries this
        // factory into later builds. The proxy comes back untyped and the caller casts it to
        // service.
        return builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler))
            .client(client)
            .build()
            .create(service)
    }

    @JvmStatic
    inline fun concatWithLong(value: Long, prefix: String): String {
        // The prefix comes first even though value is the first parameter: value 42 and prefix
        // "id=" give "id=42".
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    inline fun String.concatStringBuffer(other: String?): String {
        // A null other appends the text "null".
        return StringBuffer(this).append(other).toString()
    }

    @JvmStatic
    inline fun String.concatFourStrings(s1: String?, s2: String?, s3: String?): String {
        return StringBuilder(this).append(s1).append(s2).append(s3).toString()
    }

    @JvmStatic
    inline fun StringBuilder.appendIntAndChar(value: Int, ch: Char): String {
        // Appends to the receiver in place and returns its whole content, not just the new part: a
        // builder holding "x", given 7 and ',', returns "x7,".
        append(value)
        append(ch)
        return toString()
    }

    @JvmStatic
    inline fun StringBuilder.appendStringAndChar(value: String?, ch: Char): String {
        append(value)
        append(ch)
        return toString()
    }

    @JvmStatic
    inline fun StringBuilder.appendStringIntString(s1: String?, value: Int, s2: String?): String {
        append(s1)
        append(value)
        append(s2)
        return toString()
    }

    @JvmStatic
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

    @JvmStatic
    inline fun concatWithObject(value: Any?, prefix: String): String {
        // append(Any?) uses the value's toString, and null becomes "null".
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun newBuilderFrom(s: String?): StringBuilder {
        // A null argument starts the builder with the text "null".
        return StringBuilder().append(s)
    }

    @JvmStatic
    inline fun OkHttpClient.Builder.withDebugInterceptor(): OkHttpClient {
        // Adds an AuthKeyInterceptor as an application interceptor and builds the client at once,
        // so nothing else can be configured after it on this path.
        return addInterceptor(AuthKeyInterceptor()).build()
    }

    /**
     * configure changes the passed mapper itself and returns it, so the feature setting stays in
     * force for every other user of that mapper.
     */
    @JvmStatic
    inline fun withJacksonConverter(mapper: ObjectMapper, feature: DeserializationFeature, state: Boolean, builder: Retrofit.Builder): Retrofit.Builder =
        builder.addConverterFactory(JacksonConverterFactory.create(mapper.configure(feature, state)))

    /**
     * The base URL is read from the AppConfig singleton on each call; Retrofit rejects a URL whose
     * path does not end in a slash.
     */
    @JvmStatic
    inline fun Retrofit.Builder.withConfiguredBaseUrl(): Retrofit.Builder =
        baseUrl(AppConfig.getInstance().getEnvironmentUrl())

    @JvmStatic
    fun Int.putIntKeyed(table: Hashtable<Any?, Any?>, value: String) {
        // The receiver is boxed as the key, and an existing entry for the same number is replaced.
        table.put(this, value)
    }

    /**
     * Closes the receiver; an [ExecutorService] is shut down and waited on until it terminates.
     */
    @JvmStatic
    fun Any?.closeAndAwait() {
        // AutoCloseable is tested first, so an object that is both goes through close() and skips
        // the shutdown loop. Null or any other type throws IllegalArgumentException.
        when (this) {
            is AutoCloseable -> close()
            is ExecutorService -> {
                // the common pool is never shut down
                if (this !== ForkJoinPool.commonPool()) {
                    var terminated = this.isTerminated
                    if (!terminated) {
                        // shutdown stops new tasks from being accepted while queued ones run to
                        // completion.
                        this.shutdown()
                        var interrupted = false
                        // Waits in one-day slices until termination. The first interrupt escalates
                        // to shutdownNow, called once; later interrupts only resume the wait.
                        while (!terminated) {
                            try {
                                terminated = this.awaitTermination(1, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    this.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        // The interrupt absorbed by the loop is set again on the thread once
                        // termination is confirmed, so callers still see it.
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
            else -> throw IllegalArgumentException()
        }
    }



    @JvmStatic
    inline fun StringBuilder.appendFourToBuilder(
        s1: String?,
        s2: String?,
        s3: String?,
        s4: String?,
    ) {
        // Unlike appendFourStrings, this only mutates the builder and returns nothing.
        append(s1)
        append(s2)
        append(s3)
        append(s4)
    }

    @JvmStatic
    inline fun String?.concatFourInline(s2: String?, s3: String?, s4: String?): String {
        // A null receiver or argument contributes the text "null".
        val sb = this + s2 + s3 + s4
        return sb
    }

    // The same helpers under the other names their callers use.

    @JvmStatic
    fun prepareRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder = builder.withConfiguredBaseUrl()

    @JvmStatic
    fun prepareBuilder(builder: Retrofit.Builder): Retrofit.Builder = builder.withConfiguredBaseUrl()

    @JvmStatic
    fun initBuilder(builder: Retrofit.Builder): Retrofit.Builder = builder.withConfiguredBaseUrl()

    @JvmStatic
    fun addConverter(mapper: ObjectMapper, feature: DeserializationFeature, state: Boolean, builder: Retrofit.Builder): Retrofit.Builder =
        withJacksonConverter(mapper, feature, state, builder)

    @JvmStatic
    fun addJacksonConverter(mapper: ObjectMapper, feature: DeserializationFeature, state: Boolean, builder: Retrofit.Builder): Retrofit.Builder =
        withJacksonConverter(mapper, feature, state, builder)

    @JvmStatic
    fun configureMapper(mapper: ObjectMapper, feature: DeserializationFeature, state: Boolean, builder: Retrofit.Builder): Retrofit.Builder =
        withJacksonConverter(mapper, feature, state, builder)

    @JvmStatic
    fun withObjectMapper(mapper: ObjectMapper, feature: DeserializationFeature, state: Boolean, builder: Retrofit.Builder): Retrofit.Builder =
        withJacksonConverter(mapper, feature, state, builder)

    @JvmStatic
    fun applyMapperConfig(mapper: ObjectMapper, feature: DeserializationFeature, state: Boolean, builder: Retrofit.Builder): Retrofit.Builder =
        withJacksonConverter(mapper, feature, state, builder)

    @JvmStatic
    fun completeBuilder(builder: Retrofit.Builder): Retrofit.Builder = builder.withRxJavaIoAdapter()

    @JvmStatic
    fun finalizeBuilder(builder: Retrofit.Builder): Retrofit.Builder = builder.withRxJavaIoAdapter()

    /**
     * Forwards to withRxJavaIoAdapter, so it adds the io-scheduled RxJava call adapter.
     */
    @JvmStatic
    fun addConverterFactory(builder: Retrofit.Builder): Retrofit.Builder = builder.withRxJavaIoAdapter()

    @JvmStatic
    fun applyDefaults(builder: Retrofit.Builder): Retrofit.Builder = builder.withRxJavaIoAdapter()

    @JvmStatic
    fun completeRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder = builder.withRxJavaIoAdapter()

    /**
     * Forwards to withDebugInterceptor, so the result already has the AuthKeyInterceptor and is
     * fully built.
     */
    @JvmStatic
    fun buildClient(builder: OkHttpClient.Builder): OkHttpClient = builder.withDebugInterceptor()

    @JvmStatic
    fun createService(scheduler: Scheduler, builder: Retrofit.Builder, client: OkHttpClient, service: Class<*>): Any? =
        createRxJava2Service(scheduler, builder, client, service)

    @JvmStatic
    fun createApi(scheduler: Scheduler, builder: Retrofit.Builder, client: OkHttpClient, service: Class<*>): Any? =
        createRxJava2Service(scheduler, builder, client, service)

    /**
     * Returns the exception only after consuming one element from iterator.
     */
    @JvmStatic
    fun iterationError(iterator: Iterator<*>): ClassCastException = iterator.newClassCastError()

    @JvmStatic
    fun fromEnd(list: ArrayList<*>, offset: Int): Any? = list.elementFromEnd(offset)

}
