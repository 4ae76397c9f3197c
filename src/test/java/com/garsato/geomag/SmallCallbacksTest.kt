/*
 * Covers small callback and continuation classes one at a time under Robolectric. Each coroutine
 * test resumes a hand-made continuation state with a value. It then checks that the state stores
 * the result, makes its label negative, re-enters its owner with itself as the continuation, and
 * forwards the owner's return to the completion. Completion records whatever result reaches it, so
 * this forwarding can be checked without a dispatcher.
 */
package com.garsato.geomag

import kotlin.coroutines.Continuation as KotlinContinuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmallCallbacksTest {
    /**
     * Keeps the last result delivered, so a test can read what a state passed on to its
     * completion.
     */
    private class Completion : KotlinContinuation<Any?> {
        var outcome: Result<Any?>? = null
        override val context: CoroutineContext get() = EmptyCoroutineContext
        override fun resumeWith(result: Result<Any?>) {
            outcome = result
        }
    }

    @Test
    fun maxIntFunctionTruncatesThenTakesTheLarger() {
        // The double 2.9 truncates to 2, so the larger of 2 and 2 is 2. The float -1.5f truncates
        // to -1, which is larger than -3.
        assertEquals(2, MaxIntFunction.MAX.invoke(2.9, 2))
        assertEquals(-1, MaxIntFunction.MAX.invoke(-3, -1.5f))
    }

    @Test
    fun exceptionHandlerSwallowsUncaughtFailures() {
        val reported = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val previous = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> reported += e }
        try {
            val handler = ExceptionHandler()
            // The handler is found in a context under the CoroutineExceptionHandler key, so launch
            // uses it for uncaught failures.
            assertSame(handler, (handler as CoroutineContext)[CoroutineExceptionHandler])
            // The Unconfined dispatcher runs the body at once on this thread. The throw has
            // therefore already been handled when the next line checks that nothing reached the
            // thread's handler.
            GlobalScope.launch(Dispatchers.Unconfined + handler) { throw IllegalStateException("ignored") }
            assertTrue(reported.isEmpty())
        } finally {
            // The thread's previous handler is restored so that later tests see normal failure
            // reporting.
            thread.uncaughtExceptionHandler = previous
        }
    }

    @Test
    fun threadContextNamesItsThread() {
        val thread = Thread()
        assertSame(thread, ThreadContext(thread).B())
    }

    @Test
    fun backInvokedListenerKinds() {
        var calls = 0
        val callback = { calls++ }
        // Kind 0 with a null callback does nothing, kinds 0, 1 and 2 each call the callback once,
        // and kind 3 runs the Runnable. calls therefore ends at 1 + 1 + 1 + 10 = 13.
        BackInvokedListener(0, null).onBackInvoked()
        BackInvokedListener(0, callback).onBackInvoked()
        BackInvokedListener(1, callback).onBackInvoked()
        BackInvokedListener(2, callback).onBackInvoked()
        BackInvokedListener(3, Runnable { calls += 10 }).onBackInvoked()
        assertEquals(13, calls)
        // Kind 2 with no callback fails with a NullPointerException whose message names
        // $onBackInvoked.
        val failure = runCatching { BackInvokedListener(2, null).onBackInvoked() }.exceptionOrNull()
        assertTrue(failure is NullPointerException && failure.message!!.contains("\$onBackInvoked"))
    }

    @Test
    fun removeObserverTakesOutOnlyItsObserver() {
        val kept = { _: Any?, _: Any? -> null }
        val removed = { _: Any?, _: Any? -> null }
        ObserverRegistry.observers = listOf(kept, removed)
        // The registry list is replaced by one without the adapter's observer, and the other entry
        // keeps its place.
        CallbackAdapter(removed).removeObserver()
        assertEquals(listOf(kept), ObserverRegistry.observers)
    }

    @Test
    fun resumeContinuationReentersTheOwnerAsAResume() {
        val completion = Completion()
        lateinit var state: ResumeContinuation
        // The owner checks that it is re-entered with a time of zero and with the state itself as
        // the continuation.
        val owner = Cz { nanos, continuation ->
            assertEquals(0L, nanos)
            assertSame(state, continuation)
            "frame"
        }
        // The completion is wrapped in an object that also implements Rd, so the state accepts it.
        state = ResumeContinuation(owner, object : Rd, KotlinContinuation<Any?> by completion {})
        state.resumeWith(Result.success("value"))
        // After resuming, the stored result is the resumed value, the label is negative, and the
        // owner's return reaches the completion.
        assertEquals("value", state.result)
        assertTrue(state.label < 0)
        assertEquals("frame", completion.outcome!!.getOrNull())
    }

    @Test
    fun resumeStateReentersCollect() {
        val completion = Completion()
        // The source checks for a null collector and returns the stored result, so the completion
        // receives the resumed value.
        val source = SuspendSource { collector, continuation ->
            assertEquals(null, collector)
            (continuation as ResumeState).result
        }
        val state = ResumeState(source, object : ContinuationRef, KotlinContinuation<Any?> by completion {})
        state.resumeWith(Result.success("collected"))
        assertTrue(state.labelBits < 0)
        assertEquals("collected", completion.outcome!!.getOrNull())
    }

    @Test
    fun coroutineStateReentersTheOwner() {
        val completion = Completion()
        val owner = object : fi() {
            // Returning the stored result lets the test check that the resumed value 7 reaches the
            // completion.
            override fun C0(first: Any?, second: Any?, continuation: Rd?): Any? {
                assertEquals(null, first)
                return (continuation as CoroutineState).result
            }
        }
        val state = CoroutineState(owner, object : Rd, KotlinContinuation<Any?> by completion {})
        state.resumeWith(Result.success(7))
        assertTrue(state.label < 0)
        assertEquals(7, completion.outcome!!.getOrNull())
    }
}
