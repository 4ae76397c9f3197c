/*
 * Pins down value semantics: the equals, hashCode and toString of BidiRun and RelativeArcTo, and
 * the set equality BaseSet gives a subclass that only supplies an iterator and a size. Each check
 * compares separate instances, so identity never decides a result.
 */
package com.garsato.geomag

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValuesTest {
    @Test
    fun bidiRunComparesAllFields() {
        assertEquals(BidiRun(1, 4, true), BidiRun(1, 4, true))
        assertEquals(BidiRun(1, 4, true).hashCode(), BidiRun(1, 4, true).hashCode())
        assertNotEquals(BidiRun(1, 4, true), BidiRun(1, 4, false))
        // Swapping start and end must change the hash, so fields cannot be combined symmetrically,
        // as a plain sum of field hashes would.
        assertNotEquals(BidiRun(1, 4, true).hashCode(), BidiRun(4, 1, true).hashCode())
        assertEquals("BidiRun(start=1, end=4, isRtl=true)", BidiRun(1, 4, true).toString())
    }

    @Test
    fun relativeArcToComparesFloatsLikeTheirHashes() {
        val arc = RelativeArcTo(1f, 2f, Float.NaN, true, false, 3f, 4f)
        // NaN equals NaN because the floats are compared by their bits rather than with ==; for
        // the same reason 0f and -0f below are unequal.
        assertEquals(arc, RelativeArcTo(1f, 2f, Float.NaN, true, false, 3f, 4f))
        assertEquals(arc.hashCode(), RelativeArcTo(1f, 2f, Float.NaN, true, false, 3f, 4f).hashCode())
        assertNotEquals(RelativeArcTo(0f, 2f, 0f, true, false, 3f, 4f), RelativeArcTo(-0f, 2f, 0f, true, false, 3f, 4f))
        assertNotEquals(arc.hashCode(), RelativeArcTo(1f, 2f, Float.NaN, false, true, 3f, 4f).hashCode())
        assertEquals(
            "RelativeArcTo(horizontalEllipseRadius=1.0, verticalEllipseRadius=2.0, theta=NaN, isMoreThanHalf=true, isPositiveArc=false, arcStartDx=3.0, arcStartDy=4.0)",
            arc.toString()
        )
    }

    private class ListSet(private val items: List<Any?>) : BaseSet() {
        /**
         * Each call iterates a fresh copy, so removals through the iterator never change items.
         */
        override fun iterator(): MutableIterator<Any?> = items.toMutableList().iterator()
        override val size: Int get() = items.size
    }

    @Test
    fun baseSetEqualsAnySetWithTheSameElements() {
        val set = ListSet(listOf("b", null, "a"))
        // Equality holds despite the different order and the null element, so it is by contents,
        // not order.
        assertEquals(set, hashSetOf("a", "b", null))
        assertEquals(hashSetOf("a", "b", null).hashCode(), set.hashCode())
        assertNotEquals(set, hashSetOf("a", "b"))
        // A list with the same elements is unequal, since a set only equals other sets.
        assertNotEquals(set, listOf("b", null, "a"))
    }
}
