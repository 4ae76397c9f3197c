/*
 * Interaction marker types: each end, release, cancel or stop holds in a the start it closes, and
 * cl forwards emit to d.
 */
package com.garsato.geomag;

import kotlinx.coroutines.flow.FlowCollector;

// Stand-in for Compose's interactions under their recovered names: Yp is an interaction; uo and vo
// hover enter and exit, Nl and Ol focus and unfocus, hE, iE and gE press, release and cancel, Sh,
// Th and Rh drag start, stop and cancel. An end carries its start in a.
// cl is a kotlinx-coroutines flow collector whose emit is d.

interface Yp {
}

interface cl extends FlowCollector<Object> {
    Object d(Object value, Rd continuation);

    @Override
    default Object emit(Object value, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return d(value, RuntimeHelpers.continuationOf(continuation));
    }
}

final class uo implements Yp {
}

final class vo implements Yp {
    final uo a;

    vo(uo a) {
        this.a = a;
    }
}

final class Nl implements Yp {
}

final class Ol implements Yp {
    final Nl a;

    Ol(Nl a) {
        this.a = a;
    }
}

final class hE implements Yp {
}

final class iE implements Yp {
    final hE a;

    iE(hE a) {
        this.a = a;
    }
}

final class gE implements Yp {
    final hE a;

    gE(hE a) {
        this.a = a;
    }
}

final class Sh implements Yp {
}

final class Th implements Yp {
    final Sh a;

    Th(Sh a) {
        this.a = a;
    }
}

final class Rh implements Yp {
    final Sh a;

    Rh(Sh a) {
        this.a = a;
    }
}
