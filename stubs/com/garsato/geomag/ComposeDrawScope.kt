// Stand-in for Compose's draw context and its packed offsets and sizes (Rects packs and unpacks them);
// the transform is the Android Canvas drawn on.
package com.garsato.geomag

import android.graphics.Canvas

object PackedOffset {
    @JvmStatic fun x(packed: Long) = Rects.first(packed)

    @JvmStatic fun y(packed: Long) = Rects.second(packed)
}

object PackedSize {
    @JvmStatic fun width(packed: Long) = Rects.first(packed)

    @JvmStatic fun height(packed: Long) = Rects.second(packed)
}

class DrawingContext(private val canvas: Canvas, private var packedSize: Long) {
    fun transform(): Canvas = canvas

    fun size() = packedSize

    fun setSize(size: Long) {
        packedSize = size
    }
}
