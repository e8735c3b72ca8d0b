/*
 * Routes many unrelated callback, listener, provider and builder interfaces through one class:
 * each method casts the single target field to the type it needs and acts on that object. The work
 * includes UPC-A barcode encoding and Room SQL on the logs table (reactive queries, deletes, flag
 * updates). It also covers a size-rotated JSON-lines file logger, billing and purchase screen
 * callbacks, a Retrofit-to-coroutine bridge for the user profile, and fragment refresh hooks. The
 * only state kept across calls is target, plus the writer and current file that writeLogEntry
 * keeps on its LogTarget. An instance is usable only through the methods whose cast matches what
 * target holds; any other method throws ClassCastException.
 */
package app.delegate

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.activity.result.ActivityResult
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.billing2.PurchaseManager
import app.coach.ConnectionActionTask
import app.common.ValueProvider
import app.core.CallbackAdapter
import app.database2.DatabaseHolder
import app.database2.FilteredLogsQuery
import app.database2.PendingLogsQuery
import app.database2.SwitchableLogsQuery
import app.feedback.ui.ConnectionListener
import app.functions.IndexedFunction
import app.logging.ServerConfig
import backends.LogTarget
import fab.ExtendSize
import instances.ContextInstance
import androidx.activity.result.ActivityResultCallback
import com.google.zxing.common.BitMatrix
import javax.inject.Provider
import app.logs.LogItem
import app.meet.ui.ListRefreshHandler
import billing.BillingCallback
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult as BillingResult2
import app.tasks.IndexedTask
import app.ui.support.DialogUtils
import com.pelvivio.aps.meetmobile.MeetMobileApplication
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity
import com.pelvivio.aps.meetmobile.fragments.BillingFragment
import com.pelvivio.aps.meetmobile.fragments.PurchaseFragment
import com.pelvivio.aps.meetmobile.fragments.SearchGeoLocationFragment
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment
import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.ProductResult
import com.pelvivio.aps.meetmobile.location.GeoLocation
import com.pelvivio.aps.meetmobile.passport.data.UserProfile
import com.pelvivio.aps.meetmobile.passport.data.UserProfileResponse
import com.pelvivio.aps.meetmobile.widget.ConfirmationDialogFragment
import com.pelvivio.dblogger.ActiveDbLogger
import com.pelvivio.logger.ActiveLog
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.gson.GsonBuilder
import com.google.zxing.BarcodeFormat
import geo.GeoLocationCallback
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.EnumMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.Continuation
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor as n0_2
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility as q
import kotlin.reflect.jvm.internal.impl.descriptors.t_2
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor as u_2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.functions.Action1
import rx.functions.Func1

/**
 * The interface list is wide, but each instance serves just the methods that suit its target.
 * Methods whose interface has nothing to do for this role either return this or do nothing.
 */
class DelegatingHandler() : com.google.zxing.b_2, Callback<Any>, io.reactivex.functions.Consumer<Any?>,
    io.reactivex.functions.Function<Any?, Any?>, ActivityResultCallback<Any?>, t_2, ExtendSize,
    BillingClientStateListener, BillingCallback, GeoLocationCallback,
    ConnectionListener,
    ListRefreshHandler, Provider<Any>,
    Func1<Any?, Any?> {

    /**
     * The sole piece of state. Every method reinterprets it with an unchecked cast, so it must be
     * set to the right kind of object before the matching method is called.
     */
    var target: Any? = null

    /**
     * Usual way to bind a target. The no-argument constructor leaves target null, and any method
     * that casts it to a non-null type then fails.
     */
    constructor(target: Any?) : this() {
        this.target = target
    }

    /**
     * Binds the holder's d field, which must be a zzbt at construction time or the cast throws
     * immediately.
     */
    constructor(
        holder: sc.c_2
    ) : this() {
        this.target = holder.d as zzbt<*>
    }

    /**
     * This and the other t_2 methods that return this ignore their argument, so a chain of them
     * changes nothing. The chain ends at build(), which hands back target.
     */
    override fun A(additionalAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations): t_2 {
        return this
    }

    /**
     * Encodes only UPC-A, by turning it into EAN-13. A null contents fails at the !! assertion
     * with NullPointerException before any length check.
     */
    override fun B(contents: String?, format: BarcodeFormat?, hints: EnumMap<*, *>?): BitMatrix {
        // Any other format is rejected up front, even one the wrapped writer could handle.
        if (format != BarcodeFormat.UPC_A) {
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        // The actual bit-matrix rendering is delegated to the writer held in target.
        val writer = target as com.google.zxing.b_2
        var text: String = contents!!
        val length = text.length
        // Eleven digits means the check digit is missing and must be computed. Twelve digits are
        // passed through unverified.
        if (length == 11) {
            // append the UPC-A check digit
            var sum = 0
            for (i in 0 until 11) {
                // Digits at even zero-based positions weigh 3 and odd ones weigh 1. For
                // 03600029145 the even digits 0,6,0,2,1,5 give 14×3=42 and the odd digits
                // 3,0,0,9,4 give 16, so the sum is 58.
                sum += (text[i] - '0') * (if (i % 2 == 0) 3 else 1)
            }
            // (1000 - 58) % 10 = 2 gives the text 036000291452. Using 1000 keeps the value
            // positive for any 11-digit sum, since the most it can reach is 6×9×3+5×9=207.
            text = text + ((1000 - sum) % 10)
        } else if (length != 12) {
            throw IllegalArgumentException(
                "Requested contents should be 11 or 12 digits long, but got " + text.length
            )
        }
        // A UPC-A code is an EAN-13 code with a leading zero. Prefixing "0" lets the EAN-13 writer
        // produce the same bars.
        return writer.B("0" + text, BarcodeFormat.EAN_13, hints)
    }

    override fun C(): t_2 {
        return this
    }

    /**
     * Deletes the given log rows in one statement. An empty list returns at once without touching
     * the database.
     */
    suspend fun deleteLogs(logIds: ArrayList<Long>) {
        if (!logIds.isEmpty()) {
            val dao = target as DatabaseHolder
            val _stringBuilder = StringBuilder()
            _stringBuilder.append("DELETE FROM logs WHERE id IN (")
            // Adds one "?" per id, comma-separated. For three ids the SQL becomes DELETE FROM logs
            // WHERE id IN (?,?,?).
            androidx.room.util.appendPlaceholders(_stringBuilder, logIds.size)
            val _sql = _stringBuilder.append(")").toString()
            // Runs on the Room connection as a write (not read-only) inside a transaction,
            // suspending the caller until it finishes.
            androidx.room.util.performSuspending(dao.database, false, true) { connection ->
                val statement = connection.prepare(_sql)
                try {
                    // SQLite parameters are 1-based, so ids bind to positions 1..n in list order.
                    var index = 1
                    for (id in logIds) {
                        statement.bindLong(index, id)
                        index++
                    }
                    // A DELETE produces no rows, so a single step runs it. The finally block
                    // closes the statement even if binding or stepping throws.
                    statement.step()
                } finally {
                    statement.close()
                }
            }
        }
    }

    /**
     * Finds the runtime class for a Kotlin ClassId through the class loader held in target and
     * wraps its binary-class view. It returns null if either lookup yields nothing.
     */
    fun loadClassMetadata(classId: kotlin.reflect.jvm.internal.impl.name.ClassId, jvmMetadataVersion: kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion): CallbackAdapter? {
        // Nested class names use '$' in the JVM binary name. A relative name of Outer.Inner
        // becomes Outer$Inner.
        val relativeName = classId.relativeClassName.asString().replace('.', '$')
        // Package a.b gives a.b.Outer$Inner. The root package has no prefix, so the bare
        // Outer$Inner is loaded.
        val className = if (!classId.packageFqName.isRoot) "${classId.packageFqName}.$relativeName" else relativeName
        val loadedClass = kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectJavaClassFinderKt.tryLoadClass(target as ClassLoader, className)
        if (loadedClass != null) {
            val factory: kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass.Factory =
                kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass.Factory
            val binaryClass = factory.create(loadedClass)
            // The factory may yield null for a loaded class; that case falls through to the null
            // result.
            if (binaryClass != null) {
                return CallbackAdapter(binaryClass, 13)
            }
        }
        return null
    }

    /**
     * Returns a Room Flow over the logs table, choosing one of four SQL shapes by which filter
     * lists are non-empty. A null list and an empty list are treated alike. Each shape orders by
     * timestamp ascending and applies the limit.
     */
    fun queryLogs(
        tags: List<String>?, levels: List<Int>?, date1: Date?,
        date2: Date?,
        uploaded: Boolean,
        limit: Int
    ): kotlinx.coroutines.flow.Flow<*> {
        val dao = target as DatabaseHolder
        val calendar = Calendar.getInstance()
        // Field 2 is Calendar.MONTH, so this moves the default start back one calendar month from
        // now.
        calendar.add(2, -1)
        // The start of the window is date1 when given, else one month ago. The end, on the next
        // line, is date2 when given, else the current time.
        val timestampOneMonthAgo = if (date1 != null) date1.getTime() else calendar.getTime().getTime()

        val endTimestamp = if (date2 != null) date2.getTime() else Date().getTime()
        // Entered when at least one filter list has items. With both empty or null, control skips
        // to PendingLogsQuery at the end.
        if (tags != null && !tags.isEmpty() || levels != null && !levels.isEmpty()) {
            // Tags only, e.g. tags=["Billing"] and levels=[]. The SQL filters by tag, both
            // timestamps, both flags and the limit, with no level clause.
            if (tags != null && !tags.isEmpty() && (levels == null || levels.isEmpty())) {
                val _stringBuilder = StringBuilder()
                _stringBuilder.append("\n")
                _stringBuilder.append("        SELECT * FROM logs")
                _stringBuilder.append("\n")
                _stringBuilder.append("        WHERE (tag IN (")
                val _argCount = tags.size
                androidx.room.util.appendPlaceholders(_stringBuilder, _argCount)
                _stringBuilder.append("))")
                _stringBuilder.append("\n")
                _stringBuilder.append("          AND (")
                _stringBuilder.append("?")
                _stringBuilder.append(" IS NULL OR timestamp >= ")
                _stringBuilder.append("?")
                _stringBuilder.append(")")
                _stringBuilder.append("\n")
                _stringBuilder.append("          AND (")
                _stringBuilder.append("?")
                _stringBuilder.append(" IS NULL OR timestamp <= ")
                _stringBuilder.append("?")
                _stringBuilder.append(")  ")
                _stringBuilder.append("\n")
                _stringBuilder.append("          AND (isUploaded = ")
                _stringBuilder.append("?")
                _stringBuilder.append(")")
                _stringBuilder.append("\n")
                _stringBuilder.append("          AND (isPendingUpload = ")
                _stringBuilder.append("?")
                _stringBuilder.append(")")
                _stringBuilder.append("\n")
                _stringBuilder.append("        ORDER BY timestamp ASC")
                _stringBuilder.append("\n")
                _stringBuilder.append("        LIMIT ")
                _stringBuilder.append("?")
                _stringBuilder.append("\n")
                _stringBuilder.append("    ")
                val _sql = _stringBuilder.toString()
                // createFlow watches the "logs" table, so the Flow emits again whenever that table
                // changes. All placeholder binding happens inside the query object. The trailing 1
                // here and the 0 in the levels-only branch are the only argument difference
                // between the two SwitchableLogsQuery uses.
                return androidx.room.coroutines.createFlow(
                    dao.database, false, arrayOf("logs"), SwitchableLogsQuery(
                        _sql, tags, _argCount, timestampOneMonthAgo, endTimestamp, uploaded, limit, 1)
                )
            }

            // Reached with levels non-empty. Since the tags-only case has already returned, this
            // is taken when tags also has items, making both !! assertions hold. Empty or null
            // tags fall to the levels-only shape below.
            if (tags != null && !tags.isEmpty() || levels == null || levels.isEmpty()) {
                val tagList = tags!!
                val levelList = levels!!
                val _stringBuilder = StringBuilder()
                _stringBuilder.append("\n")
                _stringBuilder.append("        SELECT * FROM logs")
                _stringBuilder.append("\n")
                _stringBuilder.append("        WHERE (tag IN (")
                val _argCount = tagList.size
                androidx.room.util.appendPlaceholders(_stringBuilder, _argCount)
                _stringBuilder.append("))")
                _stringBuilder.append("\n")
                _stringBuilder.append("          AND (level IN (")
                val _argCount2 = levelList.size
                androidx.room.util.appendPlaceholders(_stringBuilder, _argCount2)
                _stringBuilder.append("))")
                _stringBuilder.append("\n")
                _stringBuilder.append("          AND (")
                _stringBuilder.append("?")
                _stringBuilder.append(" IS NULL OR timestamp >= ")
                _stringBuilder.append("?")
                _stringBuilder.append(")")
                _stringBuilder.append("\n")
                _stringBuilder.append("          AND (")
                _stringBuilder.append("?")
                _stringBuilder.append(" IS NULL OR timestamp <= ")
                _stringBuilder.append("?")
                _stringBuilder.append(")  ")
                _stringBuilder.append("\n")
                _stringBuilder.append("          AND (isUploaded = ")
                _stringBuilder.append("?")
                _stringBuilder.append(")")
                _stringBuilder.append("\n")
                _stringBuilder.append("          AND (isPendingUpload = ")
                _stringBuilder.append("?")
                _stringBuilder.append(")")
                _stringBuilder.append("\n")
                _stringBuilder.append("        ORDER BY timestamp ASC")
                _stringBuilder.append("\n")
                _stringBuilder.append("        LIMIT ")
                _stringBuilder.append("?")
                _stringBuilder.append("\n")
                _stringBuilder.append("    ")
                val _sql = _stringBuilder.toString()
                return androidx.room.coroutines.createFlow(
                    dao.database, false, arrayOf("logs"), FilteredLogsQuery(
                        _sql, tagList, _argCount, levelList, _argCount2, timestampOneMonthAgo, endTimestamp, uploaded, limit)
                )
            }

            // Levels only, e.g. tags=null and levels=[4,5]. Same as the tags-only SQL with level
            // IN in place of tag IN.
            val levelList = levels!!
            val _stringBuilder = StringBuilder()
            _stringBuilder.append("\n")
            _stringBuilder.append("        SELECT * FROM logs")
            _stringBuilder.append("\n")
            _stringBuilder.append("        WHERE (level IN (")
            val _argCount = levelList.size
            androidx.room.util.appendPlaceholders(_stringBuilder, _argCount)
            _stringBuilder.append("))")
            _stringBuilder.append("\n")
            _stringBuilder.append("          AND (")
            _stringBuilder.append("?")
            _stringBuilder.append(" IS NULL OR timestamp >= ")
            _stringBuilder.append("?")
            _stringBuilder.append(")")
            _stringBuilder.append("\n")
            _stringBuilder.append("          AND (")
            _stringBuilder.append("?")
            _stringBuilder.append(" IS NULL OR timestamp <= ")
            _stringBuilder.append("?")
            _stringBuilder.append(")   ")
            _stringBuilder.append("\n")
            _stringBuilder.append("          AND (isUploaded = ")
            _stringBuilder.append("?")
            _stringBuilder.append(")")
            _stringBuilder.append("\n")
            _stringBuilder.append("          AND (isPendingUpload = ")
            _stringBuilder.append("?")
            _stringBuilder.append(")")
            _stringBuilder.append("\n")
            _stringBuilder.append("        ORDER BY timestamp ASC")
            _stringBuilder.append("\n")
            _stringBuilder.append("        LIMIT ")
            _stringBuilder.append("?")
            _stringBuilder.append("\n")
            _stringBuilder.append("    ")
            val _sql = _stringBuilder.toString()
            return androidx.room.coroutines.createFlow(
                dao.database, false, arrayOf("logs"), SwitchableLogsQuery(
                    _sql, levelList,
                    _argCount, timestampOneMonthAgo, endTimestamp, uploaded, limit, 0
                )
            )
        }
        // Neither list has items. PendingLogsQuery gets only the window, the uploaded flag and the
        // limit, and its SQL is not built here.
        return androidx.room.coroutines.createFlow(
            dao.database, false, arrayOf("logs"),
            PendingLogsQuery(
                timestampOneMonthAgo, limit, endTimestamp, uploaded
            )
        )
    }

    /**
     * Appends one log item as a JSON line to the file at config.path. It skips the write when the
     * cache volume is nearly full and rotates the file above 2 MiB. An open writer is kept on the
     * LogTarget between calls and reopened only when needed.
     */
    fun writeLogEntry(application: MeetMobileApplication?, logItem: LogItem?) {
        val config = target as LogTarget?

        val cacheDirectory = application!!.getCacheDir()

        // Integer percentage of free space. For 5 GB free of 64 GB, 500/64=7, which is ≤10, so the
        // entry is dropped with an error log.
        if ((cacheDirectory.getFreeSpace() * 100) / cacheDirectory.getTotalSpace() <= 10L) {
            val freeSpace = cacheDirectory.getFreeSpace()
            val totalSpace = cacheDirectory.getTotalSpace()
            Log.e("FileLogHandler", "No enough space to logger [" + freeSpace + " / " + totalSpace + "]")
            return
        }

        // Rebuilt from config.path on every call; a null config fails here at the !! assertion.
        val file = File(config!!.path)

        // check file size
        if (file.exists() && file.length() > 1024 * 1024 * 2 && file.exists()) {
            // file size > 2M, back up it and create new file
            val fileName = file.getName()
            // The rotation threshold is 2 MiB (2,097,152 bytes). Backups share the parent
            // directory with the live file.
            val dirFile = file.getParentFile()
            // The backup suffix is 1 plus the number of sibling names that start with the file
            // name, excluding the file itself.
            var length: Int = 1
            if (dirFile != null) {
                val dirChildren = dirFile.list()
                if (dirChildren != null) {
                    val len = dirChildren.size
                    for (i in 0..<len) {
                        if (dirChildren[i] == fileName) {
                            continue
                        }
                        // With log.txt beside log.txt.1 and log.txt.2, the count gives 3, so the
                        // backup is log.txt.3.
                        if (dirChildren[i].startsWith(fileName, false)) {
                            length++
                        }
                    }
                }
            }
            val backupFile: File = File(dirFile, fileName + "." + length)
            // An existing file with the chosen name is removed so the rename can take its place.
            if (backupFile.exists()) {
                backupFile.delete()
            }
            // After the rename nothing exists at config.path. The currentFile check below then
            // sees a missing file and reopens a fresh one.
            file.renameTo(backupFile)
        }

        val writer: BufferedWriter? = config.writer

        val cachePathFile: File? = config.currentFile

        // Reopen when there is no writer, no remembered file, or that file no longer exists, which
        // is the case after rotation or if the file was deleted elsewhere.
        if (writer == null || cachePathFile == null || !cachePathFile.exists()) {
            // Remembered before creation so later calls can detect when this path disappears.
            config.currentFile = file
            if (!file.exists()) {
                Log.i("LogItemWriter", "create new file: " + file)
                // Creates missing parent directories and the empty file. Any failure in either
                // step clears the writer state and abandons this entry.
                try {
                    val dirFile: File? = file.getParentFile()
                    if (dirFile != null && !dirFile.exists()) {
                        dirFile.mkdirs()
                    }
                    file.createNewFile()
                } catch (e2: Exception) {
                    Log.i("LogItemWriter", "close file IO")
                    val openWriter: BufferedWriter? = config.writer
                    if (openWriter != null) {
                        try {
                            openWriter.close()
                        } catch (e3: Exception) {
                            Log.e("LogItemWriter", "close|Exception", e3)
                        }
                    }
                    // Clearing both fields makes the next call retry the full open sequence
                    // instead of writing to a stale stream.
                    config.writer = null
                    config.currentFile = null

                    Log.e("LogItemWriter", "open|Exception", e2)

                    return
                }
            }

            // Any earlier writer is closed before the new one replaces it, so the old file handle
            // is not left open.
            Log.i("LogItemWriter", "open and close file IO")
            val previousWriter: BufferedWriter? = config.writer
            if (previousWriter != null) {
                try {
                    previousWriter.close()
                } catch (e3: Exception) {
                    Log.e("LogItemWriter", "close|Exception", e3)
                }
            }

            config.writer = null

            try {
                // Opened in append mode, so a reopened file keeps the lines already written.
                config.writer = BufferedWriter(FileWriter(file, true))
            } catch (e2: Exception) {
                Log.i("LogItemWriter", "close file IO")
                val failedWriter = config.writer
                if (failedWriter != null) {
                    try {
                        failedWriter.close()
                    } catch (e3: Exception) {
                        Log.e("LogItemWriter", "close|Exception", e3)
                    }
                }

                // On an open failure the state is reset as at creation failure, and the item is
                // not written.
                config.writer = null
                config.currentFile = null

                Log.e("LogItemWriter", "open|Exception", e2)

                return
            }
        }

        // Each entry is one line of JSON from a default Gson. A null logItem serialises as the
        // text null.
        val json: String = GsonBuilder().create().toJson(logItem)

        // Flushing after each line pushes the entry to the file right away. A write error is only
        // logged; the writer stays in place for the next call.
        try {
            val out = config.writer
            if (out != null) {
                out.write(json)
                out.newLine()
                out.flush()
            }
        } catch (e: Exception) {
            Log.e("LogItemWriter", "append|Exception", e)
        }
    }

    /**
     * Shows a yes/cancel confirmation on the CoachesActivity in target. The dis flag switches
     * between disconnect wording, with an extra highlighted line and a Cancel button, and withdraw
     * wording with a No button.
     */
    fun showConfirmationDialog(connectionId: Long, userId: Long, dis: Boolean) {
        val activity: CoachesActivity = target as CoachesActivity
        val f = ConfirmationDialogFragment.newInstance(activity.getString(R.string.confirm),
                activity.getString(if (dis) R.string.confirmation_to_disconnect_swimmer_from_coach else R.string.confirmation_to_withdraw),
                if (dis) activity.getString(R.string.confirmation_to_disconnect_swimmer_from_coach_highlighted) else null,
                activity.getString(R.string.yes),
                activity.getString(if (dis) R.string.cancel else R.string.no))

        // The dialog's callback carries the connection id, the user id and the same flag, so the
        // later action matches the wording shown.
        f.callback = ConnectionActionTask(activity, connectionId, userId, dis)
        f.show(activity.getSupportFragmentManager(), "ConfirmationDialogFragment")
    }

    /**
     * Sets isPendingUpload on the given rows in one UPDATE. An empty list returns without a query.
     */
    suspend fun markLogsPendingUpload(logIds: ArrayList<Long>, pending: Boolean) {
        if (!logIds.isEmpty()) {
            val dao = target as DatabaseHolder
            val _stringBuilder = StringBuilder()
            _stringBuilder.append("UPDATE logs SET isPendingUpload = ? WHERE id IN (")
            androidx.room.util.appendPlaceholders(_stringBuilder, logIds.size)
            val _sql = _stringBuilder.append(")").toString()
            androidx.room.util.performSuspending(dao.database, false, true) { connection ->
                val statement = connection.prepare(_sql)
                try {
                    // The flag takes parameter 1, so ids start at 2. For ids [7,9] with
                    // pending=true the bindings are 1→1, 2→7, 3→9.
                    statement.bindLong(1, if (pending) 1L else 0L)
                    var index = 2
                    for (id in logIds) {
                        statement.bindLong(index, id)
                        index++
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
            }
        }
    }

    /**
     * Marks the listed rows uploaded. isUploaded is only ever set to 1 here; nothing in this
     * method clears it.
     */
    suspend fun markLogsUploaded(logIds: List<Long>) {
        if (!logIds.isEmpty()) {
            val dao = target as DatabaseHolder
            val _stringBuilder = StringBuilder()
            _stringBuilder.append("UPDATE logs SET isUploaded = ? WHERE id IN (")
            androidx.room.util.appendPlaceholders(_stringBuilder, logIds.size)
            val _sql = _stringBuilder.append(")").toString()
            androidx.room.util.performSuspending(dao.database, false, true) { connection ->
                val statement = connection.prepare(_sql)
                try {
                    // The constant 1 is bound as parameter 1, and ids follow from 2 as in
                    // markLogsPendingUpload.
                    statement.bindLong(1, 1L)
                    var index = 2
                    for (id in logIds) {
                        statement.bindLong(index, id)
                        index++
                    }
                    statement.step()
                } finally {
                    statement.close()
                }
            }
        }
    }

    override fun a(parameters: List<Any?>): t_2 {
        return this
    }

    /**
     * The emitted value is ignored; each emission just runs the Action held in target.
     */
    override fun accept(o: Any?) {
        (target as io.reactivex.functions.Action).run()
    }

    /**
     * Class.cast passes null through and throws ClassCastException when o is not an instance of
     * the target class.
     */
    override fun apply(o: Any): Any? {
        return (target as Class<*>).cast(o)
    }

    /**
     * Reloads the swimmer's connection on the fragment, passing true and null.
     */
    override fun onReset() {
        (target as SwimmerDetailsFragment).loadConnection(true, null)
    }

    /**
     * Ends the chain of no-op t_2 calls by returning target as the function descriptor.
     */
    override fun build(): u_2 {
        return target as u_2
    }

    override fun c(parameters: List<Any?>): t_2 {
        return this
    }

    /**
     * The input is ignored; each call returns whatever the ValueProvider supplies.
     */
    override fun call(p0: Any?): Any? {
        return (target as ValueProvider).provide()
    }

    /**
     * Handles the result of the external offer dialog launched by the proxy billing activity in
     * target. It always finishes that activity, whatever the outcome.
     */
    override fun onActivityResult(o: Any?) {
        val activity = target as ProxyBillingActivityV2
        val result = o as ActivityResult
        val data = result.data
        // The billing response code is read from the result's data Intent, not from the activity
        // resultCode.
        val responseCode = zzc.zzh(data, "ProxyBillingActivityV2").responseCode
        val receiver = activity.resultReceiver
        // The code and the Intent extras are forwarded only if a receiver was set; with no data
        // the extras are null.
        if (receiver != null) {
            receiver.send(responseCode, if (data == null) null else data.getExtras())
        }
        val resultCode = result.resultCode
        // A resultCode other than RESULT_OK (-1), or a response code other than 0, is logged for
        // diagnosis but otherwise handled the same way.
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzn(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    override fun e(receiver: n0_2?): t_2 {
        return this
    }

    /**
     * Called when restoring a subscription finishes. It marks the team screen for refresh and
     * redraws it right away.
     */
    override fun refresh() {
        val fragment = target as TeamDetailsFragment
        ActiveLog.w("TeamDetailsFragment", "onRestoreSubscriptionFinished true")
        com.bumptech.glide.d_2.G(fragment.requireContext())
        fragment.pendingRefresh = true
        fragment.refreshViews()
    }

    override fun g(): t_2 {
        return this
    }

    /**
     * Each call builds a new ServerConfig from the context in target, so callers get distinct
     * instances.
     */
    override fun get(): Any {
        val context = (target as ContextInstance).context as Context
        val indexedTask = IndexedTask(9)
        val indexedFunction = IndexedFunction(9)
        return ServerConfig(context, 6, indexedTask, indexedFunction)
    }

    override fun getHeight(): Int {
        return (target as ExtendedFloatingActionButton).measuredHeight
    }

    /**
     * WRAP_CONTENT (-2) in both directions.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(-2, -2)
    }

    override fun getPaddingEnd(): Int {
        return (target as ExtendedFloatingActionButton).paddingEnd
    }

    override fun getPaddingStart(): Int {
        return (target as ExtendedFloatingActionButton).paddingStart
    }

    override fun getWidth(): Int {
        val button = target as ExtendedFloatingActionButton
        // The linked material has no extended padding to swap the view's own padding for, so the
        // extended width is the measured width.
        return button.measuredWidth - button.paddingStart - button.paddingEnd + button.paddingStart + button.paddingEnd
    }

    override fun setRefreshLayout(layout: SwipeRefreshLayout) {
        // DO NOTHING
    }

    /**
     * Reports billing setup to the Action1 in target with true only for response code 0. Any other
     * code is first logged with its debug message, and recent logs are uploaded.
     */
    override fun onBillingSetupFinished(result: BillingResult2) {
        val responseCode: Int = result.responseCode
        if (responseCode != 0) {
            ActiveDbLogger.logError("Billing", "[isBillingSupported] Billing connection failed — code: " + responseCode + ", message: " + result.debugMessage)
            PurchaseManager.uploadRecentLogs()
        }

        (target as Action1<Boolean>).call(responseCode == 0)
    }

    /**
     * Called when subscribing finishes. A false result only logs; a true one runs the subscribe
     * step for this meet and redraws the fragment.
     */
    override fun setRefreshing(result: Boolean) {
        val fragment = target as TeamDetailsFragment
        ActiveLog.w("TeamDetailsFragment", "onSubscribeFinished " + result)
        if (result) {
            com.bumptech.glide.d_2.H(fragment.requireContext(), fragment.meetId)
            fragment.pendingRefresh = true
            fragment.refreshViews()
        }
    }

    override fun k(): t_2 {
        return this
    }

    override fun l(visibility: q): t_2 {
        return this
    }

    /**
     * Must be paired with unlock() on the same instance and thread, since ReentrantLock counts
     * holds per thread.
     */
    fun lock() {
        (target as ReentrantLock).lock()
    }

    override fun m(name: kotlin.reflect.jvm.internal.impl.name.Name?): t_2 {
        return this
    }

    override fun n(): t_2 {
        return this
    }

    /**
     * A disconnect during setup reports false to the same Action1 that onBillingSetupFinished
     * uses.
     */
    override fun onBillingServiceDisconnected() {
        ActiveDbLogger.logWarn(
            "Billing",
            "[isBillingSupported] Billing service disconnected during connection attempt"
        )
        (target as Action1<Boolean>).call(false)
    }

    /**
     * Leaves the purchase button disabled, so a failed purchase cannot be retried from this state
     * without a new product query.
     */
    override fun onError(p0: Int) {
        val fragment = target as PurchaseFragment
        fragment.dismissProgress()
        fragment.okButton.setEnabled(false)
        DialogUtils.showErrorDialog(fragment.getContext(), p0)
    }

    /**
     * A network failure resumes the coroutine with null rather than an exception. Callers cannot
     * tell it apart from an unsuccessful response.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        (target as Continuation<UserProfile?>).resumeWith(Result.success(null))
    }

    /**
     * Resumes the waiting coroutine with a UserProfile built from the response, or with null.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val continuation = target as Continuation<UserProfile?>
        // A profile is built only when the HTTP call succeeded, the body exists, the wrapped
        // Result reports success, and it carries results.
        if (response.isSuccessful() && response.body() != null && (response.body() as com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result<*>).isSuccess && (response.body() as com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result<*>).getResults() != null) {
            val result: com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result<*> = response.body() as com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result<*>
            val profile: UserProfileResponse = result.getResults() as UserProfileResponse
            val p = UserProfile()
            // Id, enterprise person id and roles come from the nested profile and stay unset when
            // it is absent.
            if (profile.getProfile() != null) {
                p.setId(profile.getProfile().getId())
                p.setEpId(profile.getProfile().getEnterprisePersonId())
                p.setRoles(profile.getProfile().getRoles())
            }
            // Display name, avatar and email come from the user part of the response.
            p.setDisplayName(profile.getUser().getDefaultDisplayName())
            p.setAvatarUrl(profile.getUser().getAvatarUrl())
            p.setEmail(profile.getUser().getEmail())
            continuation.resumeWith(Result.success(p))
            return
        }
        continuation.resumeWith(Result.success(null))
    }

    /**
     * Fills in the purchase screen from the first product result, or shows a fallback message.
     */
    override fun onProductResults(p0: ArrayList<*>) {
        val fragment: PurchaseFragment = target as PurchaseFragment
        if (!p0.isEmpty()) {
            val billingResult = p0.get(0) as BillingResult
            // Only the first entry is examined, and only result code 80001 counts as a product
            // result.
            if (billingResult.resultCode == 80001) {
                val skuDetail: ProductResult = billingResult as ProductResult
                val description: String = skuDetail.getDescription()
                val priceStr: String = skuDetail.getPrice()
                // Text views are updated only while the fragment is resumed. Progress is dismissed
                // and the button enabled in either case.
                if (fragment.isResumed()) {
                    fragment.messageView.setText(description)
                    // This one product id gets the psych-sheet-only note; every other product gets
                    // the revenue-share text.
                    if ("com.pelvivio.aps.meetmobile.products.meet01.v3" == fragment.productId) {
                        fragment.revShareView.setText(R.string.psych_sheet_only)
                    } else {
                        fragment.revShareView.setText(R.string.rev_share_text)
                    }
                    // The price string is inserted into the localized format resource.
                    val string: String = fragment.getResources().getString(R.string.v3_billing_price)
                    fragment.costView.setText(String.format(string, priceStr))
                }
                fragment.dismissProgress()
                fragment.okButton.setEnabled(true)
                return
            }
        }
        // Reached for an empty list or any other result code. The button is disabled so no
        // purchase starts without product details.
        ActiveLog.w("PurchaseFragment", "PurchaseFragment onQuerySkuDetails failed.")
        fragment.messageView.setText("Product description not available.")
        fragment.dismissProgress()
        fragment.okButton.setEnabled(false)
    }

    /**
     * Forwards the billing result, including null, to the BillingFragment unchanged.
     */
    override fun onBillingResult(p0: BillingResult?) {
        (target as BillingFragment).onBillingResult(p0)
    }

    override fun r(modality: Modality?): t_2 {
        return this
    }

    override fun s(): t_2 {
        return this
    }

    override fun t(type: kotlin.reflect.jvm.internal.impl.types.KotlinType): t_2 {
        return this
    }

    override fun u(): t_2 {
        return this
    }

    /**
     * Throws IllegalMonitorStateException if the calling thread does not hold the lock.
     */
    fun unlock() {
        (target as ReentrantLock).unlock()
    }

    override fun onLocationsFound(location: ArrayList<GeoLocation>?) {
        val searchGeoLocationFragment = target as SearchGeoLocationFragment
        // A null or empty list leaves the fragment untouched. Otherwise only the first location is
        // kept.
        if (location != null && location.size > 0) {
            searchGeoLocationFragment.currentLocation = location[0]
            // Message 2 is sent to the fragment's handler after currentLocation is set, so the
            // handler can read it.
            searchGeoLocationFragment.callback.sendEmptyMessage(2)
        }
    }

    /**
     * An empty list does nothing. Otherwise feedback is loaded for the first connection that
     * passes the predicate, or for null when none does.
     */
    override fun onConnectionsAdded(result: MutableList<Connection>) {
        if (!result.isEmpty()) {
            val connection = result.stream().filter(ConfigPredicate(18)).findFirst().orElse(null)

            (target as SwimmerDetailsFragment).loadFeedbacks(connection, true, null)
        }
    }

    /**
     * Clears the current connection and its feedback. The adapter is notified only if it has been
     * created.
     */
    override fun onFinished() {
        val fragment = target as SwimmerDetailsFragment
        fragment.currentConnection = null
        fragment.feedbackList = Collections.EMPTY_LIST
        val adapter: BaseAdapter? = fragment.eventAdapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun y(owner: kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor): t_2 {
        return this
    }

    override fun z(kind: CallableMemberDescriptor.Kind): t_2 {
        return this
    }
}
