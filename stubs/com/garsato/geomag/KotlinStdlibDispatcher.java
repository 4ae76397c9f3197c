package com.garsato.geomag;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

// Stand-in for kotlin-stdlib's collection and sequence helpers under the names the recovered code
// calls; the work is kotlin-stdlib's.

final class ArrayLists {
    static <T> List<T> listOf(T[] elements) {
        return ArraysKt.asList(elements);
    }

    static <T> List<T> toList(T[] elements) {
        return ArraysKt.toList(elements);
    }
}

final class ListUtils {
    static <T> List<T> minus(Iterable<? extends T> list, T element) {
        return CollectionsKt.minus(list, element);
    }
}

final class CollectionSizes {
    static int sizeOrDefault(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}

final class MapCapacity {
    static int forSize(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}

/** Sequence. */
interface LazySequence extends Sequence<Object> {
}

/** generateSequence(seed, next): the seed's value, then next of each value. */
final class GeneratedSequence implements LazySequence {
    private final Sequence sequence;

    GeneratedSequence(Function0<Integer> seed, Function1<Integer, Integer> next) {
        sequence = SequencesKt.generateSequence(seed, next);
    }

    @Override
    public Iterator<Object> iterator() {
        return sequence.iterator();
    }
}

/** constrainOnce: a sequence that can be iterated once. */
final class OnceSequence implements LazySequence {
    private final Sequence<Object> sequence;

    OnceSequence(LazySequence sequence) {
        this.sequence = SequencesKt.constrainOnce(sequence);
    }

    @Override
    public Iterator<Object> iterator() {
        return sequence.iterator();
    }
}
