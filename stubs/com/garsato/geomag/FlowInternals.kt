// Stand-in for kotlinx-coroutines' flow internals: a flow built from a block (SafeFlow) and the
// collector that checks where its values are emitted from (SafeCollector), over kotlinx-coroutines'
// Flow and FlowCollector.
package com.garsato.geomag

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

typealias FlowSink = FlowCollector<Any?>

/** A flow's block, run with the collector it emits to. */
fun interface FlowBlock {
    suspend fun invoke(collector: FlowSink)
}

/** A flow whose collection runs runSuspend. */
interface FlowSource : Flow<Any?> {
    suspend fun runSuspend(collector: FlowSink)

    /**
     * No checking collector is wrapped around collector here, unlike kotlinx-coroutines'
     * AbstractFlow.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = runSuspend(collector)
}

/** Hands values on to collector while emitted from the collecting coroutine, and none once released. */
class CheckedCollector(private val collector: FlowSink, @JvmField val collectContext: CoroutineContext) : FlowSink {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow exception transparency is violated: emission after the collector was released" }
        // Only the Job is compared in this stub, while SafeCollector also rejects a changed
        // dispatcher or other context element.
        check(currentCoroutineContext()[Job] === collectContext[Job]) {
            "Flow invariant is violated: emission from another coroutine is detected"
        }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}

/** The same safe collector under the name that ForwardingCollector binds to its scope's context. */
typealias ContextualCollector = CheckedCollector
