/*
 * Hands out ids from a shared atomic counter that cycles through 1 to MAX_ID. A compare-and-set
 * retry loop makes concurrent callers each claim a distinct value.
 */
package app.util3;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdCounter {
    public static final AtomicInteger counter = new AtomicInteger(1);
    private static final int MAX_ID = 0xFFFFFF;

    public static int nextId() {
        int prev, next;
        do {
            prev = counter.get();
            next = prev + 1;
            // Example: with the counter at 0xFFFFFF, this call returns 0xFFFFFF and stores 1, so
            // the next call returns 1.
            if (next > MAX_ID) {
                next = 1;
            }
        } while (!counter.compareAndSet(prev, next));
        return prev;
    }
}
