/*
 * Adapters that push platform location and GNSS status callbacks into the producer channels they
 * were built with.
 */
package com.garsato.geomag

import android.location.GnssStatus
import android.location.Location
import android.location.LocationListener
import kotlinx.coroutines.channels.ProducerScope

/** Sends each position into the location flow. */
internal class ChannelLocationListener(private val scope: ProducerScope<Location>) : LocationListener {
    override fun onLocationChanged(location: Location) {
        // trySend never suspends the callback; a value the channel cannot take, because it is full
        // or closed, is dropped.
        scope.trySend(location)
    }
}

/** Sends each GNSS status into the GNSS status flow. */
internal class GnssStatusListener(private val scope: ProducerScope<GnssStatus>) :
    GnssStatus.Callback() {
    override fun onSatelliteStatusChanged(status: GnssStatus) {
        scope.trySend(status)
    }
}
