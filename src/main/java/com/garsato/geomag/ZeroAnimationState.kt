/*
 * Drives a float value to zero frame by frame, and rejects overlapping runs through isAnimating.
 */
package com.garsato.geomag

import kotlin.coroutines.coroutineContext
import kotlin.math.abs

internal class ZeroAnimationState(factory: StateFactory) {
    val valueState: StateCell = factory.create(InitialState.DEFAULT)

    var value: Float = 0.0f

    var velocity: AnimationValue = ZERO
    var startTime: Long = Long.MIN_VALUE

    var isAnimating = false

    public suspend fun animateToZero(spec: Spec, frame: Function0<Any?>) {
        check (!isAnimating) {
            "animateToZero called while previous animation is running"
        }

        // Without a duration-scale element, scale defaults to 1. A scale of 0 makes the loop stop
        // after one frame.
        val scale = coroutineContext[ContextKeys.DURATION_SCALE]?.scaleFactor() ?: 1.0f
        isAnimating = true

        try {
            // Each frame runs a FrameStep and then the caller's frame callback. For example,
            // starting at 0.005 skips this loop and runs only the settle frame, while starting at
            // exactly 0 runs neither.
            while (abs(value) >= 0.01f) {
                frameClockOf(coroutineContext).withFrame(FrameStep(this, scale, spec, 1))
                frame()
                if (scale == 0.0f) break
            }

            // Finish with one last frame once the value is below the threshold
            if (abs(value) != 0.0f) {
                frameClockOf(coroutineContext).withFrame(SettleStep(this, 5, spec))
                frame()
            }
        } finally {
            // The finally block resets timing, velocity and the busy flag even on cancellation or
            // error, so a later call passes the check.
            startTime = Long.MIN_VALUE
            velocity = ZERO
            isAnimating = false
        }
    }

    companion object {
        val ZERO = AnimationValue(0.0f)
    }
}
