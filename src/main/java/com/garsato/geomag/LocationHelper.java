/*
 * Runs the location permission flow: the request goes to ComponentDispatcher, the answer map is
 * reduced to one allGranted flag, and PermissionResultHandler starts LocationService only when
 * that flag is set.
 */
package com.garsato.geomag;

import android.content.Context;
import android.content.Intent;

import com.garsato.geomag.service.LocationService;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/** Asks for fine and coarse location; once both are granted, the location service starts. */
public final class LocationHelper {
    private LocationHelper() {
    }

    public static void requestLocationPermissions(Context context) {
        ComponentDispatcher.launchLocationPermissionRequest(context);
    }
}

/** The answer to a permission request: granted when it names permissions and grants them all. */
final class PermissionsResult {
    final boolean allGranted;

    PermissionsResult(Map<String, Boolean> results) {
        // An empty map counts as denied, so an answer that names no permissions never starts the
        // service; a single false entry also denies.
        this.allGranted = !results.isEmpty() && !results.containsValue(false);
    }
}

/** Kind 0: a result with every permission granted starts LocationService. */
final class PermissionResultHandler implements Function1 {
    final Context context;

    PermissionResultHandler(Context context, int kind) {
        this.context = context;
    }

    @Override
    public Object invoke(Object result) {
        // A result of any other type throws ClassCastException.
        if (((PermissionsResult) result).allGranted) {
            context.startService(new Intent(context, LocationService.class));
        }
        return kotlin.Unit.INSTANCE;
    }
}
