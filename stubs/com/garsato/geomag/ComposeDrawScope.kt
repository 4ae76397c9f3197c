// Stand-in for Compose's draw context and its packed offsets and sizes (two floats in a long, the
// first in the high bits); the transform is the Android Canvas drawn on.
package com.garsato.geomag

import android.graphics.Canvas

object PackedOffset {
    @JvmStatic fun x(packed: Long) = Float.fromBits((packed ushr 32).toInt())

    @JvmStatic fun y(packed: Long) = Float.fromBits(packed.toInt())
}

object PackedSize {
    @JvmStatic fun width(packed: Long) = PackedOffset.x(packed)

    @JvmStatic fun height(packed: Long) = PackedOffset.y(packed)
}

class DrawingContext(private val canvas: Canvas, private var packedSize: Long) {
    fun transform(): Canvas = canvas

    fun size() = packedSize

    fun setSize(size: Long) {
        packedSize = size
    }
}
