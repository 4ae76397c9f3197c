package com.garsato.geomag

// Stand-in for Moshi under the names the records export calls: the registry, the adapter it makes
// (a Qq, MoshiAdapters.kt) and toJson, handing the work on to Moshi.

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import kotlin.reflect.KType

/** Moshi: the registry of JSON adapters. */
class Dx(@JvmField val moshi: Moshi)

/** An adapter that Moshi made. */
class MoshiAdapter(private val adapter: JsonAdapter<Any?>) : Qq() {
    override fun c(writer: Vq, value: Any?) = adapter.toJson(writer.writer, value)

    override fun toString() = adapter.toString()
}

/** Moshi's Kotlin extension: d gives the adapter of a Kotlin type. */
object Nr {
    @JvmStatic
    @OptIn(ExperimentalStdlibApi::class)
    fun d(moshi: Dx, type: KType): Qq = MoshiAdapter(moshi.moshi.adapter(type))
}

/** JsonAdapter.toJson: b writes a value as a JSON string. */
class ka(private val adapter: Qq) {
    fun b(value: Any?): String = adapter.toJson(value)
}
