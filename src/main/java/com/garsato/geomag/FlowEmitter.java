/*
 * Keeps a shared gM list of live events up to date from a stream: each value handed to d is either
 * added to the list or carries, in its a field, an earlier event that is removed. Kind 0 handles
 * the uo, Nl and hE types and their removals, and any other kind also handles Sh, Th and Rh.
 * Values of other types leave the list as it is, and d returns Unit on every path.
 */
package com.garsato.geomag;

import kotlin.Unit;

public final class FlowEmitter implements cl {
    public final int kind;
    public final gM interactions;

    /**
     * The caller's list is kept by reference and changed in place by every call to d, so the
     * caller sees the current set of events.
     */
    public FlowEmitter(gM interactions, int kind) {
        this.kind = kind;
        this.interactions = interactions;
    }

    @Override
    public final Object d(Object value, Rd continuation) {
        Object unit = Unit.INSTANCE;
        gM interactions = this.interactions;
        switch (this.kind) {
            case 0:
                Yp event = (Yp) value;
                if (event instanceof uo) {
                    interactions.add(event);
                } else if (event instanceof vo) {
                    // Removal goes by the earlier event stored in a, not by the removing event
                    // itself.
                    interactions.remove(((vo) event).a);
                } else if (event instanceof Nl) {
                    interactions.add(event);
                } else if (event instanceof Ol) {
                    interactions.remove(((Ol) event).a);
                } else if (event instanceof hE) {
                    interactions.add(event);
                } else if (event instanceof iE) {
                    interactions.remove(((iE) event).a);
                } else if (event instanceof gE) {
                    // A gE removes the same kind of earlier event as iE, through its own a field.
                    interactions.remove(((gE) event).a);
                }
                return unit;
            default:
                Yp event2 = (Yp) value;
                if (event2 instanceof uo) {
                    interactions.add(event2);
                } else if (event2 instanceof vo) {
                    interactions.remove(((vo) event2).a);
                } else if (event2 instanceof Nl) {
                    interactions.add(event2);
                } else if (event2 instanceof Ol) {
                    interactions.remove(((Ol) event2).a);
                } else if (event2 instanceof hE) {
                    interactions.add(event2);
                } else if (event2 instanceof iE) {
                    interactions.remove(((iE) event2).a);
                } else if (event2 instanceof gE) {
                    interactions.remove(((gE) event2).a);
                } else if (event2 instanceof Sh) {
                    interactions.add(event2);
                } else if (event2 instanceof Th) {
                    interactions.remove(((Th) event2).a);
                } else if (event2 instanceof Rh) {
                    interactions.remove(((Rh) event2).a);
                }
                return unit;
        }
    }
}
