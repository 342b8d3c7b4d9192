/*
 * Builds shutdown tasks as Runnables that log each step through ShutdownLog: a plain message, a
 * timed sleep, closing a resource, or waiting for a collection to drain. A Stage groups such
 * tasks, and combine turns it into one Runnable that starts all of them at once and blocks until
 * each has finished. Each task catches its own exceptions and logs them, so a failing step does
 * not stop the others or the stage.
 */
package no.ralrizo.search.shutdown;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import static no.ralrizo.search.shutdown.ShutdownLog.logShutDown;

public class Shutdown {

    public static Runnable getRunnable(final String name, final String message) {
        return () -> logShutDown(name, message);
    }

    /**
     * Logs before and after the sleep so the pause is visible, e.g. millis 500 logs "Sleeping:
     * 500ms" and later "Woke up after sleeping 500ms".
     */
    public static Runnable getRunnable(final String name, final int millis) {
        return () -> {
            logShutDown(name, "Sleeping: " + millis + "ms");
            sleep(millis);
            logShutDown(name, "Woke up after sleeping " + millis + "ms");
        };
    }

    /**
     * An exception from close() is logged and then "Closed:" is still logged, so that line also
     * appears when closing failed.
     */
    public static Runnable getRunnable(final String name, final AutoCloseable closable, final String closeableName) {
        return () -> {
            logShutDown(name, "Will close: " + closeableName);
            try {
                closable.close();
            } catch (final Exception e) {
                logShutDown(name, "Caught exception closing " + closeableName, e);
            }
            logShutDown(name, "Closed: " + closeableName);
        };
    }

    /**
     * Passes null for the second collection, so only one size is reported.
     */
    public static Runnable getRunnable(final String name, final Collection collection, final String collectionName, final int sleepMsBetweenLog) {
        return getRunnable(name, collection, collectionName, null, null, sleepMsBetweenLog);
    }

    /**
     * Polls until collection is empty, logging its size each round and then sleeping
     * sleepMsBetweenLog ms. The loop has no time limit and returns only once another thread has
     * emptied the collection. otherCollection, when not null, is only reported and is never waited
     * on.
     */
    public static Runnable getRunnable(final String name, final Collection collection, final String collectionName, final Collection otherCollection, final String otherCollectionName, final int sleepMsBetweenLog) {
        return () -> {
            try {
                String anotherCollection = otherCollection != null ? ", " + otherCollectionName + ": " + otherCollection.size() : "";
                logShutDown(name, "Will empty collection " + collectionName + ", size: " + collection.size() + anotherCollection);
                while (!collection.isEmpty()) {
                    anotherCollection = otherCollection != null ? ", " + otherCollectionName + ": " + otherCollection.size() : "";
                    logShutDown(name, "Sleeping " + sleepMsBetweenLog + " ms for collection " + collectionName + " to empty, size: " + collection.size() + anotherCollection);
                    sleep(sleepMsBetweenLog);
                }
                anotherCollection = otherCollection != null ? ", " + otherCollectionName + ": " + otherCollection.size() : "";
                logShutDown(name, "Collection " + collectionName + " empty! " + anotherCollection);
            } catch (final Exception e) {
                final String anotherCollection = otherCollection != null ? ", " + otherCollectionName + ": " + otherCollection.size() : "";
                logShutDown(name, "Caught exception emptying collection " + collectionName + anotherCollection, e);
            }
        };
    }

    /**
     * Exceptions from running the stage are logged here instead of propagating to the caller.
     */
    public static Runnable combine(final Stage stage) {
        return () -> {
            try {
                runInParalellAndWaitForAll(stage);
            } catch (final Exception e) {
                logShutDown(stage, "Caught Exception running combined stage", e);
            }
        };
    }

    private static void runInParalellAndWaitForAll(final Stage stage) throws ExecutionException, InterruptedException {
        final long then = System.currentTimeMillis();
        final int size = stage.size();
        // One thread per task lets every task start at once, with threads named like
        // shutdown_<stage>_0. A stage of size zero makes newFixedThreadPool throw
        // IllegalArgumentException, which combine logs.
        final ExecutorService pool = Executors.newFixedThreadPool(size, new ThreadFactoryBuilder().setNameFormat("shutdown_" + stage + "_%d").build());
        final AtomicInteger atomicCounter = new AtomicInteger();
        // collect forces every task to be submitted before any get() waits. The counter is shared
        // by the parallel waiters, so it counts finished waits, not task order. A failed task is
        // logged and the remaining futures are still awaited.
        stage.getRunnables().stream().parallel().map(pool::submit).collect(Collectors.toList()).parallelStream().forEach(future -> {
            try {
                future.get();
                logShutDown(stage, "Task " + atomicCounter.incrementAndGet() + "/" + size + " finished");
            } catch (final Exception e) {
                logShutDown(stage, "Caught Exception completing stage", e);
            }
        });
        // Runs only after every future has completed, so no running work is cut off.
        pool.shutdown();
        logShutDown(stage, "Stage complete - took " + (System.currentTimeMillis() - then) + "ms");
    }

    /**
     * An interrupt is logged and swallowed, so the sleep just ends early.
     */
    static void sleep(final int ms) {
        try {
            Thread.sleep(ms);
        } catch (final InterruptedException e) {
            logShutDown("Caught Exception while sleeping ", e);
        }
    }
}
