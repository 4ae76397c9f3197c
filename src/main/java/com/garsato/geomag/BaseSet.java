/*
 * Gives a set the equality and hash rules of the Set contract. It equals any Set of the same size
 * whose elements it contains, and its hash is the sum of its element hashes, with null counting as
 * zero.
 */
package com.garsato.geomag;

import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseSet extends AbstractCollectionBase implements Set {
    public final boolean equals(Object other) {
        if (other != this) {
            if (!(other instanceof Set)) {
                return false;
            } else {
                Set others = (Set) other;
                Intrinsics.checkNotNullParameter(others, "other");
                // Checking sizes first lets a one-way containsAll decide equality, because neither
                // side holds duplicates.
                return this.size() == others.size() && this.containsAll(others);
            }
        } else {
            return true;
        }
    }

    public final int hashCode() {
        int result = 0;

        Object element;
        // Addition ignores iteration order, so equal sets get equal sums even when int overflow
        // wraps.
        for (Iterator iterator = this.iterator(); iterator.hasNext(); result += element != null ? element.hashCode() : 0) {
            element = iterator.next();
        }

        return result;
    }
}
