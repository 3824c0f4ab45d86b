/*
 * Runs submitted Runnables on a fixed number of worker threads and keeps each returned Future so
 * they can be cancelled together. Both submit and cancelAll synchronize on the pool, so the Future
 * list is only touched while its lock is held.
 */
package com.raltarel.home.thread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fixed-size pool of named threads that remembers its tasks, so cancelAll can stop the ones still
 * pending or running.
 */
public class ThreadPool {

    private final ExecutorService executor;
    private final List<Future<?>> tasks = new ArrayList<>();

    public ThreadPool(final String name, int size) {
        executor = Executors.newFixedThreadPool(size, new ThreadFactory() {
            // Each pool has its own counter, so a pool named "io" names its threads io-1, io-2 and
            // so on.
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        });
    }

    public synchronized Future<?> submit(Runnable task) {
        // Finished futures are dropped first, so the list only grows with tasks that are still
        // pending or running.
        for (Iterator<Future<?>> it = tasks.iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        Future<?> future = executor.submit(task);
        tasks.add(future);
        return future;
    }

    public synchronized void cancelAll(boolean mayInterruptIfRunning) {
        for (Future<?> task : tasks) {
            task.cancel(mayInterruptIfRunning);
        }
        tasks.clear();
    }
}
