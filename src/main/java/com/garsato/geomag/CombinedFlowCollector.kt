package com.garsato.geomag

internal class CombinedFlowCollector(
    private val source: QQ,
    private val state: PM
) {

    public suspend fun collect(value: FlowProducerScope) {
        val probeFlow = DelegateHolder(
            ProbeFlow(
                TransitionProbe(source, 0),
                null
            )
        )

        // Runs the probe flow with a collector that forwards into value, given source and state.
        probeFlow.runSuspend(TransitionCollector(value, source, state, 1))
    }
}
