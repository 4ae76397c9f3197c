package com.garsato.geomag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Stand-in for kotlinx.collections.immutable's persistent ordered set (the links map of each
// element's neighbours) under the names the recovered code calls.

/** PersistentOrderedSet. */
interface LinkedSetState {
}

/** PersistentOrderedSet: its first and last element, and each element's neighbours. */
final class LinkedSetSnapshot implements LinkedSetState {
    static final LinkedSetSnapshot EMPTY = new LinkedSetSnapshot(StructuralEquality.END_OF_CHAIN,
            StructuralEquality.END_OF_CHAIN, PersistentLinkMap.EMPTY);

    final Object first;
    final Object last;
    final PersistentLinkMap links;

    LinkedSetSnapshot(Object first, Object last, PersistentLinkMap links) {
        this.first = first;
        this.last = last;
        this.links = links;
    }
}

/** Links: an element's previous and next element, or END_OF_CHAIN. */
final class LinkPair {
    final Object previous;
    final Object next;

    LinkPair(Object previous, Object next) {
        this.previous = previous;
        this.next = next;
    }
}

/** PersistentHashMap: an immutable map over its root node; put gives a new map. */
final class PersistentLinkMap {
    static final PersistentLinkMap EMPTY = new PersistentLinkMap(new HashTrieNode(Collections.emptyMap()), 0);

    final HashTrieNode root;
    final int size;

    PersistentLinkMap(HashTrieNode root, int size) {
        this.root = root;
        this.size = size;
    }

    Object get(Object key) {
        return root.entries.get(key);
    }

    PersistentLinkMap put(Object key, Object value) {
        HashTrieNode newRoot = root.put(key, value);
        return new PersistentLinkMap(newRoot, newRoot.entries.size());
    }
}

/**
 * TrieNode, kept as one copy-on-write level, so a key's hash and the shift need not place it:
 * remove gives a new node, this one when the key is absent and null when the node empties.
 */
final class HashTrieNode {
    final Map<Object, Object> entries;

    HashTrieNode(Map<Object, Object> entries) {
        this.entries = entries;
    }

    HashTrieNode remove(int hash, int shift, Object key) {
        if (!entries.containsKey(key)) {
            return this;
        }
        if (entries.size() == 1) {
            return null;
        }
        Map<Object, Object> copy = new HashMap<>(entries);
        copy.remove(key);
        return new HashTrieNode(copy);
    }

    HashTrieNode put(Object key, Object value) {
        // Every put copies all entries and gives a new node even for a value already held, unlike
        // the trie, which copies only the key's path and keeps the map when nothing changes.
        Map<Object, Object> copy = new HashMap<>(entries);
        copy.put(key, value);
        return new HashTrieNode(copy);
    }
}
