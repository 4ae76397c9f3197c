/*
 * Checks the app's light and dark colour schemes and two pieces built on them under Robolectric.
 * The first test compares roles within and between the schemes. The second reads the default
 * colour before and after switching the configuration to night. The third composes into a
 * FrameLayout whose edit-mode answer the test controls, and checks which kind of object the
 * provider gives back.
 */
package com.garsato.geomag

import android.content.Context
import android.widget.FrameLayout
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Lets a test choose the isInEditMode answer, which decides what kind of object provide
     * returns.
     */
    private class Root(context: Context, private val editing: Boolean) : FrameLayout(context) {
        override fun isInEditMode() = editing
    }

    private fun provide(root: FrameLayout): ve {
        val source = object : ay {
            override fun getInteractions() = emptyFlow<Any>()
        }
        val provider = ViewGroupProvider(true, 4f, MutableStateHolder(Va(Va.f), StructuralEquality.POLICY))
        var made: jp? = null
        // made is read only after compose returns, so the block must have run by then; otherwise
        // the cast below fails on null.
        Composer.compose(root) { composer, _ -> made = provider.j(source, composer as Uc) }
        return made as ve
    }

    @Test
    fun colorSchemesHoldTheLightAndDarkRoles() {
        val light = ColorSchemes.lightScheme as ColorScheme
        val dark = ColorSchemes.darkScheme as ColorScheme
        // 0xFF6B5E10 is a Long literal; toInt keeps its low 32 bits, so it compares equal to the
        // Int ARGB value.
        assertEquals(0xFF6B5E10.toInt(), Va.toArgb(light.primary))
        assertEquals(light.inversePrimary, dark.primary)
        assertEquals(light.primary, light.surfaceTint)
        assertEquals(dark.primary, dark.surfaceTint)
    }

    @Test
    fun defaultRippleColourFollowsTheNightMode() {
        val composer = Composer.compose(FrameLayout(context)) { _, _ -> }
        assertEquals((ColorSchemes.lightScheme as ColorScheme).onSurface, Default.INSTANCE.b(composer))
        // The new qualifiers apply to configurations read afterwards, which is why the night check
        // builds a fresh FrameLayout from the application.
        RuntimeEnvironment.setQualifiers("+night")
        val night = Composer.compose(FrameLayout(RuntimeEnvironment.getApplication())) { _, _ -> }
        assertEquals((ColorSchemes.darkScheme as ColorScheme).onSurface, Default.INSTANCE.b(night))
    }

    @Test
    fun viewGroupProviderDrawsInItsHostUnlessInEditMode() {
        val root = Root(context, false)
        val hosted = provide(root) as i4
        assertSame(root, hosted.host)
        assertEquals((ColorSchemes.lightScheme as ColorScheme).onSurface, (hosted.color.value as Va).a)
        assertTrue(provide(Root(context, true)) is Cb)
    }
}
