package androidx.compose.animation;

import com.garsato.geomag.ComposeUiBridge;

import kotlin.jvm.functions.Function3;

/** Stand-in for Compose animation's AnimatedVisibility in a column: shows content while visible. */
public final class a {
    private a() {
    }

    /**
     * Ignores modifier, enter, exit and label, unlike AnimatedVisibility, which uses them.
     */
    public static void b(Object scope, boolean visible, Object modifier, Object enter, Object exit, String label,
                         Function3 content, Object composer, int changed, int defaults) {
        ComposeUiBridge.animatedVisibility(visible, content, composer);
    }
}
