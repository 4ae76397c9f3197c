package com.garsato.geomag;

import android.view.View;

import java.util.List;

/**
 * Stand-in for Compose UI's Modifier: an ordered chain of elements that a node applies to its view.
 * Layout elements measure the node inside them, outermost first; the others act on the view when set.
 * ModifierChain and UiModifier are its other names.
 */
public interface Modifier extends ModifierChain, UiModifier {
    /** This chain followed by other's. */
    default Modifier then(ModifierChain other) {
        return other == EmptyModifier.INSTANCE ? this : new CombinedModifier(this, (Modifier) other);
    }

    /** Adds this chain's elements to elements, outermost first. */
    default void collect(List<Modifier> elements) {
        elements.add(this);
    }

    /** Measures inner within constraints; an element that does not lay out measures it as it is. */
    default MeasureOutcome measure(MeasureContext scope, MeasurableChild inner, long constraints) {
        Placeable placeable = inner.measure(constraints);
        return scope.layout(placeable.width, placeable.height, EmptyMap.INSTANCE, new PlaceAction(placeable, 0));
    }

    /** Acts on the node's view when the modifier is set on it. */
    default void attach(View view) {
    }
}

/** The empty modifier. */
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

/** Two chains, one after the other. */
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
