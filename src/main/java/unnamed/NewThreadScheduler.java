/*
 * Schedules work on new threads, each worker drawing them from a shared factory.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {
    public static final NamedThreadFactory THREAD_FACTORY;
    public final ThreadFactory threadFactory = NewThreadScheduler.THREAD_FACTORY;

    static {
        // The priority comes from a system property, defaults to 5 and is clamped to 1..10; a
        // value of 15 becomes 10 and 0 becomes 1.
        int iMax = Math.max(1, Math.min(10, Integer.getInteger("rx2.newthread-priority", 5).intValue()));
        THREAD_FACTORY = new NamedThreadFactory("RxNewThreadScheduler", iMax, false);
    }

    @Override
    public final Scheduler.Worker createWorker() {
        // Each call gives a new worker, and all workers share the same thread factory.
        return new ThreadWorker(this.threadFactory);
    }
}
