package com.garsato.geomag;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

// Stand-in for kotlinx-coroutines internals under the names the recovered code calls; the work is
// handed on to kotlinx-coroutines.

/** A coroutine context. */
interface Zd extends CoroutineContext {
}

/** A context element with its key. */
abstract class u extends AbstractCoroutineContextElement {
    u(CoroutineContext.Key<?> key) {
        super(key);
    }
}

/** The keys of context elements. */
final class z1 {
    static final CoroutineContext.Key<?> y = CoroutineExceptionHandler.Key;
}

/** A coroutine exception handler: handleException reports to t. */
interface de extends CoroutineExceptionHandler {
    void t(Zd context, Throwable exception);

    @Override
    default void handleException(CoroutineContext context, Throwable exception) {
        // A context that is not a Zd reaches t as null. kotlinx-coroutines passes the failing
        // coroutine's actual context to handleException.
        t(context instanceof Zd ? (Zd) context : null, exception);
    }
}

/** An event loop that runs on one thread, which B names. */
abstract class Qj {
    public abstract Thread B();
}

/** A suspending call that takes a time in nanoseconds. */
interface Cz {
    Object b(long nanos, Rd continuation);
}

/** A flow whose collect is resumed through ResumeState. */
interface SuspendSource {
    Object collect(Object collector, ContinuationRef continuation);
}

/** The owner of a suspending step of two arguments that CoroutineState resumes. */
abstract class fi {
    protected abstract Object C0(Object first, Object second, Rd continuation);

    static Object C0(fi owner, Object first, Object second, Rd continuation) {
        return owner.C0(first, second, continuation);
    }
}

/** Values that a suspended step of fi keeps. */
class je {
}

class Fh {
}
