// Stand-in for profileinstaller's diagnostics callback under the two names the recovered code gives it,
// over the served androidx.profileinstaller: ProfileDiagnostics hands a compressed-profile diagnostic to
// onProfileCompressed; DiagnosticsCallback is the same callback with its two calls named logDiagnostic
// and logResult.
package com.garsato.geomag

import androidx.profileinstaller.ProfileInstaller

interface ProfileDiagnostics : ProfileInstaller.DiagnosticsCallback {
    fun onProfileCompressed()

    override fun onDiagnosticReceived(code: Int, data: Any?) {
        if (code == ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED) {
            onProfileCompressed()
        }
    }
}

interface DiagnosticsCallback : ProfileDiagnostics {
    fun logDiagnostic()

    fun logResult(code: Int, data: Any?)

    override fun onProfileCompressed() = logDiagnostic()

    override fun onResultReceived(code: Int, data: Any?) = logResult(code, data)
}
