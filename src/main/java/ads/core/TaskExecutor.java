/*
 * One shared pool of four fixed threads, made when the class loads; further tasks queue until a
 * thread is free.
 */
package ads.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public final Executor executor = Executors.newFixedThreadPool(4);

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }
}
