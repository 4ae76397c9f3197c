// Stand-in for AndroidX DataStore's cached states: a state with the version it was read at, the
// state before the first read, a failed read and the data read (Content, which ReadingCollector makes
// under the name StoreState).
package com.garsato.geomag

interface ViewState {
    val version: Int
}

/** Nothing read yet. */
object NullMarker : ViewState {
    override val version = -1
}

/** A read that failed; the next state replaces it. */
open class Pending(@JvmField val failure: Throwable, override val version: Int) : ViewState

/** Data read at a version. */
data class Content(val value: Any?, override val version: Int) : ViewState

/**
 * StoreState drops its hashCode argument, so unlike DataStore no change made to a read value is
 * caught.
 */
typealias StoreState = Content

/** The data ReadingCollector read; the hash is the value's own, so Content needs no copy of it. */
fun StoreState(hashCode: Int, version: Int, value: Any?) = Content(value, version)

/** The lock that a store's writers hold in turn. */
class SyncState
