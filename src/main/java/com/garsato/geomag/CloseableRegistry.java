package com.garsato.geomag;

import java.util.Iterator;

/**
 * Holds keyed and unkeyed closeables and closes them all on the first clear(). Anything added
 * after that is closed at once instead of being stored.
 */
public abstract class CloseableRegistry {
    public final CloseableStore closeables = new CloseableStore();

    public final void addCloseable(String key, AutoCloseable closeable) {
        CloseableStore registry = closeables;
        if (registry != null) {
            if (registry.isCleared) {
                CloseableStore.closeSafely(closeable);
            } else {
                AutoCloseable previous;
                synchronized (registry.lock) {
                    previous = registry.keyedCloseables.put(key, closeable);
                }
                // A closeable replaced under the same key is closed right away.
                CloseableStore.closeSafely(previous);
            }
        }
    }

    public void onCleared() {
    }

    public final void clear() {
        CloseableStore registry = closeables;
        if (registry != null && !registry.isCleared) {
            registry.isCleared = true;
            synchronized (registry.lock) {
                for (AutoCloseable next : registry.keyedCloseables.values()) {
                    CloseableStore.closeSafely(next);
                }
                Iterator<AutoCloseable> iterator = registry.unkeyedCloseables.iterator();
                while (iterator.hasNext()) {
                    CloseableStore.closeSafely(iterator.next());
                }
                registry.unkeyedCloseables.clear();
            }
        }
        // onCleared runs on every clear() call, even when the store was already cleared.
        onCleared();
    }

    /**
     * Returns null when nothing is registered under the key or there is no store.
     */
    public final AutoCloseable getCloseable(String key) {
        CloseableStore registry = closeables;
        AutoCloseable closeable;
        if (registry != null) {
            synchronized (registry.lock) {
                closeable = registry.keyedCloseables.get(key);
            }
        } else {
            closeable = null;
        }
        return closeable;
    }
}
