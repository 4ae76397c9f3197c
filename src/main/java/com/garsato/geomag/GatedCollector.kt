/*
 * Invokes the stored function with the given coroutine scope and the stored collector.
 */
package com.garsato.geomag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class GatedCollector(
    private val flow: Function3<Any?, Any?, Any?, Any?>,
    private val collector: FlowCollector<Any?>
) {

    public suspend fun collect(scope: CoroutineScope) {
        flow(scope, collector)
    }
}
