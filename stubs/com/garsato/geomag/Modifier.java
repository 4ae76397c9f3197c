package com.garsato.geomag;

import android.view.View;

import java.util.List;

/**
 * Stand-in for Compose UI's Modifier: an ordered chain of elements that a node applies to its view.
 * Layout elements measure the node inside them, outermost first; the others act on the view when set.
 * ModifierChain and UiModifier are its other names.
 */
public interface Modifier extends ModifierChain, UiModifier {
    default Modifier then(ModifierChain other) {
        // Compose's then accepts only a Modifier; here a ModifierChain that is not a Modifier
        // fails the cast with a ClassCastException.
        return other == EmptyModifier.INSTANCE ? this : new CombinedModifier(this, (Modifier) other);
    }

    default void collect(List<Modifier> elements) {
        elements.add(this);
    }

    default MeasureOutcome measure(MeasureContext scope, MeasurableChild inner, long constraints) {
        Placeable placeable = inner.measure(constraints);
        return scope.layout(placeable.width, placeable.height, EmptyMap.INSTANCE, new PlaceAction(placeable, 0));
    }

    default void attach(View view) {
    }
}

final class EmptyModifier implements Modifier {
    static final EmptyModifier INSTANCE = new EmptyModifier();

    @Override
    public Modifier then(ModifierChain other) {
        return (Modifier) other;
    }

    @Override
    public void collect(List<Modifier> elements) {
    }
}

final class CombinedModifier implements Modifier {
    final Modifier outer;
    final Modifier inner;

    CombinedModifier(Modifier outer, Modifier inner) {
        this.outer = outer;
        this.inner = inner;
    }

    @Override
    public void collect(List<Modifier> elements) {
        outer.collect(elements);
        inner.collect(elements);
    }
}
