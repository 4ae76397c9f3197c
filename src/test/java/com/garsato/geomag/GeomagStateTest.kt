/*
 * Checks that load clears ready and sets loading before waiting on job, and that it copies the
 * position into its flows. Both flags must return once job completes.
 */
package com.garsato.geomag

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeomagStateTest {
    @Test
    fun loadRunsItsTasksAroundItsJob() {
        val state = GeomagState(Position(48f, 8.5f, 120f), 0.5f, true)
        state.ready.value = true
        // Unconfined with UNDISPATCHED runs load right here until it suspends on job, so the
        // asserts below see the state mid-load.
        val load = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { state.load() }
        assertFalse(state.ready.value)
        assertTrue(state.loading.value)
        assertEquals(48f, state.latitude.value)
        assertEquals(120f, state.altitude.value)
        // Completing job resumes load in place, so it has finished before the next line.
        state.job.complete(Unit)
        assertTrue(load.isCompleted)
        assertFalse(state.loading.value)
        assertTrue(state.ready.value)
    }
}
