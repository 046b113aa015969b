/*
 * Static wrappers forwarding to StampedLock and StringJoiner calls, holding no state of their own.
 */
package org.reactivestreams;

import java.util.StringJoiner;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.StampedLock;

public final class FlowAdapters$$ExternalSyntheticApiModelOutline0 {
    /**
     * The read and write Lock views share one StampedLock, so a writer excludes all readers.
     */
    public static Lock m(StampedLock stampedLock) {
        return stampedLock.asReadLock();
    }

    public static StampedLock m() {
        return new StampedLock();
    }

    public static Lock m$1(StampedLock stampedLock) {
        return stampedLock.asWriteLock();
    }

    public static StringJoiner m(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3) {
        return new StringJoiner(charSequence, charSequence2, charSequence3);
    }

    /**
     * merge appends the other joiner's content without its prefix and suffix, and returns the
     * first joiner itself.
     */
    public static StringJoiner m(StringJoiner stringJoiner, StringJoiner stringJoiner2) {
        return stringJoiner.merge(stringJoiner2);
    }

    public static String m(StringJoiner stringJoiner) {
        return stringJoiner.toString();
    }
}
