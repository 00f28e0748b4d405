/*
 * One atomic counter is shared across threads, so concurrent callers never get the same value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Strictly increasing sequence numbers for shapes, points and operations. They start from the
 * clock in milliseconds, so strokes drawn now sort after strokes loaded from earlier sessions.
 */
public final class SequenceIds {
    private static final AtomicLong last = new AtomicLong();

    public static long next() {
        long now = System.currentTimeMillis();
        // Example: with last at 1000 and the clock at 1000 the result is 1001, and with the clock
        // at 5000 it is 5000; a clock set back still gives last plus 1.
        return last.updateAndGet(previous -> Math.max(previous + 1, now));
    }

    /** The sequence of a saved record; drawn from the same counter. */
    public static long nextSeq() {
        return next();
    }
}
