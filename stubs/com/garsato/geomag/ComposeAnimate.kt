package com.garsato.geomag

import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Stand-in for Compose animation's suspending animate: frames come from the context's frame clock.

fun animateFrames(initial: Float, target: Float, spec: MotionSpec, block: Function2<Any?, Any?, Any?>, continuation: Continuation<Any?>): Any? =
    suspend {
        // Never reads DurationScale from the context, unlike Compose's animate, which stretches
        // play time by the scale factor and ends at once when it is 0.
        val clock = frameClockOf(coroutineContext)
        val start = clock.withFrame { it }
        do {
            val playTime = clock.withFrame { it - start }
            block(spec.valueAt(playTime, initial, target), spec.velocityAt(playTime, initial, target))
        } while (playTime < spec.durationNanos)
    }.startCoroutineUninterceptedOrReturn(continuation)
