/*
 * Measures and places a plain View through layout pieces: a spaced arrangement, a fractional size,
 * padding with consumed insets, and a policy that passes the layout direction on. scope measures
 * left to right. rightToLeft fixes density 1 and right-to-left direction, so its pixel results
 * equal the dp inputs.
 */
package com.garsato.geomag

import android.view.View
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutTest {
    private val context = RuntimeEnvironment.getApplication()
    private val child = View(context)
    private val scope = ViewMeasureScope(child)
    private val rightToLeft = object : MeasureContext {
        override fun getDensity() = 1f
        override fun getLayoutDirection() = Cr.Rtl
    }

    @Test
    fun spacedArrangementPlacesFromTheStartInEitherDirection() {
        val arrangement = SpacedArrangement(10f)
        val positions = IntArray(2)
        // Left to right, the first item sits at 0 and the second after 20 plus 10 spacing, at 30.
        arrangement.b(scope, 100, intArrayOf(20, 30), Cr.Ltr, positions)
        assertArrayEquals(intArrayOf(0, 30), positions)
        // Right to left, placing starts from the right edge: 100 - 20 = 80 for the first, and 80 -
        // 10 - 30 = 40 for the second.
        arrangement.b(scope, 100, intArrayOf(20, 30), Cr.Rtl, positions)
        assertArrayEquals(intArrayOf(80, 40), positions)
        assertEquals("Arrangement#spacedAligned(10.0.dp, Horizontal(bias=-1.0))", arrangement.toString())
    }

    @Test
    fun fractionalSizeFixesTheBoundedAxesItMay() {
        val modifier = FractionalSizeModifier()
        modifier.fraction = 0.5f
        modifier.direction = 2
        // With direction 2 the width becomes 0.5 × 400 = 200, while the height comes out at 300.
        val result = modifier.measure(rightToLeft, ViewMeasurable(child), ConstraintsFactory.create(0, 400, 0, 300)) as MeasureOutcome
        assertEquals(200, result.width)
        assertEquals(300, result.height)
        // Even right to left, the child is placed from 0 to 200.
        result.place()
        assertEquals(0, child.left)
        assertEquals(200, child.right)
    }

    @Test
    fun paddingLeavesOutTheConsumedInsetsAndProvidesTheirUnion() {
        val padding = PaddingModifier(FixedInsets(8f, 4f, 8f, 4f))
        // The left 8 is already consumed, so the child starts at 0 but still 4 from the top. The
        // provided insets keep left 8 as their union.
        padding.onProvide { FixedInsets(8f, 0f, 0f, 0f) }
        val result = padding.measure(scope, ViewMeasurable(child), ConstraintsFactory.create(0, 200, 0, 100)) as MeasureOutcome
        assertEquals(200, result.width)
        assertEquals(100, result.height)
        result.place()
        assertEquals(0, child.left)
        assertEquals(4, child.top)
        assertEquals(8, (padding.value as InsetsValues).getLeft(scope, Cr.Ltr))
    }

    @Test
    fun paddingPlacesAtItsLeftInsetRightToLeft() {
        val padding = PaddingModifier(FixedInsets(6f, 9f, 15f, 3f))
        // Right to left, the child still starts at the left inset 6 and top 9. Its width is 200 -
        // 6 - 15 = 179.
        val result = padding.measure(rightToLeft, ViewMeasurable(child), ConstraintsFactory.create(0, 200, 0, 100)) as MeasureOutcome
        result.place()
        assertEquals(6, child.left)
        assertEquals(9, child.top)
        assertEquals(179, child.width)
    }

    @Test
    fun parentLayoutPolicyHandsTheDirectionToTheView() {
        val view = LayoutDirectionView(context)
        // No children and zero constraints measure to nothing; the test is about measure handing
        // Rtl to the view.
        val result = ParentLayoutMeasurePolicy(view, Cr.Rtl).measure(scope, emptyList<Any>(), 0L)
        assertEquals(Cr.Rtl, view.parentLayoutDirection)
        assertEquals(0, result.width)
    }
}
