/*
 * Returns a scope-taking suspend function that runs block with a ContextualCollector pairing
 * transform and that scope's coroutine context.
 */
package com.garsato.geomag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal fun ForwardingCollector(
    block: suspend (ContextualCollector) -> Unit,
    transform: FlowCollector<Any?>,
): suspend (CoroutineScope) -> Unit = { scope ->
    block(ContextualCollector(transform, scope.coroutineContext))
}
