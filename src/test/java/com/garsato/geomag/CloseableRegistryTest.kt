/*
 * Checks the rules for keyed closeables. Adding under a key that is taken closes the old value at
 * once. Each clear closes what is left and calls onCleared, and a second clear closes nothing
 * more. Anything added after a clear is closed straight away and is not stored.
 */
package com.garsato.geomag

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloseableRegistryTest {
    @Test
    fun replacesClearsAndClosesWhatComesAfterClear() {
        val closed = mutableListOf<String>()
        var cleared = 0
        val registry = object : CloseableRegistry() {
            override fun onCleared() {
                cleared++
            }
        }
        registry.addCloseable("a", AutoCloseable { closed += "a1" })
        registry.addCloseable("a", AutoCloseable { closed += "a2" })
        // Only a1 is closed here; a2 stays open until the clear.
        assertEquals(listOf("a1"), closed)
        val b = AutoCloseable { closed += "b" }
        registry.addCloseable("b", b)
        assertSame(b, registry.getCloseable("b"))
        assertNull(registry.getCloseable("c"))

        registry.clear()
        assertEquals(listOf("a1", "a2", "b"), closed)
        registry.clear()
        assertEquals(listOf("a1", "a2", "b"), closed)
        // cleared is 2 because onCleared runs on both clears, even though the second one has
        // nothing to close.
        assertEquals(2, cleared)

        registry.addCloseable("c", AutoCloseable { closed += "c" })
        assertEquals("c", closed.last())
        assertNull(registry.getCloseable("c"))
    }
}
