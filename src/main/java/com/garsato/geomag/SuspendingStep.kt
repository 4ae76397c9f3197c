/*
 * Calls hide on the stored state holder when run.
 */
package com.garsato.geomag

internal class SuspendingStep(
    private val dataSource: StateHolder
) {

    public suspend fun run() {
        dataSource.hide()
    }
}
