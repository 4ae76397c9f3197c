package com.garsato.geomag

import android.util.Log

// Stand-in for Timber, the app's logger: its shared tree and its static calls, writing to
// android.util.Log.

class Logger {
    fun debug(message: String) {
        // Unlike Timber with no tree planted, this always writes.
        Log.d(TAG, message)
    }

    fun error(error: Throwable, message: String) {
        Log.e(TAG, message, error)
    }

    companion object {
        const val TAG = "Geomag"

        @JvmField
        val shared = Logger()
    }
}

object AppLog {
    fun debug(message: String) = Logger.shared.debug(message)

    fun error(error: Throwable, message: String) = Logger.shared.error(error, message)
}
