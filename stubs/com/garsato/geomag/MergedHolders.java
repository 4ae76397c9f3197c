package com.garsato.geomag;

import android.view.View;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

// Stand-ins for holders that the recovery merged from several libraries (Kotlin, kotlinx-coroutines,
// AndroidX lifecycle, Compose): one class a name, with the members that the recovered code calls.

/** A lifecycle's states, in order. */
enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}

/** A state cell that is read and compare-and-set. */
class AtomicState {
    /** kotlinx's MutableStateFlow holds the value; it keeps null as its NULL marker. */
    final kotlinx.coroutines.flow.MutableStateFlow<Object> flow;

    AtomicState(Object initial) {
        flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(initial);
    }

    public Object getValue() {
        return flow.getValue();
    }

    /** StateFlow's compareAndSet, where StateDefaults.NULL stands for null. */
    public boolean compareAndSet(Object expect, Object update) {
        return flow.compareAndSet(expect == StateDefaults.NULL ? null : expect, update == StateDefaults.NULL ? null : update);
    }

    public boolean compareAndSwap(Object expect, Object update) {
        return compareAndSet(expect, update);
    }
}

class StateDefaults {
    static final NullState NULL = new NullState();
    /** The same marker under the name the DataStore cache uses. */
    static final NullState Pending = NULL;
}

/** A node of a modifier chain. */
abstract class ModifierNodeBase {
    /** The kinds of node this is, one bit each. */
    int kindSet;
    ModifierNodeBase child;
}

/** Compose's structural equality policy: values are the same when they are equal. */
class StructuralEquality {
    static final StructuralEquality POLICY = new StructuralEquality();
    static final StructuralEquality INSTANCE = POLICY;
    /** The start alignment, merged in here by the recovery. */
    static final E4 START = E4.w;

    /** A scroll indicator of color along axis, merged in here by the recovery. */
    void drawIndicator(long color, ScrollAxis axis, float thickness, Uc composer, int changed, int defaults) {
        View bar = new View(((Composer) composer).context);
        bar.setBackgroundColor(Va.toArgb(color));
        // The thickness argument is ignored, as are changed and defaults: a vertical bar gets a
        // fixed minimum width of 8 and a horizontal one none.
        bar.setMinimumWidth(axis == ScrollAxis.Vertical ? 8 : 0);
        ((Composer) composer).addView(bar);
    }

    boolean equivalent(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }
    /** The persistent ordered set's end-of-chain marker. */
    static final StructuralEquality END_OF_CHAIN = new StructuralEquality();
}

class CollectionUtils {
    /** Material3's animateTo of an anchored state, called as a suspend function from Kotlin. */
    static final HolderAnimation animateTo = new HolderAnimation();
    /** Compose's runtime error for a broken internal rule. */
    static void fail(String message) {
        // A plain IllegalStateException carrying the message alone is thrown here, whereas Compose
        // throws its own ComposeRuntimeError.
        throw new IllegalStateException(message);
    }
}

class CacheFactory {
    static AtomicState create(Object initial) {
        return new AtomicState(initial);
    }

    /** Cancels the Job of a coroutine context. */
    static void cancel(CoroutineContext context, CancellationException cause) {
        JobKt.cancel(context, cause);
    }

    /** Kotlin's roundToInt. */
    static int roundToInt(float value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
    /** kotlinx-coroutines' withContext, called as a suspend function from Kotlin. */
    static final ContextSwitch withContext = new ContextSwitch();
}

class CoroutineUtils {
    static LoadableState stateOf(Object value, StructuralEquality policy) {
        return mutableStateOf(value, policy);
    }

    static long sizeOf(float width, float height) {
        return Rects.pack(width, height);
    }

    static MutableStateHolder mutableStateOf(Object value, StructuralEquality policy) {
        return new MutableStateHolder(value, policy);
    }
}
