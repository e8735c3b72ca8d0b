package com.google.zxing

import com.google.zxing.common.BitMatrix
import java.util.EnumMap

/** A barcode writer: the contents in the given format, drawn as a bit matrix. */
interface b_2 {
    fun B(contents: String?, format: BarcodeFormat?, hints: EnumMap<*, *>?): BitMatrix
}
