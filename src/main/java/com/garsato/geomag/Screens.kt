package com.garsato.geomag

import android.content.Context
import android.view.ViewGroup
import com.garsato.geomag.service.LocationService
import java.time.LocalDateTime

// The app's screens and the navigation between them: each destination composes its screen; the
// back stack holds the entries the user went through.

/** The screens and their back stack; the top entry's screen is composed into root. */
class Screens(private val context: Context, private val root: ViewGroup, private val onLeave: () -> Unit) {
    private val backStack = ArrayList<BackStackEntry>()

    /** The back gesture: back to the previous screen, or leave from the first. */
    @JvmField val backListener = BackInvokedListener(1, Tap { if (!back()) onLeave() })

    private val destinations = listOf(
        ComposeDestination(OVERVIEW) { _, _, c, _ -> overview(c as Composer) },
        ComposeDestination(ABOUT) { _, _, c, _ -> ComposeContentLambda(0, context).invoke(FixedInsets(16f, 16f, 16f, 16f), c, 0) },
    ).associateBy { it.route }

    fun navigate(route: String) {
        backStack += ComponentDispatcher.createEntry(context, destinations.getValue(route), null, LifecycleState.RESUMED, null)
        show()
    }

    /** Returns to the previous screen; false when there is none. */
    fun back(): Boolean {
        if (backStack.size < 2) return false
        backStack.removeAt(backStack.size - 1)
        show()
        return true
    }

    fun show() {
        Composer.compose(root) { c, _ ->
            val entry = backStack.last()
            (entry.destination as ComposeDestination).content.invoke(AnimatedVisibilityScope.INSTANCE, entry, c, 72)
        }
    }

    private fun overview(c: Composer) = ScreenViews.column(c) {
        ScreenViews.text(c, context.getString(R.string.app_name), null, (c.consume(TypographyLocals.localTypography) as Typography).titleLarge)
        ScreenViews.card(c, ComposeContentLambda(2, OverviewInfo(DateTimeValue(LocalDateTime.now()))))
        LocationService.location.value?.let { ScreenViews.card(c, ComposeContentLambda(4, it)) }
        LocationService.magneticField.value?.let { RecordComposables.recordDetails(it, null, c, 0, 0) }
        ScreenViews.button(c, context.getString(R.string.location_toggle), Tap { LocationHelper.requestLocationPermissions(context) })
        ScreenViews.button(c, context.getString(R.string.about), Tap { navigate(ABOUT) })
    }

    companion object {
        const val OVERVIEW = "overview"
        const val ABOUT = "about"
    }
}
