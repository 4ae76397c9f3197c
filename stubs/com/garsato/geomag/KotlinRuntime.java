package com.garsato.geomag;

import java.util.AbstractCollection;

// Stand-in for the Kotlin runtime's pieces (the continuation base Sd, data classes' hash steps,
// AbstractCollection) under the names the recovered code calls, with what the recovery merged into
// them (launch, share). The work is handed on to kotlin-stdlib wherever it has it.

/** Kotlin's AbstractCollection: contains, isEmpty and toString built on iterator and size. */
abstract class AbstractCollectionBase<E> extends AbstractCollection<E> {
}

/** The hash steps that data classes fold their fields with. */
final class HashMixer {
    static int mix(int value, int accumulator, int factor) {
        return (accumulator + Integer.hashCode(value)) * factor;
    }

    static int mix(boolean value, int accumulator, int factor) {
        return (accumulator + Boolean.hashCode(value)) * factor;
    }

    static int mix(float value, int accumulator, int factor) {
        return (accumulator + Float.hashCode(value)) * factor;
    }
}

/** The end of a data class's text: its last field's value and the closing bracket. */
final class DataClassText {
    static String close(StringBuilder builder, float value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}

/**
 * The owner that function references to top-level functions name; D launches a coroutine
 * (kotlinx-coroutines' launch, defaults for the null arguments) and Q shares a file (the app's own).
 */
final class Xv {
    /**
     * The defaults mask is ignored, and only a null context or start falls back to launch's
     * default.
     */
    static kotlinx.coroutines.Job D(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
            kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block, int defaults) {
        return kotlinx.coroutines.BuildersKt.launch(scope, context != null ? context : kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                start != null ? start : kotlinx.coroutines.CoroutineStart.DEFAULT, block);
    }

    static void Q(android.content.Context context, java.io.File file) {
        JsonExport.share(context, file);
    }
}

/** Kotlin's Continuation under its recovered names; Continuation (Continuation.java) passes as all of them. */
interface Rd extends kotlin.coroutines.Continuation<Object> {
}

interface ContinuationRef extends kotlin.coroutines.Continuation<Object> {
}

abstract class Sd extends ContinuationBase {
    Sd(Rd completion) {
        super(completion);
    }

    public abstract Object o(Object result);

    @Override
    public Object invokeSuspend(Object result) {
        return o(result);
    }
}
