package com.garsato.geomag

// Stand-in for kotlinx-datetime's Instant and system clock under the names the records call,
// handing on to java.time.

import java.time.Instant

/** An instant; its text is ISO-8601, as records keep and export it. */
data class DateTimeInstant(@JvmField val a: Instant) {
    override fun toString() = a.toString()

    companion object {
        @JvmStatic
        fun parse(text: String) = DateTimeInstant(Instant.parse(text))
    }
}

/** Clock.System: D is now. */
object ss {
    @JvmStatic
    fun D() = DateTimeInstant(Instant.now())
}

/** The clock's holder that callers touch before asking for now. */
object pu {
    const val j = 0
}
