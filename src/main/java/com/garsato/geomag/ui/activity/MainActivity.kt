package com.garsato.geomag.ui.activity

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import com.garsato.geomag.BaseComponentActivity
import com.garsato.geomag.CallbackAdapter
import com.garsato.geomag.KeepScreenCondition
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's activity. The splash screen stays while keepOnScreen is true; the app is ready once
 * the creation of its root has run through the main thread.
 */
class MainActivity : BaseComponentActivity() {
    @JvmField
    val keepOnScreen = MutableStateFlow(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        setContentView(root)
        KeepScreenCondition.install(root, CallbackAdapter(this))
        Handler(mainLooper).post { keepOnScreen.value = false }
    }
}
