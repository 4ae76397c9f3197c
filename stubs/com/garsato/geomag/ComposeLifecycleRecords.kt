/*
 * Matches viewModelScope's SupervisorJob on Dispatchers.Main.immediate; close cancels it.
 */
package com.garsato.geomag

// Stand-in for AndroidX lifecycle's view model scope: a coroutine scope on the main thread that is
// cancelled when the view model is cleared (lq.I hands it out).

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class CloseableScope : CoroutineScope, AutoCloseable {
    override val coroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    override fun close() = cancel()
}
