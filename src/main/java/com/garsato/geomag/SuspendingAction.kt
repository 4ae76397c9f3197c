/*
 * Runs the repository's process call with the stored request.
 */
package com.garsato.geomag

internal class SuspendingAction(
    private val repository: Repository,
    private val request: DataRequest
) {

    public suspend fun run() {
        repository.process(request)
    }
}
