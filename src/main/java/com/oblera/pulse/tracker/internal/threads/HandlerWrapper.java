/*
 * Gives callers one way to run work either on a looper's thread or at once on the calling thread.
 * create returns a subclass that forwards to an android.os.Handler when a looper is given; with a
 * null looper it returns the base class. The base class runs each runnable inside post and
 * postDelayed, ignores the delay and has nothing to remove. isSynchronous tells callers which of
 * the two they got.
 */
package com.oblera.pulse.tracker.internal.threads;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This is a wrapper for the real {@link android.os.Handler} implementation. Without a looper it
 * runs the runnables synchronously.
 */
public class HandlerWrapper {

    HandlerWrapper() {}

    private static class RealHandlerWrapper extends HandlerWrapper {

        @NonNull private final Handler handler;

        RealHandlerWrapper(@NonNull Looper looper) {
            this.handler = new Handler(looper);
        }

        @Override
        public Runnable post(@NonNull Runnable runnable) {
            handler.post(runnable);
            // Returning the same runnable lets a caller keep it and pass it to removeCallbacks
            // later, since Handler.post's boolean result is dropped.
            return runnable;
        }

        @Override
        public void postDelayed(@NonNull Runnable runnable, long delay) {
            handler.postDelayed(runnable, delay);
        }

        @Override
        public void removeCallbacks(@NonNull Runnable runnable) {
            handler.removeCallbacks(runnable);
        }

        @Override
        public boolean isSynchronous() {
            return false;
        }
    }

    @NonNull
    public static HandlerWrapper create(@Nullable Looper looper) {
        return looper != null ? new RealHandlerWrapper(looper) : new HandlerWrapper();
    }

    /**
     * Does nothing, because post and postDelayed here have already run the runnable before a
     * caller could cancel it.
     */
    public void removeCallbacks(@NonNull Runnable callback) {}

    /**
     * Synchronously posts the given runnable.
     *
     * @see Handler#post(Runnable)
     */
    public Runnable post(@NonNull Runnable runnable) {
        runnable.run();
        return runnable;
    }

    /**
     * Synchronously posts the given runnable.
     *
     * @see Handler#postDelayed(Runnable, long)
     */
    public void postDelayed(@NonNull Runnable runnable, long delay) { runnable.run(); }

    public boolean isSynchronous() {
        return true;
    }
}
