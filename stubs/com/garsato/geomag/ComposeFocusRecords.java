package com.garsato.geomag;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Map;
import java.util.NoSuchElementException;

// Stand-ins for the Compose pieces and small receivers that CompositeAction's kinds 0 to 3, 7 to 10,
// 16 and 17 call: the owner view with its change listeners, focus directions, the interop focus host
// and its results, a map's getValue, and one-method callbacks; and lq, which holds the focus helpers
// beside lifecycle's viewModelScope.

final class lq {
    private static final String SCOPE_KEY = "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY";

    /** viewModelScope: made on first use, cancelled when the view model is cleared. */
    static CoroutineScope I(CloseableRegistry model) {
        CoroutineScope scope = (CoroutineScope) model.getCloseable(SCOPE_KEY);
        if (scope == null) {
            CloseableScope made = new CloseableScope();
            model.addCloseable(SCOPE_KEY, made);
            scope = made;
        }
        return scope;
    }

    /** The view of a hosted view's focus node. */
    static View o(Ml node) {
        return node.view;
    }

    /** The rectangle of the host view in the root view's coordinates. */
    static Rect n(Rl owner, View root, View host) {
        Rect rect = new Rect();
        host.getDrawingRect(rect);
        if (root instanceof ViewGroup && host != root) {
            ((ViewGroup) root).offsetDescendantRectToMyCoords(host, rect);
        }
        return rect;
    }

    /** Whether view lies inside host. */
    static boolean l(View host, View view) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == host) {
                return true;
            }
        }
        return false;
    }
}

/** MutableVector: h is contains, b is add. */
final class yy extends ArrayList<Object> {
    boolean h(Object element) {
        return contains(element);
    }

    void b(Object element) {
        add(element);
    }
}

/** The focus owner. */
final class Rl {
}

/** The view that owns a composition: w0 are the callbacks run after changes are applied. */
class L2 extends FrameLayout {
    final yy w0 = new yy();
    private final Rl focusOwner = new Rl();

    L2(Context context) {
        super(context);
    }

    Rl getFocusOwner() {
        return focusOwner;
    }
}

/** A focus direction: 1 next, 2 previous, 3 left, 4 right, 5 up, 6 down, 7 enter, 8 exit. */
final class Kl {
    final int a;

    Kl(int value) {
        a = value;
    }
}

/** The focus node of a view hosted in a composition: its view, the view focused in it and its owner. */
final class Ml {
    final View view;
    final Object owner;
    View v;

    Ml(View view, Object owner) {
        this.view = view;
        this.owner = owner;
    }
}

/** What a custom focus move did: b none, c cancelled. */
final class Xl {
    static final Xl b = new Xl("None");
    static final Xl c = new Xl("Cancelled");
    private final String name;

    private Xl(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/** A value type that GE's map holds. */
interface ag {
}

/** A map whose b is Kotlin's getValue: a missing key is an error. */
final class GE {
    final Map<Object, Object> a;

    GE(Map<Object, Object> map) {
        a = map;
    }

    Object b(Object key) {
        Object value = a.get(key);
        if (value == null && !a.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }
}

/** Receives a failure. */
interface dq {
    void d(Throwable cause);
}

/** Maps a value. */
interface cE {
    Object a(Object value);
}

/** A predicate that accepts every value. */
final class eR {
}

/** A predicate on any value (PredicateMatcher). */
interface ValuePredicate extends java.util.function.Predicate<Object> {
}

/** Compose's focus interop with hosted Android views. */
final class FocusInterop {
    /** Compose's focus direction (1 next, 2 previous, 3 left, 4 right, 5 up, 6 down) as Android's, else null. */
    static Integer toAndroidFocusDirection(int direction) {
        switch (direction) {
            case 1: return android.view.View.FOCUS_FORWARD;
            case 2: return android.view.View.FOCUS_BACKWARD;
            case 3: return android.view.View.FOCUS_LEFT;
            case 4: return android.view.View.FOCUS_RIGHT;
            case 5: return android.view.View.FOCUS_UP;
            case 6: return android.view.View.FOCUS_DOWN;
            default: return null;
        }
    }

    /** Asks a hosted view to take focus, moving in direction towards rect where one is given. */
    static boolean requestInteropFocus(android.view.View view, Integer direction, android.graphics.Rect rect) {
        // Every view gets requestFocus(direction, rect) directly in this stub; Compose's
        // requestInteropFocus handles a ViewGroup apart, returning true when it is already focused
        // and otherwise often using FocusFinder to choose which descendant takes focus.
        return direction == null ? view.requestFocus() : view.requestFocus(direction, rect);
    }
}
