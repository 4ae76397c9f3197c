package com.garsato.geomag

// Stand-in for the AndroidX lifecycle and Compose helpers that CompositeAction calls under the
// recovered holder lq: I is a view model's coroutine scope, closed with the view model.

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

private class CloseableScope : CoroutineScope, AutoCloseable {
    override val coroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    override fun close() = cancel()
}

object lq {
    private const val SCOPE_KEY = "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY"

    /** viewModelScope: made on first use, cancelled when the view model is cleared. */
    @JvmStatic
    fun I(model: CloseableRegistry): CoroutineScope = model.getCloseable(SCOPE_KEY) as CoroutineScope?
        ?: CloseableScope().also { model.addCloseable(SCOPE_KEY, it) }
}
