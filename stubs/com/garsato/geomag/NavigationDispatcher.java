package com.garsato.geomag;

import android.content.Context;
import android.os.Bundle;

// Stand-in for AndroidX navigation's destination (and Compose navigation's) and back-stack entry
// under the names the recovered code calls.

/** NavDestination. */
class Destination {
}

/** The view-model store provider that keeps a back-stack entry's state. */
interface EntryStateOwner {
}

/** NavBackStackEntry: a destination on the back stack, with its arguments and id. */
final class BackStackEntry {
    /**
     * NavBackStackEntry is a LifecycleOwner whose state follows its host; this entry only holds
     * the values it was built with.
     */
    final Context context;
    final Destination destination;
    final Bundle arguments;
    final LifecycleState hostLifecycleState;
    final EntryStateOwner stateOwner;
    final String id;
    final Bundle savedState;

    BackStackEntry(Context context, Destination destination, Bundle arguments, LifecycleState hostLifecycleState,
            EntryStateOwner stateOwner, String id, Bundle savedState) {
        this.context = context;
        this.destination = destination;
        this.arguments = arguments;
        this.hostLifecycleState = hostLifecycleState;
        this.stateOwner = stateOwner;
        this.id = id;
        this.savedState = savedState;
    }
}

/** Compose navigation's destination: its content composes the screen (scope, entry, composer, flags). */
final class ComposeDestination extends Destination {
    final String route;
    final kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> content;

    ComposeDestination(String route, kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> content) {
        this.route = route;
        this.content = content;
    }
}
