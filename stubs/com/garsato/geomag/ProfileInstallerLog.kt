// Stand-in for profileinstaller's diagnostics callback as the recovered code names it, over the
// served androidx.profileinstaller: a compressed-profile diagnostic goes to onProfileCompressed.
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
