/*
 * Animates the holder's anchored state to Expanded, using the animation spec from that state's own
 * settings.
 */
package com.garsato.geomag

internal class ExpandedStateCollector(
    private val stateHolder: StateHolder
) {

    public suspend fun collect() {
        val state = stateHolder.anchoredState
        CollectionUtils.animateTo(
            state,
            ExpandedState.Expanded,
            state.settings.animationSpec()
        )
    }
}
