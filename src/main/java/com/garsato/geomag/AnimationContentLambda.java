/*
 * Captures every argument of one call so that the call can be rerun with a fresh composer. invoke
 * casts its first argument to ComposerState, unboxes and discards the second, and then passes the
 * stored fields, the composer and adjusted flags to androidx.compose.animation.a.b.
 */
package com.garsato.geomag;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class AnimationContentLambda extends Lambda implements Function2 {
    public final ColumnScopeObject scope;
    public final boolean visible;
    public final ModifierChain modifier;
    public final EnterAnimation enter;
    public final ExitAnimation exit;
    public final String label;
    public final Function3 content;
    /**
     * Flags from the captured call. invoke sets bit 1 on them and runs the result through
     * updateChangedFlags before forwarding it.
     */
    public final int changed;
    /**
     * Forwarded unchanged on every invoke.
     */
    public final int defaults;

    public AnimationContentLambda(ColumnScopeObject scope, boolean visible, ModifierChain modifier, EnterAnimation enter, ExitAnimation exit, String label, Function3 content, int changed, int defaults) {
        super(2);
        this.scope = scope;
        this.visible = visible;
        this.modifier = modifier;
        this.enter = enter;
        this.exit = exit;
        this.label = label;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposerState composer = (ComposerState) composerArg;
        ((Number) changedArg).intValue();
        androidx.compose.animation.a.b(this.scope, this.visible, this.modifier, this.enter, this.exit, this.label, this.content, composer, RecomposeScopes.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
