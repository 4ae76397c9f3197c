package com.garsato.geomag;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

// Stand-ins for AndroidX and protobuf internals under the names the recovered code calls.

/** Lifecycle's store of a view model's closeables. */
final class CloseableStore {
    final Object lock = new Object();
    final Map<String, AutoCloseable> keyedCloseables = new LinkedHashMap<>();
    final Set<AutoCloseable> unkeyedCloseables = new LinkedHashSet<>();
    volatile boolean isCleared;

    static void closeSafely(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/** Saved-state events and the state they carry. */
abstract class StateEvent {
}

class SavedStateData {
}

/** A path node of a vector path; nothing here reads whether it is a curve or a quad. */
abstract class MC {
    MC(int defaults, boolean isCurve, boolean isQuad) {
    }
}

/** Protobuf's reader, writer, extension registry and message. */
interface Ha {
}

interface Lv {
}

interface Yj {
}

interface sn {
}

/** Bases and parts that the recovered adapters name. */
abstract class Xf {
}

abstract class DT {
}

interface Ay {
}

interface Eq {
}
