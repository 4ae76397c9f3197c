package com.garsato.geomag

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class ConditionalCollector(
    private val flow: CoroutineContext,
    private val collector: SourceFlow
) {

    public suspend fun collect(value: FlowProducerScope) {
        // With an empty context, collect directly. Otherwise collection runs inside the given
        // context.
        if (flow == EmptyCoroutineContext) {
            collector.collect(ChannelCollector(value, 2))
        } else {
            CacheFactory.withContext(flow, CollectInContextBlock(collector, value, null))
        }
    }
}
