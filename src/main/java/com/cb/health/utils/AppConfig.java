/*
 * Process-wide singleton holding a cached thread pool. execute returns at once and runs the task
 * on a pool thread, so tasks must not touch views directly.
 */
package com.cb.health.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide settings and the background pool that screens hand their network work to.
 */
public class AppConfig {

    private static AppConfig instance;
    /**
     * The cached pool starts threads as needed, reuses idle ones and puts no limit on their
     * number.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
