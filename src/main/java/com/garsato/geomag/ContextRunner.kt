/*
 * Runs the block through a follow-target provider on the owner's current target, or does nothing
 * when there is no target.
 */
package com.garsato.geomag

internal class ContextRunner(
    private val owner: ContextOwner,
    private val block: () -> Unit
) {

    public suspend fun run() {
        // A provider found under ProviderLocals.CURRENT wins; otherwise the owner's default is
        // used.
        val transporter =
            owner.lookup(ProviderLocals.CURRENT) as IdFollowTargetProvider?
                ?: owner.defaultProvider

        val ctx = owner.findTarget() ?: return
        transporter.follow(ctx, block)
    }
}
