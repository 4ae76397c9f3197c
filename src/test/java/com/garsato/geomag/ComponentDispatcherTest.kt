package com.garsato.geomag

import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.Log
import android.view.View
import java.io.IOException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTypeface

@RunWith(RobolectricTestRunner::class)
class ComponentDispatcherTest {
    private class Pointer(kinds: Int) : ModifierNodeBase(), PointerNode {
        var checks = 0

        init {
            kindSet = kinds
        }

        override fun checkOutOfBounds() {
            checks++
        }
    }

    @OptIn(ExperimentalForInheritanceCoroutinesApi::class)
    @Test
    fun eagerlyStartsAtOnceAndLazilyOnTheFirstSubscriber() = runBlocking {
        val subscribers = MutableStateFlow(0)
        val count = object : SubscriptionCount, StateFlow<Int> by subscribers {}
        assertEquals(listOf(SharingCommand.START), ComponentDispatcher(26).createElement(count).toList())
        val lazily = async(start = CoroutineStart.UNDISPATCHED) { ComponentDispatcher(27).createElement(count).toList() }
        assertFalse(lazily.isCompleted)
        subscribers.value = 1
        assertEquals(listOf(SharingCommand.START), lazily.await())
    }

    @Test
    fun hitTestingAndGestureExclusion() {
        val parentNode = Pointer(0x10)
        val childNode = Pointer(0x18)
        val child = LayoutTreeNode(10f, 10f, 20f, 20f, childNode, null)
        val parent = LayoutTreeNode(0f, 0f, 100f, 100f, parentNode, SemanticsSettings())
        parent.children += child
        val pointerInput = ComponentDispatcher(9)
        val semantics = ComponentDispatcher(10)
        val hits = HitTestResults()
        pointerInput.requestLocationPermissions(parent, Rects.pack(15f, 15f), hits, true, false)
        assertEquals(listOf<Any>(parentNode, childNode), hits.hits)
        val outside = HitTestResults()
        pointerInput.requestLocationPermissions(parent, Rects.pack(50f, 50f), outside, true, false)
        assertEquals(listOf<Any>(parentNode), outside.hits)
        val semanticHits = HitTestResults()
        semantics.requestLocationPermissions(parent, Rects.pack(15f, 15f), semanticHits, false, false)
        assertEquals(listOf<Any>(childNode), semanticHits.hits)
        parent.semanticsSettings.isClearingSemantics = true
        assertFalse(semantics.shouldHitTestChildren(parent))
        assertTrue(pointerInput.shouldHitTestChildren(parent))
        assertEquals(16, pointerInput.priority)
        assertEquals(8, semantics.priority)

        val first = Pointer(0x10)
        val second = Pointer(0x10)
        first.child = second
        val delegating = object : DelegatingNodeBase() {}
        delegating.kindSet = 0x10
        delegating.delegate = first
        assertFalse(pointerInput.interceptsOutOfBounds(delegating))
        assertEquals(listOf(1, 1), listOf(first.checks, second.checks))

        val view = View(RuntimeEnvironment.getApplication())
        semantics.setGestureExclusion(view, 30, 40)
        assertEquals(listOf(Rect(0, 0, 30, 40)), view.systemGestureExclusionRects)
    }

    @Test
    fun profileInstallerLogsItsResultsUnlessSilent() {
        ShadowLog.clear()
        val failure = IOException("disk")
        val logger = ComponentDispatcher(13)
        logger.logDiagnostic()
        logger.logResult(1, null)
        logger.logResult(7, failure)
        logger.logResult(9, null)
        ComponentDispatcher(15).logDiagnostic()
        ComponentDispatcher(15).logResult(1, null)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(listOf("DIAGNOSTIC_PROFILE_IS_COMPRESSED", "RESULT_INSTALL_SUCCESS", "RESULT_IO_EXCEPTION", ""), logs.map { it.msg })
        assertEquals(Log.ERROR, logs[2].type)
        assertSame(failure, logs[2].throwable)
    }

    @Test
    fun updateStateUnlinksOneRecomposerFromTheRunningSet() {
        val (a, b, c) = List(3) { ComponentDispatcher(it) }
        val end = StructuralEquality.END_OF_CHAIN
        val links = PersistentLinkMap.EMPTY.put(a, LinkPair(end, b)).put(b, LinkPair(a, c)).put(c, LinkPair(b, end))
        val state = LinkedStateStore.state
        assertTrue(state.compareAndSet(state.value, LinkedSetSnapshot(a, c, links)))

        ComponentDispatcher.updateState(b)
        val twoLeft = state.value as LinkedSetSnapshot
        assertEquals(listOf(a, c, 2), listOf(twoLeft.first, twoLeft.last, twoLeft.links.size))
        assertSame(c, (twoLeft.links.get(a) as LinkPair).next)
        assertSame(a, (twoLeft.links.get(c) as LinkPair).previous)
        ComponentDispatcher.updateState(b)
        assertSame(twoLeft, state.value)

        ComponentDispatcher.updateState(a)
        ComponentDispatcher.updateState(c)
        val empty = state.value as LinkedSetSnapshot
        assertEquals(listOf(end, end), listOf(empty.first, empty.last))
        assertSame(PersistentLinkMap.EMPTY, empty.links)
    }

    @Test
    fun typefacesOutlinesAndNames() {
        assertSame(Typeface.DEFAULT, ComponentDispatcher.createTypeface(null, FontWeightSpec.NORMAL, 0))
        val boldItalic = ComponentDispatcher.createTypeface("serif", FontWeightSpec(700), 1)
        // Robolectric's typeface keeps the family and the weight (as its style).
        assertEquals(ShadowTypeface.FontDesc("serif", 700), Shadow.extract<ShadowTypeface>(boldItalic).fontDescription)
        val outline = ComponentDispatcher(21).createEffect(Rects.pack(30f, 20f), LayoutDir.RTL, null) as RectangleOutline
        assertEquals(RectF(0f, 0f, 30f, 20f), outline.rect)
        val names = listOf(21, 26, 27, 28).map { ComponentDispatcher(it).toString() }
        assertEquals(listOf("RectangleShape", "SharingStarted.Eagerly", "SharingStarted.Lazily", "ReusedSlotId"), names)
    }
}
