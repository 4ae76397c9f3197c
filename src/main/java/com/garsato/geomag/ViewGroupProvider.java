/*
 * Holds an enabled flag, a Dp radius and a color state, and compares and hashes by all three. Its
 * j method, run inside composition, takes the color from the state or falls back to the theme,
 * finds the nearest ViewGroup above the local view, and remembers one instance per source and
 * provider: a Cb in edit mode, otherwise an i4 bound to that ViewGroup. The chosen instance goes
 * to d3.i with an SG built from the source and is then returned.
 */
package com.garsato.geomag;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;

public final class ViewGroupProvider implements ip {
    public final boolean enabled;
    public final float radius;
    public final PM stateHolder;

    public ViewGroupProvider(boolean enabled, float radius, sy stateHolder) {
        this.enabled = enabled;
        this.radius = radius;
        this.stateHolder = stateHolder;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ViewGroupProvider)) {
            return false;
        }
        ViewGroupProvider viewGroupProvider = (ViewGroupProvider) other;
        return this.enabled == viewGroupProvider.enabled && DpValues.areEqual(this.radius, viewGroupProvider.radius) && Intrinsics.areEqual(this.stateHolder, viewGroupProvider.stateHolder);
    }

    @Override
    public final int hashCode() {
        // Combines enabled, then radius, then adds the state holder's hash, which are the same
        // three values that equals compares.
        return this.stateHolder.hashCode() + HashMixer.mix(this.radius, Boolean.hashCode(this.enabled) * 31, 31);
    }

    @Override
    public final jp j(ay source, Uc composer) {
        ve instance;
        // On both branches each composer.V call in j is matched by a composer.r(false), six of
        // each, so they must stay balanced when editing.
        composer.V(988743187);
        gH theme = (gH) composer.l(hH.a);
        composer.V(-1524341038);
        PM state = this.stateHolder;
        long color = ((Va) state.getValue()).a;
        // When the state's color equals Va.f, theme.b supplies the color instead.
        if (color == Va.f) {
            color = theme.b(composer);
        }
        composer.r(false);
        sy colorState = ls.L(new Va(color), composer);
        sy themeState = ls.L(theme.a(composer), composer);
        composer.V(331259447);
        composer.V(-1737891121);
        // Walk up from the local view to the nearest ViewGroup.
        Object current = composer.l(l3.f);
        while (!(current instanceof ViewGroup)) {
            ViewParent parent = ((View) current).getParent();
            // Reaching a parent that is not a View before any ViewGroup throws
            // IllegalArgumentException, which is what happens for a view that is not attached to a
            // hierarchy.
            if (!(parent instanceof View)) {
                throw new IllegalArgumentException(("Couldn't find a valid parent for " + current + ". Are you overriding LocalView and providing a View that is not attached to the view hierarchy?").toString());
            }
            current = parent;
        }
        ViewGroup viewGroup = (ViewGroup) current;
        composer.r(false);
        composer.V(1643267293);
        f1 empty = Pc.a;
        if (viewGroup.isInEditMode()) {
            composer.V(511388516);
            boolean changed = composer.g(source) | composer.g(this);
            Object cached = composer.K();
            // A new instance is built only when source or this provider changed, or when the
            // cached value is still the Pc.a marker.
            if (changed || cached == empty) {
                cached = new Cb(this.enabled, this.radius, colorState, themeState);
                composer.e0(cached);
            }
            composer.r(false);
            instance = (Cb) cached;
            composer.r(false);
            composer.r(false);
        } else {
            composer.r(false);
            composer.V(1618982084);
            // Here the ViewGroup is also a key, so moving to another ViewGroup builds a new i4.
            boolean changed = composer.g(source) | composer.g(this) | composer.g(viewGroup);
            Object cached = composer.K();
            if (changed || cached == empty) {
                cached = new i4(this.enabled, this.radius, colorState, themeState, viewGroup);
                composer.e0(cached);
            }
            composer.r(false);
            instance = (i4) cached;
            composer.r(false);
        }
        d3.i(instance, source, new SG(source, instance, null), composer);
        composer.r(false);
        return instance;
    }
}
