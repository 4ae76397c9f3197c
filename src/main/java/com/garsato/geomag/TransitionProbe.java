/*
 * Reports on one Transition as a no-argument lambda chosen by kind. Kind 0 says whether both the
 * current and the target state are PostExit; any other kind returns the longest duration in
 * nanoseconds.
 */
package com.garsato.geomag;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TransitionProbe extends Lambda implements Function0 {
    public final int kind;
    public final Transition transition;

    public TransitionProbe(Transition transition, int kind) {
        super(0);
        this.kind = kind;
        this.transition = transition;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Transition transition = this.transition;
                // While the transition is still exiting toward PostExit, the current state
                // differs, so the result is false.
                return transition.currentState() == TransitionState.PostExit && transition.targetState.getValue() == TransitionState.PostExit;
            }
            default: {
                // Longest duration over own animations and child transitions
                Transition transition = this.transition;
                // Starting from 0 means a transition with no animations and no children reports 0.
                long duration = 0;

                SnapshotList animations = transition.animations;
                int size = animations.size();
                for (int i = 0; i < size; i++) {
                    duration = Math.max(duration, ((AnimationState) animations.get(i)).animation().durationNanos);
                }

                SnapshotList children = transition.childTransitions;
                int childCount = children.size();
                for (int j = 0; j < childCount; j++) {
                    Transition child = (Transition) children.get(j);
                    // Each child supplies its own total, so the longest path is found without
                    // recursing. For example, animations of 300 ms and 500 ms with a 700 ms child
                    // give 700 ms in nanoseconds.
                    duration = Math.max(duration, ((Number) child.totalDurationNanos.getValue()).longValue());
                }

                return duration;
            }
        }
    }
}
