/*
 * Exercises ComponentDispatcher, whose integer argument picks the behaviour an instance carries:
 * sharing-start strategies, hit testing and gesture exclusion, profile-installer logging,
 * unlinking from a shared linked set, and typeface and outline creation. Each test builds its
 * inputs by hand. It checks the outcome through plain values, Robolectric shadows or captured
 * logs.
 */
package com.garsato.geomag

import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.Log
import android.view.View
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
    /**
     * A modifier node with a chosen kind bitmask that counts how often it is asked to check out of
     * bounds, so a test can see which nodes were visited.
     */
    private class Pointer(kinds: Int) : ModifierNodeBase(), PointerNode {
        var checks = 0
        init { kindSet = kinds }
        override fun checkOutOfBounds() { checks++ }
    }

    @OptIn(ExperimentalForInheritanceCoroutinesApi::class)
    @Test
    fun eagerlyAndLazilyStart() = runBlocking {
        val subscribers = MutableStateFlow(0)
        val start = listOf(SharingCommand.START)
        // Delegates StateFlow to subscribers, so the test can set the subscriber count the
        // strategy watches.
        val count = object : SubscriptionCount, StateFlow<Int> by subscribers {}
        // Kind 26 emits START and completes without waiting for any subscriber.
        assertEquals(start, ComponentDispatcher(26).createElement(count).toList())
        // UNDISPATCHED runs the kind 27 collection until it first suspends, so isCompleted shows
        // it waiting while the count is still zero.
        val lazily = async(start = CoroutineStart.UNDISPATCHED) { ComponentDispatcher(27).createElement(count).toList() }
        assertFalse(lazily.isCompleted)
        // One subscriber is enough for the lazy strategy to emit its single START and finish.
        subscribers.value = 1
        assertEquals(start, lazily.await())
    }

    @Test
    fun hitTestingAndGestureExclusion() {
        val parentNode = Pointer(0x10)
        val childNode = Pointer(0x18)
        val parent = LayoutTreeNode(0f, 0f, 100f, 100f, parentNode, SemanticsSettings())
        parent.children += LayoutTreeNode(10f, 10f, 20f, 20f, childNode, null)
        val pointer = ComponentDispatcher(9)
        val semantics = ComponentDispatcher(10)
        val hits = HitTestResults()
        // The point (15, 15) lies inside both the parent and the child bounds, so the pointer
        // dispatcher collects both nodes, parent first.
        pointer.requestLocationPermissions(parent, Rects.pack(15f, 15f), hits, true, false)
        assertEquals(listOf<Any>(parentNode, childNode), hits.hits)
        // Semantics adds only childNode, the one node whose kindSet has bit 0x08. That bit matches
        // this dispatcher's priority of 8, while the pointer dispatcher's 16 is the 0x10 bit that
        // both nodes carry.
        semantics.requestLocationPermissions(parent, Rects.pack(15f, 15f), hits, false, false)
        assertEquals(listOf<Any>(parentNode, childNode, childNode), hits.hits)
        // With clearing semantics set on the parent's settings, semantics hit testing must not go
        // down into its children.
        parent.semanticsSettings.isClearingSemantics = true
        assertFalse(semantics.shouldHitTestChildren(parent))
        assertEquals(listOf(16, 8), listOf(pointer.priority, semantics.priority))

        val (first, second) = List(2) { Pointer(0x10) }
        first.child = second
        val delegating = object : DelegatingNodeBase() {}.apply { kindSet = 0x10; delegate = first }
        // The check visits each node of the chain once, through delegate and then child, and the
        // answer is still false.
        assertFalse(pointer.interceptsOutOfBounds(delegating))
        assertEquals(listOf(1, 1), listOf(first.checks, second.checks))

        val view = View(RuntimeEnvironment.getApplication())
        // The excluded rectangle runs from the view's origin to the given width and height, here
        // 30 by 40.
        semantics.setGestureExclusion(view, 30, 40)
        assertEquals(listOf(Rect(0, 0, 30, 40)), view.systemGestureExclusionRects)
    }

    @Test
    fun profileInstallerLogs() {
        ShadowLog.clear()
        val failure = Exception()
        // Both kinds get the same four calls, but only four messages reach the tag in all. Codes 1
        // and 7 get names, and code 9 gets an empty message.
        for (kind in listOf(13, 15)) ComponentDispatcher(kind).apply {
            logDiagnostic()
            logResult(1, null)
            logResult(7, failure)
            logResult(9, null)
        }
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(listOf("DIAGNOSTIC_PROFILE_IS_COMPRESSED", "RESULT_INSTALL_SUCCESS", "RESULT_IO_EXCEPTION", ""), logs.map { it.msg })
        // The IO failure entry is logged at error level, with the exception it was given attached.
        assertEquals(listOf(Log.ERROR, failure), listOf(logs[2].type, logs[2].throwable))
    }

    @Test
    fun updateStateUnlinksOneFromTheRunningSet() {
        val (a, b, c) = List(3) { ComponentDispatcher(it) }
        val end = StructuralEquality.END_OF_CHAIN
        // Builds the chain a, b, c by hand. END_OF_CHAIN closes both ends, and each entry holds
        // its previous and next.
        val links = PersistentLinkMap.EMPTY.put(a, LinkPair(end, b)).put(b, LinkPair(a, c)).put(c, LinkPair(b, end))
        val state = LinkedStateStore.state
        // The store is shared state, so the snapshot is installed with compareAndSet against the
        // value just read.
        assertTrue(state.compareAndSet(state.value, LinkedSetSnapshot(a, c, links)))

        // Removing b links a and c directly and leaves two entries.
        ComponentDispatcher.updateState(b)
        val left = state.value as LinkedSetSnapshot
        assertEquals(listOf(a, c, 2), listOf(left.first, left.last, left.links.size))
        assertEquals(listOf(c, a), listOf((left.links.get(a) as LinkPair).next, (left.links.get(c) as LinkPair).previous))
        // Removing b a second time changes nothing and keeps the very same snapshot object.
        ComponentDispatcher.updateState(b)
        assertSame(left, state.value)

        // Removing the last two puts END_OF_CHAIN at both ends and leaves the map empty.
        ComponentDispatcher.updateState(a)
        ComponentDispatcher.updateState(c)
        val empty = state.value as LinkedSetSnapshot
        assertEquals(listOf(end, end, PersistentLinkMap.EMPTY), listOf(empty.first, empty.last, empty.links))
    }

    @Test
    fun typefacesOutlinesAndNames() {
        // No family, normal weight and style 0 fall back to the default typeface object itself.
        assertSame(Typeface.DEFAULT, ComponentDispatcher.createTypeface(null, FontWeightSpec.NORMAL, 0))
        val face = ComponentDispatcher.createTypeface("serif", FontWeightSpec(700), 1)
        assertEquals(ShadowTypeface.FontDesc("serif", 700), Shadow.extract<ShadowTypeface>(face).fontDescription)
        // Kind 21 builds a rectangle covering the whole 30 by 20 size from the origin, even in
        // right-to-left layout.
        val outline = ComponentDispatcher(21).createEffect(Rects.pack(30f, 20f), LayoutDir.RTL, null)
        assertEquals(RectF(0f, 0f, 30f, 20f), (outline as RectangleOutline).rect)
        val names = listOf("RectangleShape", "SharingStarted.Eagerly", "SharingStarted.Lazily", "ReusedSlotId")
        // The toString of kinds 21, 26, 27 and 28 names what each instance stands for.
        assertEquals(names, listOf(21, 26, 27, 28).map { ComponentDispatcher(it).toString() })
    }
}
