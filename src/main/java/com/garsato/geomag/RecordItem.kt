package com.garsato.geomag

/**
 * One saved reading: the model that computed it, its time and position, and the magnetic field there
 * (X, Y, Z, H, F in nT, D and I in radians), each value with its yearly rate.
 */
data class RecordItem(
    @JvmField val model: String,
    @JvmField val time: DateTimeInstant,
    @JvmField val altitude: Double,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val x: Double,
    @JvmField val xDot: Double,
    @JvmField val y: Double,
    @JvmField val yDot: Double,
    @JvmField val z: Double,
    @JvmField val zDot: Double,
    @JvmField val h: Double,
    @JvmField val hDot: Double,
    @JvmField val f: Double,
    @JvmField val fDot: Double,
    @JvmField val d: Double,
    @JvmField val dDot: Double,
    @JvmField val i: Double,
    @JvmField val iDot: Double,
)
