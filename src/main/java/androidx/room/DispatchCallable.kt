/*
 * Implements a no-argument function that runs one of many unrelated actions on a single captured
 * target, chosen by the integer kind. Each branch casts target to the type its kind expects, so a
 * mismatched pair fails with ClassCastException, and an unknown kind returns target unchanged.
 * Most branches forward one call or build one object. Kind 4 checks a work continuation for
 * cycles, then validates and enqueues it inside a database transaction; kind 6 builds a framework
 * SQLite helper; kind 15 lists class path roots, parsing each jar's zip directory by hand. Nothing
 * is kept between calls beyond the two fields.
 */
package androidx.room

import android.database.sqlite.SQLiteOpenHelper

import androidx.work.impl.WorkDatabase

import com.pelvivio.aps.meetmobile.userevent.database.UserEventDatabase_Impl
import com.pelvivio.aps.meetmobile.util.DatabaseDriver
import com.pelvivio.dblogger.database.LogDatabase_Impl

import component.Host
import component.HostWrapper

import enqueue.EnqueueProcessor
import enqueue.EnqueueValidator
import enqueue.PendingOperation

import holder.ReferenceHolder

import java.io.File
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Callable

import kotlin.jvm.internal.Ref

import logging.LogDaoImpl

import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter

import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import okio.ZipFileSystem
import okio.buffer
import okio.internal.EocdRecord
import okio.internal.ResourceFileSystem
import okio.internal.ZipEntry
import okio.internal.buildIndex
import okio.internal.hex
import okio.internal.readEntry

import openhelper.FrameworkOpenHelper

import userevent.UserEventDaoImpl

/**
 * No-argument function whose behaviour is chosen by [kind]; [target] is the captured object.
 */
class DispatchCallable(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Branches that only perform an action return Unit so every call still yields a value; the
        // others return whatever they call or construct.
        return when (kind) {
            0 -> (target as Callable<*>).call()
            1 -> {
                (target as Runnable).run()
                Unit
            }
            2 -> (target as DatabaseDriver).open(":memory:")
            3 -> {
                val pool = target as androidx.room.coroutines.p_2
                pool.c.f(pool.d)
            }
            4 -> {
                val continuation = target as androidx.work.impl.l_2
                val workManager = continuation.c
                val database: WorkDatabase = workManager.d
                // A continuation must not depend on its own work ids.
                val visited = HashSet<String>()
                // The set is seeded with the continuation's own ids (g), and the check fails if
                // any of them appears in the set M returns for the same continuation; e.g. ids {a}
                // with prerequisites {b, a} set hasCycles and throw below.
                visited.addAll(continuation.g)
                val prerequisites = androidx.work.impl.l_2.M(continuation)
                var hasCycles = false
                for (id in visited) {
                    if (prerequisites.contains(id)) {
                        hasCycles = true
                        break
                    }
                }
                if (!hasCycles) {
                    visited.removeAll(continuation.g)
                }
                // check throws IllegalStateException naming the continuation before any
                // transaction is opened, so a cyclic continuation leaves the database untouched.
                check(!hasCycles) { "WorkContinuation has cycles ($continuation)" }
                val configuration = workManager.c
                // Validation and processing share one transaction. setTransactionSuccessful is
                // reached only if both return normally; endTransaction in finally then commits, or
                // rolls back when either throws, and the exception propagates.
                database.beginTransaction()
                val needsScheduling = try {
                    EnqueueValidator.validate(database, configuration, continuation)
                    val scheduled = EnqueueProcessor.process(continuation)
                    database.setTransactionSuccessful()
                    scheduled
                } finally {
                    database.endTransaction()
                }
                // Scheduling happens only when process returned true, and only after the
                // transaction has ended and committed.
                if (needsScheduling) {
                    androidx.work.impl.i_2.b(configuration, database, workManager.f)
                }
                Unit
            }
            5 -> {
                (target as PendingOperation).invoke()
                Unit
            }
            6 -> {
                val openHelper = target as FrameworkOpenHelper
                val name = openHelper.name
                val helper: SQLiteOpenHelper
                // The no-backup directory is used only when a name exists and the flag is set; a
                // null name or a false flag passes name through unchanged, so the helper may
                // receive null.
                if (name != null && openHelper.useNoBackupDirectory) {
                    val context = openHelper.context
                    val file = File(context.noBackupFilesDir, name)
                    // Both branches build the helper the same way and differ only in the path;
                    // here, e.g. name app.db becomes the absolute path of a file app.db inside
                    // noBackupFilesDir.
                    helper = androidx.sqlite.db.framework.a_2(
                        openHelper.context,
                        file.absolutePath,
                        ReferenceHolder(12),
                        openHelper.callback,
                        openHelper.allowDataLossOnRecovery,
                    )
                } else {
                    helper = androidx.sqlite.db.framework.a_2(
                        openHelper.context,
                        openHelper.name,
                        ReferenceHolder(12),
                        openHelper.callback,
                        openHelper.allowDataLossOnRecovery,
                    )
                }
                // Write-ahead logging is applied after construction to whichever helper was built,
                // before it is returned.
                helper.setWriteAheadLoggingEnabled(openHelper.writeAheadLoggingEnabled)
                helper
            }
            // Kinds 7 to 14 each pass target to one constructor or static method and return its
            // result.
            7 -> HostWrapper(target as Host)
            8 -> UserEventDaoImpl(target as UserEventDatabase_Impl)
            9 -> Handshake.a(target as () -> Any?)
            10 -> ConnectPlan.b(target as Handshake)
            11 -> Http2Connection.m(target as Http2Connection)
            12 -> RealWebSocket.b(target as RealWebSocket)
            13 -> RealWebSocket.a(target as WebSocketWriter)
            14 -> RealWebSocket.c(target as Ref.ObjectRef<*>)
            15 -> {
                val resourceFileSystem = target as ResourceFileSystem
                val classLoader = resourceFileSystem.classLoader
                val systemFileSystem = resourceFileSystem.systemFileSystem
                // Class path directories are served by the system file system.
                val fileRoots = ArrayList<Pair<FileSystem, Path>>()
                // getResources("") yields one URL per class path directory. URLs whose protocol is
                // not file are dropped, and the rest become okio paths on the system file system.
                for (url in Collections.list(classLoader.getResources(""))) {
                    val root: Pair<FileSystem, Path>? = if (url.protocol != "file") {
                        null
                    } else {
                        Pair(systemFileSystem, File(url.toURI()).toOkioPath())
                    }
                    if (root != null) {
                        fileRoots.add(root)
                    }
                }
                // Class path jars are opened as zip file systems.
                val jarRoots = ArrayList<Pair<FileSystem, Path>>()
                // Each class path jar that has a manifest appears once here. Only URLs starting
                // with jar:file: and containing ! are opened; others are skipped without error.
                for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                    val urlString = url.toString()
                    var root: Pair<FileSystem, Path>? = null
                    if (urlString.startsWith("jar:file:")) {
                        // lastIndexOf takes the last !, and substring(4, ...) drops the jar:
                        // prefix; e.g. jar:file:/a/b.jar!/META-INF/MANIFEST.MF yields
                        // file:/a/b.jar, which URI.create and File turn into /a/b.jar.
                        val separatorIndex = urlString.lastIndexOf("!")
                        if (separatorIndex != -1) {
                            val zipPath = File(URI.create(urlString.substring(4, separatorIndex))).toOkioPath()
                            // The handle is opened before the try, so a failure to open propagates
                            // with nothing to close; from here on every failure closes it.
                            val fileHandle = systemFileSystem.openReadOnly(zipPath)
                            val zipFileSystem = try {
                                // The search starts 22 bytes before the end and goes back at most
                                // 65536 bytes further. E.g. a 100 byte file scans offsets 78 down
                                // to 0 and then throws; a file under 22 bytes is rejected at once.
                                var scanOffset = fileHandle.size() - 22
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.size())
                                }
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                // lateinit holds because the loop leaves only through break, right
                                // after record is assigned, or by throwing.
                                lateinit var record: EocdRecord
                                var commentByteCount = 0
                                // Scan backwards for the end of central directory record.
                                while (true) {
                                    // Each candidate offset opens a fresh buffered source, closed
                                    // in finally whether or not the signature matched.
                                    val source = fileHandle.source(scanOffset).buffer()
                                    try {
                                        if (source.readIntLe() == 101010256) {
                                            // Shorts are read signed, so and 0xffff makes them
                                            // unsigned; e.g. a stored 0xFFFF reads as -1 and
                                            // becomes 65535.
                                            val diskNumber = source.readShortLe().toInt() and 0xffff
                                            val diskWithCentralDir = source.readShortLe().toInt() and 0xffff
                                            val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                            val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                            // Archives whose two entry counts differ, or whose
                                            // disk numbers are not zero, are rejected as spanned.
                                            if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            source.skip(4L)
                                            val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                            commentByteCount = source.readShortLe().toInt() and 0xffff
                                            record = EocdRecord(entryCount, centralDirectoryOffset, commentByteCount)
                                            // The comment is read and discarded, and only its
                                            // length is kept. If a match near the end claims a
                                            // longer comment than the bytes that remain, this read
                                            // throws, failing the jar instead of scanning further.
                                            source.readUtf8(commentByteCount.toLong())
                                            break
                                        }
                                    } finally {
                                        source.close()
                                    }
                                    // Each miss steps back one byte. After a break, scanOffset
                                    // holds the record's start, which the zip64 lookup below
                                    // relies on.
                                    scanOffset--
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }
                                // A zip64 locator right before the record points at the zip64 record.
                                val zip64LocatorOffset = scanOffset - 20
                                // The locator is read 20 bytes before the record only if that
                                // offset is above 0. If its signature does not match, the classic
                                // record stays in use.
                                if (zip64LocatorOffset > 0L) {
                                    fileHandle.source(zip64LocatorOffset).buffer().use { locatorSource ->
                                        if (locatorSource.readIntLe() == 117853008) {
                                            // The locator gives the zip64 record's absolute
                                            // offset. Anything but exactly one disk, with the
                                            // central directory on disk 0, is rejected.
                                            val diskWithCentralDir = locatorSource.readIntLe()
                                            val zip64RecordOffset = locatorSource.readLongLe()
                                            if (locatorSource.readIntLe() != 1 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            fileHandle.source(zip64RecordOffset).buffer().use { recordSource ->
                                                val signature = recordSource.readIntLe()
                                                // A wrong signature at the stated offset throws,
                                                // naming the expected and the found value in hex.
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + 101075792.hex + " but was " + signature.hex
                                                    )
                                                }
                                                recordSource.skip(12L)
                                                val diskNumber = recordSource.readIntLe()
                                                val diskWithCentralDirStart = recordSource.readIntLe()
                                                val entryCount = recordSource.readLongLe()
                                                // As in the classic record, the two 64-bit entry
                                                // counts must match and both disk numbers must be
                                                // zero.
                                                if (entryCount != recordSource.readLongLe() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                recordSource.skip(8L)
                                                val centralDirectoryOffset = recordSource.readLongLe()
                                                // The zip64 record replaces the classic one with its
                                                // 64-bit count and offset but keeps the comment
                                                // length read earlier.
                                                record = EocdRecord(entryCount, centralDirectoryOffset, commentByteCount)
                                            }
                                        }
                                    }
                                }
                                val entries = ArrayList<ZipEntry>()
                                fileHandle.source(record.centralDirectoryOffset).buffer().use { source ->
                                    val entryCount = record.entryCount
                                    // Every entry is read, even one that is then dropped, because
                                    // entries are parsed in sequence from one stream.
                                    for (index in 0L until entryCount) {
                                        val entry = source.readEntry()
                                        // An entry whose local header would lie at or after the
                                        // central directory fails the whole jar.
                                        if (entry.offset >= record.centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Only entries that keepPath accepts are indexed; the rest
                                        // are invisible in the resulting file system.
                                        if (ResourceFileSystem.keepPath(entry.canonicalPath)) {
                                            entries.add(entry)
                                        }
                                    }
                                }
                                ZipFileSystem(zipPath, systemFileSystem, buildIndex(entries))
                            } catch (e: Throwable) {
                                // On any failure the handle is closed, a close error is attached
                                // as suppressed, and the original error is rethrown, so one
                                // unreadable jar makes this whole branch throw.
                                try {
                                    fileHandle.close()
                                } catch (closeError: Throwable) {
                                    e.addSuppressed(closeError)
                                }
                                throw e
                            }
                            // A failure to close after a successful read is ignored.
                            try {
                                fileHandle.close()
                            } catch (ignored: Throwable) {
                            }
                            // Each jar is mounted at ResourceFileSystem.ROOT of its own zip file
                            // system.
                            root = Pair(zipFileSystem, ResourceFileSystem.ROOT)
                        }
                    }
                    if (root != null) {
                        jarRoots.add(root)
                    }
                }
                // Directory roots come before jar roots in the result.
                fileRoots + jarRoots
            }
            16 -> LogDaoImpl(target as LogDatabase_Impl)
            // Kinds 17 and 18 return a fresh iterator over target.
            17 -> (target as Array<Any?>).iterator()
            18 -> (target as Iterable<*>).iterator()
            else -> target
        }
    }
}
