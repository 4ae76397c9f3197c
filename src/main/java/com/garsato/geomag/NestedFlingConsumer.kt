/*
 * Feeds post-scroll deltas and post-fling velocities into a scrollable's state as a nested scroll
 * connection. It also tracks whether a fling is in progress: onPreScroll sets the flag for one
 * source value, and onPostFling clears it.
 */
package com.garsato.geomag

internal class NestedFlingConsumer(
    val state: ScrollLogic,
    var enabled: Boolean
) : ScrollConnection {

    override fun onPostScroll(
        available: Long,
        velocity: Long,
        source: Int
    ): Long {
        if (!enabled || state.scrollableState.isScrollInProgress()) return 0L

        val delta = if (state.orientation == ScrollOrientation.Horizontal) {
            Offsets.x(velocity)
        } else {
            Offsets.y(velocity)
        }

        // Direction is flipped before dispatch and flipped back afterwards. For example, a delta
        // of 10 with reverseDirection set dispatches -10. If -4 is consumed, 4 is reported in the
        // caller's sign.
        val adjusted = if (state.reverseDirection) {
            -delta
        } else {
            delta
        }

        val consumed = state.scrollableState.dispatchRawDelta(adjusted)
        val unconsumed = if (state.reverseDirection) {
            -consumed
        } else {
            consumed
        }

        return state.toOffset(unconsumed)
    }

    override suspend fun onPostFling(
        available: Long,
        velocity: Long
    ): VelocityValue {
        val result = if (!enabled) {
            VelocityValue(0L)
        } else {
            // doFling returns what it left unconsumed, so velocity minus that is the consumed
            // amount. For example, 100 in with 30 left gives 70.
            val unconsumed = state.doFling(velocity)
            VelocityValue(VelocityValue.subtract(velocity, unconsumed.packedValue))
        }

        // The flag is cleared on both branches, including when the consumer is disabled.
        state.flingInProgress.setValue(false)
        return result
    }

    override fun onPreScroll(
        available: Long,
        source: Int
    ): Long {
        if (source == 2) {
            state.flingInProgress.setValue(true)
        }

        return 0L
    }
}
