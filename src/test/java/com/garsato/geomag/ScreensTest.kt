/*
 * Exercises layout, lazy composition, animation and drag callbacks against a real Android Space
 * view of 30 by 20 pixels. Each test calls the callback objects directly, with hand-built scopes,
 * measurables, constraints and continuations. It then reads the outcome from the returned
 * MeasureOutcome, from the child view's bounds or from the state holders passed in. ContentLambda2
 * is built with a receiver and a kind number, and the kind selects the behaviour each test checks.
 */
package com.garsato.geomag

import android.widget.Space
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * The child measures to its minimum size, so any layout that takes the child's size should
     * report 30 by 20.
     */
    private val child = Space(RuntimeEnvironment.getApplication()).apply { minimumWidth = 30; minimumHeight = 20 }
    private val scope = ViewMeasureScope(child)

    @Test
    fun offsetLayoutTakesTheChildsSizeAndPlacesItAtTheSourcesOffset() {
        val source = object : PlacementSource {
            override fun offsetX() = 5
            override fun offsetY() = 7
        }
        // The constraints allow 0 to 100 on both axes, which is enough for the child's 30 by 20
        // minimum.
        val result = ComposeContentLambda(1, source).invoke(scope, ViewMeasurable(child), Constraints(ConstraintsFactory.create(0, 100, 0, 100))) as MeasureOutcome
        assertEquals(listOf(30, 20), listOf(result.width, result.height))
        // Placing puts the child at the source offset (5, 7), so its right edge is 5 + 30 = 35 and
        // its bottom is 7 + 20 = 27.
        result.place()
        assertEquals(listOf(5, 7, 35, 27), listOf(child.left, child.top, child.right, child.bottom))
    }

    @Test
    fun subcomposeMeasuresItsContentWithTheConstraintsAndLazyMeasureComposesItems() {
        val content = object : Function3<Any?, Any?, Any?, Any?> {
            override fun invoke(scope: Any?, c: Any?, flags: Any?): Any {
                // The content writes the max width it sees into a text view, which becomes a child
                // of the subcompose node.
                ScreenViews.text(c as Uc, "max " + (scope as androidx.compose.foundation.layout.b).maxWidth, null, null)
                return Unit
            }
        }
        val rule = object : MeasureRule {
            // The measure rule reports its width as the number of measurables, so a width of 1
            // shows that the content produced exactly one.
            override fun measure(scope: MeasureContext, measurables: List<*>, constraints: Long) =
                scope.layout(measurables.size, 0, EmptyMap.INSTANCE, PlacementLambda.EMPTY)
        }
        val node = SubcomposeNode(child.context, ContentLambda2(rule, 4, content))
        val result = ContentLambda2(rule, 4, content).invoke(node.scope, ConstraintsValue(ConstraintsFactory.create(0, 200, 0, 100))) as MeasureOutcome
        assertEquals(1, result.width)
        // The max width in the scope equals the 200-pixel constraint divided by the density.
        assertEquals("max " + 200 / scope.density, ((node.getChildAt(0) as android.widget.TextView).text))

        val provider = object : ItemProvider {
            override fun itemCount() = 2
            override fun keyAt(index: Int): Any = "item $index"
            override fun getKeyIndexMap() = listOf<Any>()
            override fun item(index: Int, composer: Uc) = ScreenViews.text(composer, keyAt(index) as String, null, null)
        }
        val factory = ItemContentFactory({ provider }, null)
        val block = object : Function2<Any?, Any?, Any?> {
            // Measuring index 1 composes only that item, and the reported width is the number of
            // placeables it returned.
            override fun invoke(scope: Any?, constraints: Any?) = MeasureOutcome((scope as LazyMeasureScope).measure(1, (constraints as ConstraintsValue).packed).size, 0, Cr.Ltr, PlacementLambda.EMPTY)
        }
        assertEquals(1, (ContentLambda2(factory, 12, block).invoke(node.scope, ConstraintsValue(0L)) as MeasureOutcome).width)
        // The composed item is the node's second child, after the text from the first content.
        assertEquals("item 1", (node.getChildAt(1) as android.widget.TextView).text)
    }

    @Test
    fun animationFramesScrollByTheirChangeAndKeepValueAndVelocity() {
        val scrolled = mutableListOf<Float>()
        // The handle records each requested delta and reports half of it as consumed.
        val handle = ScrollHandle { delta -> scrolled += delta; delta / 2 }
        val clock = object : FrameClock {
            var time = 0L
            // Each frame reports the current time, and then the clock advances by 50,000,000
            // nanoseconds.
            override suspend fun <R> withFrame(onFrame: (Long) -> R): R = onFrame(time).also { time += 50_000_000 }
        }
        val completion = object : Continuation {
            override val context: kotlin.coroutines.CoroutineContext get() = clock
            override fun resumeWith(result: Result<Any?>) = Unit
        }
        val offset = FloatHolder()
        val result = AnimateFloatCoroutine(100f, MotionSpec(100), offset, completion).invoke(handle, completion)
        assertEquals(Unit, result)
        // Two frames run before the animation ends. The handle consumes 25 of the first 50 and
        // 37.5 of the next 75, so the offset ends at 25 + 37.5 = 62.5.
        assertEquals(listOf(50f, 75f), scrolled)
        assertEquals(62.5f, offset.value)

        val holder = AnimationHolder()
        // The holder's value and velocity take the two arguments, and the offset follows the
        // value.
        ContentLambda2(holder, 0, offset).invoke(3f, -2f)
        assertEquals(listOf(3f, -2f, 3f), listOf(holder.animationState.valueState.value, holder.animationState.velocityState.value, offset.value))
    }

    @Test
    fun dragChangesAreTrackedAndMoveTheOffsetAlongTheAxis() {
        val recorder = VelocityRecorder()
        val latest = LongHolder()
        val change = PointerChange(1, Offsets.pack(3f, 4f), true, 0L, true)
        // The change's position is recorded for velocity tracking, the change is consumed, and the
        // latest offset is replaced by the second argument.
        ContentLambda2(recorder, 9, latest).invoke(change, OffsetValue(Offsets.pack(5f, 6f)))
        assertEquals(listOf(Offsets.pack(3f, 4f)), recorder.positions)
        assertEquals(true, change.isConsumed)
        assertEquals(Offsets.pack(5f, 6f), latest.value)

        val state = OffsetState(OffsetValue(Offsets.pack(1f, 2f)))
        // A vertical drag adds to y and a horizontal drag adds to x, so (1, 2) becomes (1, 12) and
        // then (6, 12).
        ContentLambda2(DragAxis.Vertical, 20, state).invoke(null, 10f)
        ContentLambda2(DragAxis.Horizontal, 20, state).invoke(null, 5f)
        assertEquals(Offsets.pack(6f, 12f), (state.value as OffsetValue).packed)
        val unspecified = OffsetState(OffsetValue(9205357640488583168L))
        // A drag leaves an offset holding this packed value unchanged.
        ContentLambda2(DragAxis.Vertical, 20, unspecified).invoke(null, 10f)
        assertEquals(9205357640488583168L, (unspecified.value as OffsetValue).packed)
    }
}
