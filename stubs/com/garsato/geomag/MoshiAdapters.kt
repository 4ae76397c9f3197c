// Stand-in for Moshi's JsonAdapter and JsonWriter under the names the recovered code calls (Qq, Vq);
// Moshi does the writing.
package com.garsato.geomag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/** Moshi's JsonAdapter: c writes a value, and Moshi's toJson hands its writer on to c. */
abstract class Qq : JsonAdapter<Any?>() {
    abstract fun c(writer: Vq, value: Any?)

    override fun toJson(writer: JsonWriter, value: Any?) = c(Vq(writer), value)

    /**
     * Reading throws here, where a Moshi adapter would parse the value.
     */
    override fun fromJson(reader: JsonReader): Any? = throw UnsupportedOperationException("$this only writes JSON")
}

/** Moshi's JsonWriter, which other packages cannot extend, held as it is. */
open class Vq(@JvmField val writer: JsonWriter)
