package com.talranix.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The pool shared by the chart views for their data work off the UI thread. */
public class ThreadPools {
    /**
     * Idle threads are reused and a new one is made whenever none is free, with no upper bound.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
