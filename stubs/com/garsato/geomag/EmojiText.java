package com.garsato.geomag;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.util.Preconditions;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

// Stand-in for AndroidX emoji2 (EmojiCompat's load state and init callbacks, the edit text helper, its
// text watcher and key listener) and for the loaded state Compose keeps of it. The emoji metadata is
// not part of the app: whoever finishes the load hands in what processing text with it does.

/** EmojiCompat: the load state, the callbacks waiting for the load and the lock they are kept under. */
final class InitManager {
    static final int LOAD_STATE_LOADING = 0;
    static final int LOAD_STATE_SUCCEEDED = 1;
    static final int LOAD_STATE_FAILED = 2;
    private static final InitManager INSTANCE = new InitManager();

    final ReentrantReadWriteLock initLock = new ReentrantReadWriteLock();
    final Set<InitStateListener> initCallbacks = new LinkedHashSet<>();
    private int loadState = LOAD_STATE_LOADING;
    private Consumer<Spannable> processor;

    static InitManager instance() {
        return INSTANCE;
    }

    int loadState() {
        initLock.readLock().lock();
        try {
            return loadState;
        } finally {
            initLock.readLock().unlock();
        }
    }

    /** Calls back at once when the load has finished, else once it does. */
    void registerInitCallback(InitStateListener callback) {
        Preconditions.checkNotNull(callback, "initCallback cannot be null");
        initLock.writeLock().lock();
        try {
            if (loadState == LOAD_STATE_LOADING) {
                initCallbacks.add(callback);
                return;
            }
        } finally {
            initLock.writeLock().unlock();
        }
        // A callback registered after the load runs at once on the calling thread in this stub,
        // while EmojiCompat posts it to the main thread.
        callback.finished(loadState());
    }

    /** Ends the load; processor is what the loaded metadata does to text, null when it failed. */
    void loadFinished(Consumer<Spannable> processor) {
        InitStateListener[] waiting;
        initLock.writeLock().lock();
        try {
            this.processor = processor;
            loadState = processor != null ? LOAD_STATE_SUCCEEDED : LOAD_STATE_FAILED;
            waiting = initCallbacks.toArray(new InitStateListener[0]);
            initCallbacks.clear();
        } finally {
            initLock.writeLock().unlock();
        }
        // Waiting callbacks likewise run on the thread that calls loadFinished, not on the main
        // thread as in EmojiCompat.
        for (InitStateListener callback : waiting) {
            callback.finished(loadState());
        }
    }

    void process(Spannable text) {
        if (loadState() == LOAD_STATE_SUCCEEDED) {
            // Before a successful load nothing happens here, whereas EmojiCompat.process throws
            // IllegalStateException.
            processor.accept(text);
        }
    }
}

/** An init callback; once loaded, it sets result (if any) to true. */
class InitStateListener {
    private final LoadableState result;

    /** owner: the holder that asked for the load state. */
    InitStateListener(LoadableState result, Object owner) {
        this.result = result;
    }

    void finished(int loadState) {
        // A failed load calls nothing here, while EmojiCompat calls the callback's onFailed.
        if (loadState == InitManager.LOAD_STATE_SUCCEEDED) {
            onInitialized();
        }
    }

    void onInitialized() {
        if (result instanceof MutableStateHolder) {
            ((MutableStateHolder) result).setValue(true);
        }
    }
}

/** A state loaded already. */
final class ImmediateFuture implements LoadableState {
    private final Object value;

    ImmediateFuture(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}

/** Processes typed text once EmojiCompat has loaded, waiting for the load while it has not. */
final class EmojiWatcher implements TextWatcher {
    final EditText editText;
    boolean enabled = true;
    InitStateListener initCallback;

    EmojiWatcher(EditText editText) {
        this.editText = editText;
    }

    static void processTextOnEnable(EditText editText, int loadState) {
        if (loadState == InitManager.LOAD_STATE_SUCCEEDED && editText != null && editText.isAttachedToWindow()) {
            Editable text = editText.getEditableText();
            int start = Selection.getSelectionStart(text);
            int end = Selection.getSelectionEnd(text);
            InitManager.instance().process(text);
            if (start >= 0 && end >= 0) {
                Selection.setSelection(text, start, end);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        if (!enabled || before > after || !(text instanceof Spannable)) {
            return;
        }
        InitManager manager = InitManager.instance();
        if (manager.loadState() == InitManager.LOAD_STATE_SUCCEEDED) {
            // The whole text is processed here, whereas emoji2's watcher processes only the
            // changed range.
            manager.process((Spannable) text);
        } else if (manager.loadState() == InitManager.LOAD_STATE_LOADING) {
            if (initCallback == null) {
                initCallback = new InitStateListener(null, this) {
                    @Override
                    void onInitialized() {
                        processTextOnEnable(editText, InitManager.LOAD_STATE_SUCCEEDED);
                    }
                };
            }
            manager.registerInitCallback(initCallback);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}

/** Emoji2's key listener, handing each key on to the listener it wraps. */
final class EmojiKeyWrapper implements KeyListener {
    private final KeyListener listener;

    EmojiKeyWrapper(KeyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getInputType() {
        return listener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        // Keys go straight to the wrapped listener, while emoji2's key listener first lets
        // EmojiCompat delete a whole emoji on a delete key.
        return listener.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return listener.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return listener.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        listener.clearMetaKeyState(view, content, states);
    }
}

final class StatePolicies {
    static final StructuralEquality defaultPolicy = StructuralEquality.POLICY;
}
