/*
 * Adapts one wrapped object, `delegate`, to many unrelated interfaces: most methods cast
 * `delegate` to the type they need, so an instance only supports the methods that match what it
 * was built with. `kind` picks the loader built in `create` and the object made by the
 * one-argument constructor. The code covers byte reading and skipping over an InputStream, copying
 * a stream to a file with a pooled buffer, and storing preferences as Gson JSON. It also forwards
 * WebView boundary-interface calls, delays submenu opening on menu hover, and loads notes and
 * feedbacks from a cache or through Retrofit into LiveData. The rest resolves kotlin-reflect
 * descriptors and balances protobuf ropes, reaching private members by reflection.
 */
package app.data

import android.content.SharedPreferences
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import accessibility.ViewCommand
import cache.UrlCache
import cache2.CacheManager2
import app.image.codec.FileEncoder
import app.image.codec.Options
import com.pelvivio.aps.meetmobile.activities.settings.NoResultsActivity
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserNotesApi
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionsResponse
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result
import com.pelvivio.logger.network.BundleTypeAdapterFactory
import imageheader.ByteReader.EndOfFileException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import functions.Condition
import functions.PairFunction
import functions.Transform
import graph.NeighborSource
import app.base.values.ValueHolder
import http.UrlLoader
import imageheader.ByteReader
import inject.ValueSupplier
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringReader
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import loader.AssetFetcherSource
import loader.FactoryLoader
import loader.ItemFactory
import loader.Loader
import loader.LoaderFactory
import loader.MultiLoaderFactory
import loader.ResourceAssetLoader
import menu.CascadingPopup
import androidx.appcompat.view.menu.MenuBuilder
import menu.PopupInfo
import kotlin.reflect.jvm.internal.impl.name.Name
import app.calls.ConnectionApiCalls
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import com.f2prateek.rx.preferences.Preference
import com.google.gson.reflect.TypeToken
import app.feedback.remote.FeedbackCacheCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import async.AsyncResult
import app.listeners.FeedbackStore
import app.listeners.NotesStore
import app.meet.ui.ListRefreshHandler
import views.VisibilityListener
import webview.ProviderFactory
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class DelegatingHandler : VisibilityListener, LoaderFactory, AssetFetcherSource, FileEncoder, ValueSupplier, ByteReader,
    MenuItemHoverListener, NeighborSource, Preference.Adapter<Any>, ProviderFactory, ListRefreshHandler,
    ViewCommand, Callback<Any?>, Transform, Condition {

    /**
     * Selects behaviour in `create` and in the one-argument constructor; the TypeTable constructor
     * always sets it to 0.
     */
    @JvmField
    val kind: Int

    /**
     * The wrapped object; its runtime type must match the method called, or the cast in that
     * method throws ClassCastException.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Stores the table's type list in `delegate` so `get(Int)` can index it; for example, with
     * three types and firstNullable 1, entries 1 and 2 are rebuilt with nullable set and entry 0
     * is kept unchanged.
     */
    constructor(dependenciesNameTable: ProtoBuf.TypeTable) {
        kind = 0
        // Without a firstNullable value the list is used as it stands.
        var types: List<ProtoBuf.Type> = dependenciesNameTable.typeList

        // Types from firstNullable onwards are rebuilt as nullable
        if (dependenciesNameTable.hasFirstNullable()) {
            val firstNullableIndex = dependenciesNameTable.firstNullable
            val typesList = dependenciesNameTable.typeList

            types = typesList.mapIndexed { index, type ->
                if (index >= firstNullableIndex) {
                    val builder = type.toBuilder()
                    builder.setNullable(true)
                    // buildPartial skips the required-field check that build() makes, so the check
                    // is repeated by hand and a type missing required fields throws
                    // UninitializedMessageException.
                    val updatedType = builder.buildPartial()
                    if (!updatedType.isInitialized) {
                        throw UninitializedMessageException(updatedType)
                    }
                    updatedType
                } else {
                    type
                }
            }
        }
        delegate = types
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 6 gives a UrlCache (the `else` branch of `create` needs one), 9 a LinkedHashMap, 10
        // a Stack as used by `balance`, 20 leaves `delegate` null, and any other kind an
        // ItemFactory.
        when (kind) {
            6 -> delegate = UrlCache(7)
            9 -> delegate = LinkedHashMap<Any?, Any?>()
            10 -> delegate = Stack<Any?>()
            20 -> {}
            else -> delegate = ItemFactory(7)
        }
    }

    companion object {
        @JvmStatic
        fun buildGson(): Gson {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapterFactory(BundleTypeAdapterFactory())
            return gsonBuilder.create()
        }
    }

    override fun apply(t: Any?): Any? {
        // Unpacks a two-element array into one PairFunction call, e.g. arrayOf(a, b) becomes
        // apply(a, b); any other size throws IllegalArgumentException.
        val mAdapter = t as Array<*>
        if (mAdapter.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got " + mAdapter.size)
        }
        val prc = delegate as PairFunction
        return prc.apply(mAdapter[0], mAdapter[1])
    }

    /**
     * Kind 2 wraps an AssetManager, 3 an ItemFactory, 4 Resources together with a
     * Uri-to-InputStream loader from `multiFactory`; every other kind expects a UrlCache.
     */
    override fun create(multiFactory: MultiLoaderFactory): Loader {
        when (kind) {
            2 -> {
                // Passes this object as the AssetFetcherSource, so fetchers come from
                // `buildFetcher`.
                return ResourceAssetLoader(0, delegate as AssetManager, this)
            }

            3 -> {
                return FactoryLoader(delegate as ItemFactory, 1)
            }

            4 -> {
                return ResourceAssetLoader(
                    delegate as Resources, multiFactory.build(
                        Uri::class.java, InputStream::class.java
                    )
                )
            }

            else -> {
                return UrlLoader(delegate as UrlCache)
            }
        }
    }

    override fun makeVisible() {
        (delegate as View?)?.setVisibility(View.VISIBLE)
    }

    override fun supportedFeatures(): Array<String>? {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    override fun readUnsignedByte(): Short {
        // read() returns 0..255 or -1; -1 becomes EndOfFileException, so the result always lies in
        // 0..255.
        val b: Int = (delegate as InputStream).read()
        if (b == -1) {
            throw EndOfFileException()
        }
        return b.toShort()
    }

    override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface? {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        )
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface? {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            ProfileStoreBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getProfileStore()
        )
    }

    override fun getDropDataProvider(): DropDataContentProviderBoundaryInterface? {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            DropDataContentProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getDropDataProvider()
        )
    }

    override fun get(): Any? {
        return (delegate as ValueHolder).value
    }

    override fun getStatics(): StaticsBoundaryInterface? {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getStatics()
        )
    }

    override fun readUnsignedShort(): Int {
        // Big-endian: the first byte is the high one, so bytes 0x12 then 0x34 give 0x1200 or 0x34
        // = 0x1234.
        val first: Int = this.readUnsignedByte().toInt() shl 8
        val second = this.readUnsignedByte()
        return first or second.toInt()
    }

    override fun set(key: String, value: Any, editor: SharedPreferences.Editor) {
        // Stores the value as a JSON string; apply() writes asynchronously and does not report
        // failure.
        editor.putString(key, buildGson().toJson(value))
        editor.apply()
    }

    override fun readFully(length: Int, buffer: ByteArray): Int {
        // Loops because read() may return fewer bytes than asked; the result can be shorter than
        // `length` at end of stream, and EndOfFileException is thrown only when no byte was read.
        var r = 0
        var result = 0
        while (r < length) {
            result = (delegate as InputStream).read(buffer, r, length - r)
            if (result == -1) {
                break
            }
            r += result
        }
        // With length 0 the loop never runs and `result` stays 0, so 0 is returned without an
        // exception.
        if (r == 0 && result == -1) {
            throw EndOfFileException()
        }
        return r
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Acts only when `refreshing` is true; setResult(-1) reports Activity.RESULT_OK before the
        // activity finishes.
        val activity: NoResultsActivity = delegate as NoResultsActivity
        if (refreshing) {
            com.bumptech.glide.d_2.H(activity, -1L)
            activity.setResult(-1)
            activity.finish()
        }
    }

    override fun setRefreshLayout(refreshLayout: SwipeRefreshLayout?) {}

    /**
     * A negative count skips nothing and returns 0.
     */
    override fun skip(n: Long): Long {
        val inputStream = delegate as InputStream
        if (n < 0) {
            return 0
        }
        var skipped = n
        while (skipped > 0) {
            val result = inputStream.skip(skipped)
            // skip() may return 0 without the stream being at its end, so one byte is read to tell
            // a stall from the end; for n = 100, if skip returns 60, then 0, and read returns -1,
            // the method returns 60.
            if (result <= 0) {
                // skip() made no progress; fall back to a single read to detect the end of the stream
                if (inputStream.read() == -1) {
                    break
                }
                skipped -= 1
            } else {
                skipped -= result
            }
        }
        return n - skipped
    }

    override fun refresh() {
        // Unlike `setRefreshing`, this always reports RESULT_OK and finishes the activity.
        val activity: NoResultsActivity = delegate as NoResultsActivity
        com.bumptech.glide.d_2.G(activity)
        activity.setResult(-1)
        activity.finish()
    }

    override fun get(key: String, preferences: SharedPreferences): Any? {
        val gson = buildGson()
        val value = preferences.getString(key, null)
        // The TypeToken is built before the null check, so `delegate` must be a Type even when the
        // key is absent; a missing key returns null.
        val typeToken = TypeToken.get(delegate as Type)
        if (value == null) {
            return null
        }
        return gson.fromJson<Any?>(StringReader(value), typeToken.type)
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun collectSupertypeDescriptors(target: Any?): Iterable<Any?> {
        // Collects the Java analogue of each direct supertype of `target`; supertypes whose
        // classifier is not a ClassDescriptor, or that have no analogue, are left out, and the
        // rest keep their supertype order.
        val deserializedClassDataFinder = delegate as kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
        val supertypes = (target as ClassDescriptor).typeConstructor.supertypes
        val descriptors = ArrayList<kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor>()
        for (supertype in supertypes as Iterable<KotlinType>) {
            val referencedClassifier: ClassifierDescriptor? = supertype.constructor.declarationDescriptor
            val descriptor: ClassDescriptor? = if (referencedClassifier == null) null else referencedClassifier.original as? ClassDescriptor
            var supertypeDescriptor: kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor? = null
            if (descriptor != null) {
                // getJavaAnalogue is private in kotlin-reflect: reached by reflection
                supertypeDescriptor = kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer::class.java
                    .getDeclaredMethod("getJavaAnalogue", ClassDescriptor::class.java)
                    .apply { isAccessible = true }
                    .invoke(deserializedClassDataFinder, descriptor) as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor?
            }
            if (supertypeDescriptor != null) {
                descriptors.add(supertypeDescriptor)
            }
        }
        return descriptors
    }

    /**
     * Pushes the leaves of [byteString] onto the prefix stack, merging smaller trees
     * so that the resulting rope stays balanced.
     */
    fun balance(byteString: ByteString) {
        // Balanced pieces are pushed onto the stack held in `delegate` (kind 10); unbalanced ropes
        // are split and their left then right halves are balanced recursively, which keeps the
        // byte order.
        if (ropeCall(byteString, ByteString::class.java, "isBalanced") as Boolean) {
            val size = byteString.size()
            val lengths = ropeField(null, "minLengthByDepth") as IntArray
            // binarySearch returns minus the insertion point minus one when the size is not an
            // entry; the conversion yields the index of the largest entry below the size, e.g. a
            // size between lengths[3] and lengths[4] gives -5 and depth 3.
            var depth = Arrays.binarySearch(lengths, size)
            if (depth < 0) {
                depth = -(depth + 1) - 1
            }
            // A stack top shorter than the next depth's minimum is too small to sit below this
            // piece and must be merged first.
            val binEnd = lengths[depth + 1]
            val prefixesStack = delegate as Stack<ByteString>
            if (!prefixesStack.isEmpty() && prefixesStack.peek().size() < binEnd) {
                val binStart = lengths[depth]
                var newTree: ByteString = prefixesStack.pop()
                // Trees shorter than this depth's minimum are merged first; each popped tree
                // becomes the left child, since it holds earlier bytes.
                while (!prefixesStack.isEmpty() && prefixesStack.peek().size() < binStart) {
                    val left = prefixesStack.pop()
                    newTree = rope(left, newTree)
                }
                var rope = rope(newTree, byteString)
                // The merged rope keeps absorbing the stack top while that top is shorter than the
                // minimum length one depth above the rope's own depth.
                while (!prefixesStack.isEmpty()) {
                    val ropeLengths = ropeField(null, "minLengthByDepth") as IntArray
                    var ropeDepth = Arrays.binarySearch(ropeLengths, rope.size())
                    if (ropeDepth < 0) {
                        ropeDepth = -(ropeDepth + 1) - 1
                    }
                    ropeDepth++
                    val limit = ropeLengths[ropeDepth]
                    if (prefixesStack.peek().size() >= limit) {
                        break
                    }
                    val left = prefixesStack.pop()
                    rope = rope(left, rope)
                }
                prefixesStack.push(rope)
                return
            }
            // Stack empty or top large enough: the piece is pushed unmerged.
            prefixesStack.push(byteString)
            return
        }
        // Anything unbalanced must be a rope, since only ropes have halves to split.
        if (!ropeClass.isInstance(byteString)) {
            throw IllegalArgumentException("Has a new type of ByteString been created? Found " + byteString.javaClass.toString())
        }
        balance(ropeField(byteString, "left") as ByteString)
        balance(ropeField(byteString, "right") as ByteString)
    }

    // The rope's members are private in kotlin-reflect's protobuf: reached by reflection.
    private fun ropeField(rope: Any?, name: String): Any? =
        ropeClass.getDeclaredField(name).apply { isAccessible = true }.get(rope)

    /**
     * getDeclaredMethod finds only methods declared on `type` itself, not inherited ones.
     */
    private fun ropeCall(target: Any, type: Class<*>, name: String): Any? =
        type.getDeclaredMethod(name).apply { isAccessible = true }.invoke(target)

    /**
     * Builds RopeByteString(left, right) directly; argument order matters because the left bytes
     * come first.
     */
    private fun rope(left: ByteString, right: ByteString): ByteString =
        ropeClass.getDeclaredConstructor(ByteString::class.java, ByteString::class.java)
            .apply { isAccessible = true }.newInstance(left, right) as ByteString

    /**
     * The class is looked up by name on every access.
     */
    private val ropeClass: Class<*> get() = Class.forName("kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString")

    fun get(target: Int): ProtoBuf.Type {
        // Indexes the list stored by the TypeTable constructor; an index outside it throws
        // IndexOutOfBoundsException.
        return (delegate as List<ProtoBuf.Type>).get(target)
    }

    override fun encode(data: Any?, file: File?, options: Options?): kotlin.Boolean {
        // Copies the whole stream to `file` through a 64 KiB buffer borrowed from the ArrayPool;
        // true only when the copy and the first close both succeed, and an IOException yields
        // false.
        val inputStream = data as InputStream
        val pool = delegate as com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
        val buffer: ByteArray = pool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            var i: Int
            while (inputStream.read(buffer).also { i = it } != -1) {
                outputStream.write(buffer, 0, i)
            }
            outputStream.close()
            success = true
        } catch (e: IOException) {
            Log.isLoggable("StreamEncoder", Log.DEBUG)
        } finally {
            // Closes again on every path, ignoring errors, and returns the buffer to the pool even
            // after a failure; the input stream is left open.
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                }
            }
            pool.put(buffer)
        }
        return success
    }

    override fun onItemHoverExit(timeline: MenuBuilder, updates: MenuItem) {
        // Removes only callbacks posted with this menu as token, i.e. the delayed open scheduled
        // in `onItemHoverEnter` for it.
        val player = delegate as CascadingPopup
        player.submenuHoverHandler.removeCallbacksAndMessages(timeline)
    }

    override fun onItemHoverEnter(timeline: MenuBuilder, time: MenuItem) {
        val player = delegate as CascadingPopup
        // The null token clears every pending callback, so only the most recently hovered menu can
        // still open something.
        player.submenuHoverHandler.removeCallbacksAndMessages(null)
        val mediaPeriodHolders = player.shownMenus
        val index = mediaPeriodHolders.indexOfFirst {
            timeline === (it as PopupInfo).menu
        }
        // A menu that is not among the shown menus schedules nothing.
        if (index == -1) {
            return
        }
        // Null when the hovered menu is the last one shown.
        val nextPeriodHolder = mediaPeriodHolders.getOrNull(index + 1) as PopupInfo?

        // Open the next menu after a short delay, keyed by the hovered menu
        player.submenuHoverHandler.postAtTime(
            androidx.media.i_2(this, nextPeriodHolder, time, timeline, 1),
            timeline,
            SystemClock.uptimeMillis() + 200L
        )
    }

    override fun buildFetcher(data: AssetManager?, path: String?): DataFetcher<*>? {
        // Ignores `delegate`; each call returns a fresh fetcher for the given asset path.
        return StreamAssetPathFetcher(data, path)
    }

    override fun advancePager(button: View?): kotlin.Boolean {
        // The next index comes from the pager passed in, but the move is made on the
        // CacheManager2's pager, and only while it accepts user input; e.g. currentItem 2 moves
        // that pager to 3 with animation. True is returned either way.
        val itemView = button as ViewPager2
        val conversationInterface: CacheManager2 = this.delegate as CacheManager2
        val nextItemIndex: Int = itemView.currentItem + 1
        val viewPager = conversationInterface.viewPager as ViewPager2
        if (viewPager.isUserInputEnabled) {
            viewPager.setCurrentItem(
                nextItemIndex, true
            )
        }
        return true
    }

    fun loadNotes(
        userIdFrom: Long,
        userId: Long,
        sport: Long,
        retry: Boolean
    ): MutableLiveData<Any?> {
        // The LiveData is returned at once; the cached value or the network result is posted to it
        // later.
        val mNotes = MutableLiveData<Any?>()
        val companion = NotesStore.cache
        val notes: Notes? = companion.findNotes(userIdFrom, userId, sport)
        // Without `retry`, cached notes for either (userIdFrom, sport) or (userIdFrom, userId) are
        // posted as a success, even when `findNotes` itself returned null.
        if (!retry && (companion.hasCachedNotes(userIdFrom, sport) || companion.hasCachedNotes(userIdFrom, userId))) {
            mNotes.postValue(AsyncResult(true, notes))
            return mNotes
        }

        // Only notes for userIdFrom and sport are requested; the callback posts into the same
        // LiveData.
        ConnectionApiCalls.execute((delegate as UserNotesApi).getUserNotes(userIdFrom, sport),
            FeedbackCacheCallback(userIdFrom, sport, mNotes, 5)
        )

        return mNotes
    }

    override fun test(instance: Any?): Boolean {
        // `delegate` must be a Class; null input returns false, as Class.isInstance does.
        return (delegate as Class<*>).isInstance(instance)
    }

    fun loadFeedbacks(
        athleteId: Long,
        userId: Long,
        firstUser: Long,
        sport: Long,
        retry: Boolean
    ): MutableLiveData<Any?> {
        val mFeedbacks = MutableLiveData<Any?>()
        val companion = FeedbackStore.cache
        // The cache is used only when it has not expired and `retry` is false; otherwise the
        // request goes out.
        val needsFetch = companion.isExpired(athleteId, sport)
        if (!needsFetch && !retry) {
            // Cached feedbacks sit in a per-athlete map keyed by sport; a missing athlete or sport
            // posts a success with null data.
            val map = companion.feedbacks.get(athleteId) as ConcurrentHashMap<*, *>?
            val feedbacks = if (map == null) null else map.get(sport) as Feedbacks?
            mFeedbacks.postValue(
                AsyncResult(
                    true,
                    feedbacks
                )
            )
            return mFeedbacks
        }
        ConnectionApiCalls.execute(
            (delegate as UserConnectionApi).getFeedbacks(
                athleteId,
                userId,
                firstUser,
                sport
            ), FeedbackCacheCallback(
                athleteId, sport, mFeedbacks, 1
            )
        )
        return mFeedbacks
    }

    override fun onResponse(
        call: Call<Any?>,
        response: Response<Any?>
    ) {
        val mLauncher = delegate as MutableLiveData<Any?>
        // Success needs an HTTP success, a non-null body and a successful Result; only the first
        // connection is cached and posted.
        if (response.isSuccessful && response.body() != null && (response.body() as Result<*>).isSuccess) {
            val result = (response.body() as Result<*>).results as ConnectionsResponse?
            if (result != null && result.connections != null && !result.connections.isEmpty()) {
                FeedbackStore.cache.putConnection(result.connections[0] as Connection)
                mLauncher.postValue(AsyncResult(
                    true,
                    result.connections[0] as Connection
                ))
                return
            }
        }
        // Every other case posts a failed AsyncResult with null data, the same value `onFailure`
        // posts.
        mLauncher.postValue(AsyncResult(false, null))
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (delegate as MutableLiveData<Any?>).postValue(AsyncResult(false, null))
    }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun resolveClassDescriptor(javaClass: ReflectJavaClass): ClassDescriptor? {
        val klass = javaClass.element
        val fqName = javaClass.fqName

        if (LightClassOriginKind.SOURCE != null) {
            val outerClass = klass.declaringClass
            val outerClassJava = if (outerClass != null) ReflectJavaClass(outerClass) else null

            if (outerClassJava != null) {
                val classDescriptor = resolveClassDescriptor(outerClassJava)
                val memberScope = classDescriptor?.unsubstitutedInnerClassesScope
                val classifier = memberScope?.getContributedClassifier(Name.identifier(klass.simpleName), NoLookupLocation.FROM_JAVA_LOADER)

                if (classifier is ClassDescriptor) {
                    return classifier
                } else {
                    return null
                }
            } else {
                // A null fqName throws NullPointerException here, and an empty fragment list gives
                // null.
                val context = (delegate as kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider).getPackageFragments(fqName!!.parent())

                val fragments = context
                val packageDescriptor = fragments.firstOrNull() as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment?

                if (packageDescriptor != null) {
                    return packageDescriptor.`findClassifierByJavaClass$descriptors_jvm`(javaClass)
                }
            }
        }
        return null
    }
}
