package com.garsato.geomag

import android.widget.Space
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val child = Space(RuntimeEnvironment.getApplication()).apply { minimumWidth = 30; minimumHeight = 20 }
    private val scope = ViewMeasureScope(child)

    @Test
    fun offsetLayoutTakesTheChildsSizeAndPlacesItAtTheSourcesOffset() {
        val source = object : PlacementSource {
            override fun offsetX() = 5
            override fun offsetY() = 7
        }
        val result = ComposeContentLambda(1, source).invoke(scope, ViewMeasurable(child), Constraints(ConstraintsFactory.create(0, 100, 0, 100))) as MeasureOutcome
        assertEquals(listOf(30, 20), listOf(result.width, result.height))
        result.place()
        assertEquals(listOf(5, 7, 35, 27), listOf(child.left, child.top, child.right, child.bottom))
    }
}
