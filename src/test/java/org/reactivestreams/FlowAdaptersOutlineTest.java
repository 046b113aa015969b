/*
 * Checks each static helper of FlowAdapters$$ExternalSyntheticApiModelOutline0 by the StampedLock
 * or StringJoiner state it leaves.
 */
package org.reactivestreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.StringJoiner;
import java.util.concurrent.locks.StampedLock;

import org.junit.Test;

public class FlowAdaptersOutlineTest {

	@Test
	public void eachMethodMakesItsPlatformCall() {
		StampedLock lock = FlowAdapters$$ExternalSyntheticApiModelOutline0.m();
		FlowAdapters$$ExternalSyntheticApiModelOutline0.m(lock).lock();
		assertTrue(lock.isReadLocked());
		// Releases the read hold, or the write lock below would block forever.
		lock.tryUnlockRead();
		FlowAdapters$$ExternalSyntheticApiModelOutline0.m$1(lock).lock();
		assertTrue(lock.isWriteLocked());

		StringJoiner joiner = FlowAdapters$$ExternalSyntheticApiModelOutline0.m(",", "[", "]").add("a");
		StringJoiner other = FlowAdapters$$ExternalSyntheticApiModelOutline0.m(";", "{", "}").add("b").add("c");
		// merge adds other's content without its braces, after joiner's comma, giving [a,b;c].
		FlowAdapters$$ExternalSyntheticApiModelOutline0.m(joiner, other);
		assertEquals("[a,b;c]", FlowAdapters$$ExternalSyntheticApiModelOutline0.m(joiner));
	}
}
