package androidx.compose.foundation.layout;

import com.garsato.geomag.ComposeUiBridge;

/** Stand-in for Compose foundation's BoxWithConstraintsScope: the constraints content is measured in. */
public final class b {
    public final long constraints;
    public final Object scope;

    public b(long constraints, Object scope) {
        this.constraints = constraints;
        this.scope = scope;
    }

    /** The largest width in dp; infinite when unbounded. */
    public float getMaxWidth() {
        return ComposeUiBridge.maxSizeDp(constraints, scope, 1);
    }
}
