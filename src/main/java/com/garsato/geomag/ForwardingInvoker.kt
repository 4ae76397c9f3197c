/*
 * Calls the owner's block with the owner itself as the argument.
 */
package com.garsato.geomag

internal class ForwardingInvoker(
    private val owner: Owner
) {

    public suspend fun forward() {
        owner.block(owner)
    }
}
