/*
 * Holds mutable position and declination state plus loading and ready flags. Load runs
 * BeforeLoadTask, sets loading, suspends on job, then runs AfterLoadTask.
 */
package com.garsato.geomag

import kotlinx.coroutines.CompletableDeferred

class GeomagState(
    var repository: Position?,
    val threshold: Float,
    val enabled: Boolean,
) {
    val altitude: MutableFloatState = mutableFloatStateOf(0f)
    val latitude: MutableFloatState = mutableFloatStateOf(0f)
    val longitude: MutableFloatState = mutableFloatStateOf(0f)

    var startDeclination: Float? = null
    var endDeclination: Float? = null
    var target: Position? = null

    /**
     * Created incomplete with no parent and never completed by load itself, so load only reaches
     * AfterLoadTask once job is completed elsewhere.
     */
    val job = CompletableDeferred<Unit>(null)

    val loading = mutableStateOf(false, StatePolicy.DEFAULT)
    val ready = mutableStateOf(false, StatePolicy.DEFAULT)

    suspend fun load() {
        runScoped(BeforeLoadTask(this, null))

        loading.value = true

        job.await()

        runScoped(AfterLoadTask(this, null))
    }
}
