/*
 * Polls a view's on-screen position once per frame for as long as the scope is active, and calls
 * onPositionChanged when it moves.
 */
package com.garsato.geomag

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class ScreenPositionWatcher(
    private val viewHolder: PositionHolder
) {

    public suspend fun watch(scope: CoroutineScope) {
        while (scope.isActive) {
            FrameChecks.verify(coroutineContext[ContextKeys.FRAME_POLICY])
            frameClockOf(coroutineContext).withFrame(FrameCallbacks.ON_FRAME)

            // Compare the view's screen position after each frame
            val location = viewHolder.locationOnScreen
            // The previous coordinates must be copied out first, because getLocationOnScreen
            // overwrites the same array in place.
            val x = location[0]
            val y = location[1]
            viewHolder.view.getLocationOnScreen(location)
            if (x != location[0] || y != location[1]) {
                viewHolder.onPositionChanged()
            }
        }
    }
}
