package com.garsato.geomag

import kotlinx.coroutines.CoroutineScope

internal class GatedCollector(
    private val flow: ComposeContentFunction,
    private val collector: ResultCollector
) {

    public suspend fun collect(scope: CoroutineScope) {
        // Invokes flow with the scope and collector, returning when that call returns.
        flow(scope, collector)
    }
}
