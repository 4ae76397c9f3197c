/*
 * Collects the stored Flow into the producer scope, either directly or under the stored
 * CoroutineContext.
 */
package com.garsato.geomag

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

internal class ConditionalCollector(
    private val flow: CoroutineContext,
    private val collector: Flow<Any?>
) {

    public suspend fun collect(value: ProducerScope<Any?>) {
        // With an empty context no switch is needed, so the Flow is collected in place; any other
        // context goes through withContext and a block that collects there.
        if (flow == EmptyCoroutineContext) {
            collector.collect(ChannelCollector(value, 2))
        } else {
            CacheFactory.withContext(flow, CollectInContextBlock(collector, value, null))
        }
    }
}
