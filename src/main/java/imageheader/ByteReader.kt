package imageheader

import java.io.IOException

/** Reads an image header's bytes from a stream, big-endian. */
interface ByteReader {
    fun readUnsignedByte(): Short

    fun readUnsignedShort(): Int

    fun readFully(length: Int, buffer: ByteArray): Int

    fun skip(n: Long): Long

    /** The stream ended before the bytes asked for. */
    class EndOfFileException : IOException("Unexpectedly reached end of a file")
}
