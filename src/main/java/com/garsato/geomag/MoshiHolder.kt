/*
 * Shares one Moshi, built with no custom adapters, across the app.
 */
package com.garsato.geomag

import com.squareup.moshi.Moshi

/** The app's one Moshi, made on first use. */
object MoshiHolder {
    @JvmField
    val moshi = oO { Dx(Moshi.Builder().build()) }
}
