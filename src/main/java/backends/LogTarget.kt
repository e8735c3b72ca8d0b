package backends

import java.io.BufferedWriter
import java.io.File

/**
 * The file a log writer writes to (path), with the writer open on it and the file that writer was
 * opened for; both are null until the first line is written.
 */
class LogTarget(@JvmField val path: String) {
    @JvmField var writer: BufferedWriter? = null
    @JvmField var currentFile: File? = null
}
