package com.garsato.geomag;

import kotlin.ResultKt;

// Stand-in for Kotlin's result helpers that compiled coroutines call (kotlin.ResultKt), the passage
// of a kotlinx-coroutines continuation where the recovered code asks for Rd, Compose's
// VelocityTracker.addPointerInputChange that the recovery merged in.

final class RuntimeHelpers {
    /** VelocityTracker.addPointerInputChange: the change's position is tracked. */
    static void addPointerChange(VelocityRecorder recorder, PointerChange change) {
        // Only the position is recorded here, while Compose's tracker also records the change's
        // uptime.
        recorder.positions.add(change.position);
    }

    static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** Resumes continuation with a result in its raw form: a value or a failure. */
    static void resume(kotlin.coroutines.Continuation<Object> continuation, Object result) {
        continuation.resumeWith(result);
    }

    @SuppressWarnings("unchecked")
    static Rd continuationOf(kotlin.coroutines.Continuation<?> continuation) {
        return continuation instanceof Rd ? (Rd) continuation
                : new ContinuationAdapter((kotlin.coroutines.Continuation<Object>) continuation);
    }
}

