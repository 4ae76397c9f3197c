/*
 * Unlike snapshotFlow, which compares values with == alone, a given policy decides here which
 * values count as new.
 */
package com.garsato.geomag

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.ProducerScope

// Stand-in for Compose's snapshotFlow and the collector that AnimatedVisibility runs over a
// transition's exit: without a snapshot system, the block is read again once a frame.

/** Compose's snapshotFlow: emits the block's value, then each value that differs by the policy. */
internal class ProbeFlow(private val block: Function0<Any?>, private val policy: StructuralEquality?) : FlowBlock {
    override suspend fun invoke(collector: FlowSink) {
        var last = block.invoke()
        collector.emit(last)
        val clock = frameClockOf(coroutineContext)
        while (true) {
            val next = clock.withFrame { block.invoke() }
            if (!(policy?.equivalent(last, next) ?: (last == next))) {
                last = next
                collector.emit(next)
            }
        }
    }
}

/** Sends the state's value into the producer once the probe reports the exit finished. */
internal class TransitionCollector(
    private val scope: ProducerScope<Any?>,
    source: Transition,
    private val state: PM,
    kind: Int
) : FlowSink {
    override suspend fun emit(value: Any?) {
        if (value == true) {
            scope.send(state.value)
        }
    }
}
