/*
 * Composes content lambdas into a bare FrameLayout and reads back the text of every TextView,
 * depth first. Each test checks which labels a lambda draws. Clicking the root's first child must
 * run the shared callback.
 */
package com.garsato.geomag

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComposeContentTest {
    private val root = FrameLayout(RuntimeEnvironment.getApplication())
    private var clicks = 0
    /**
     * Stands in as the click handler and counts how often it runs.
     */
    private val callback = object : Function0<Any?> {
        override fun invoke(): Any {
            clicks++
            return Unit
        }
    }

    private fun compose(content: Function2<Any?, Any?, Any?>): List<String> {
        Composer.compose(root, content)
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(root)
        return texts
    }

    @Test
    fun contentLambdaComposesAButtonThatRunsItsCallback() {
        assertEquals(listOf("OK"), compose(ContentLambda(callback, 0)))
        // Composing again into the same root replaces the first button: only Cancel is read back,
        // and the click below goes to that button.
        assertEquals(listOf("Cancel"), compose(ContentLambda(callback, 1)))
        root.getChildAt(0).performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun composableLambdaComposesItsTextAndNumber() {
        // One composition yields two TextViews, the text and the number 7, in that order.
        assertEquals(listOf("Interval", "7"), compose(ComposableLambda(callback, true, 7, "Interval", 0, 0)))
        root.getChildAt(0).performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun animationContentLambdaComposesItsContentWhileVisible() {
        val visible = AnimationContentLambda(ColumnScopeObject.INSTANCE, true, null, null, null, "label", sc.e, 0, 0)
        assertEquals(listOf("OK"), compose(visible))
        val hidden = AnimationContentLambda(ColumnScopeObject.INSTANCE, false, null, null, null, "label", sc.e, 0, 0)
        // With visible false nothing is composed, so the walk finds no text at all.
        assertEquals(listOf<String>(), compose(hidden))
    }
}
