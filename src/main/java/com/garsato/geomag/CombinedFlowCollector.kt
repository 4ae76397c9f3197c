/*
 * Wraps a TransitionProbe for the source in a ProbeFlow inside a DelegateHolder, then runs it
 * suspended with a TransitionCollector built from the producer scope, source and state.
 */
package com.garsato.geomag

import kotlinx.coroutines.channels.ProducerScope

internal class CombinedFlowCollector(
    private val source: Transition,
    private val state: PM
) {

    public suspend fun collect(value: ProducerScope<Any?>) {
        val probeFlow = DelegateHolder(
            ProbeFlow(
                TransitionProbe(source, 0),
                null
            )
        )

        probeFlow.runSuspend(TransitionCollector(value, source, state, 1))
    }
}
