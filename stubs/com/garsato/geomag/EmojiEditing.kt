// Stand-in for emoji2's edit text helper and for Compose's state of a value that may still be
// loading (EmojiText.java holds the rest of emoji2).
package com.garsato.geomag

import android.widget.EditText

/** A value that may still be loading. */
interface LoadableState {
    val value: Any?
}

/**
 * EmojiEditTextHelper's inner helper: watches an edit text through its watcher. A pointer event's
 * entries are held under the same recovered name.
 */
class EmojiEditHelper private constructor(val watcher: Any?, val entries: List<*>?) {
    constructor(editText: EditText) : this(EmojiWatcher(editText), null) {
        editText.addTextChangedListener(watcher as EmojiWatcher)
    }

    constructor(entries: List<*>) : this(null, entries)
}
