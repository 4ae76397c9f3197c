package com.garsato.geomag;

import kotlin.jvm.functions.Function3;

/** Public entry points of the Compose stand-in for the stand-ins under androidx package names. */
public final class ComposeUiBridge {
    private ComposeUiBridge() {
    }

    /** AnimatedVisibility: while visible, content composes into a box with its scope. */
    public static void animatedVisibility(boolean visible, Function3 content, Object composer) {
        Composer c = (Composer) composer;
        c.startReplaceableGroup(-1193460702);
        if (visible) {
            ComposeUiViews.node(c, LinearPolicy.BOX);
            content.invoke(AnimatedVisibilityScope.INSTANCE, c, 0);
            c.end(true);
        }
        c.end(false);
    }
}
