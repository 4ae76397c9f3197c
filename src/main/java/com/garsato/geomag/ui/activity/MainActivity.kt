/*
 * Creates the single FrameLayout root, attaches the splash-screen condition to it and hands it to
 * Screens, which shows the overview first and owns back handling. keepOnScreen starts true and is
 * cleared by a message posted to the main looper, so the splash stays until the work queued ahead
 * of that message has run. onDestroy cancels the main-thread scope before clearing the screens.
 */
package com.garsato.geomag.ui.activity

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import com.garsato.geomag.BaseComponentActivity
import com.garsato.geomag.CallbackAdapter
import com.garsato.geomag.KeepScreenCondition
import com.garsato.geomag.Screens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's activity. The splash screen stays while keepOnScreen is true; the app is ready once
 * the creation of its root has run through the main thread. Its screens show the overview first
 * and are composed again when what they show changes; back returns through them.
 */
class MainActivity : BaseComponentActivity() {
    @JvmField
    val keepOnScreen = MutableStateFlow(true)

    lateinit var screens: Screens

    private val scope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        setContentView(root)
        KeepScreenCondition.install(root, CallbackAdapter(this))
        screens = Screens(this, root, scope, ::finish)
        screens.navigate(Screens.OVERVIEW)
        Handler(mainLooper).post { keepOnScreen.value = false }
    }

    /**
     * Back presses from older platform versions go through the same listener as the newer back
     * callback, so both paths behave alike.
     */
    @Deprecated("The back gesture of the platform's older versions")
    override fun onBackPressed() = screens.backListener.onBackInvoked()

    override fun onDestroy() {
        scope.cancel()
        screens.clear()
        super.onDestroy()
    }
}
