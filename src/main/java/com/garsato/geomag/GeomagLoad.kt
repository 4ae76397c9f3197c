/*
 * Two steps around the field load on one GeomagState. The first clears ready and copies the
 * repository's position into target and the shown float states. The second clears loading and sets
 * ready.
 */
package com.garsato.geomag

import kotlinx.coroutines.CoroutineScope

/** A place the state loads the field for. */
data class Position(val latitude: Float, val longitude: Float, val altitude: Float)

/** Before the load: not ready; the target is the repository's position, shown in the float states. */
class BeforeLoadTask(private val state: GeomagState, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.ready.value = false
        // With no repository position the step stops here, so ready stays false and the earlier
        // target and floats are left unchanged.
        val target = state.repository ?: return
        state.target = target
        state.latitude.value = target.latitude
        state.longitude.value = target.longitude
        state.altitude.value = target.altitude
    }
}

/** After the load: no longer loading, and ready. */
class AfterLoadTask(private val state: GeomagState, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.loading.value = false
        state.ready.value = true
    }
}
