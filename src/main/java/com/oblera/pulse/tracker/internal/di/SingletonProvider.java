/*
 * Lazily creates and caches one instance per provider using double-checked locking on a volatile
 * field. Subclasses supply create; get calls it at most once per provider, after the first check
 * finds no cached value.
 */
package com.oblera.pulse.tracker.internal.di;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

public abstract class SingletonProvider<T> implements Provider<T> {

    @Nullable
    private volatile T instance;

    @NonNull
    @Override
    public T get() {
        T result = instance; // read volatile value once
        if (result == null) {
            synchronized (this) {
                // Re-read under the lock, because another thread may have created and stored the
                // instance between the unlocked check and acquiring the monitor.
                result = instance;
                if (result == null) {
                    result = create();
                    // A null from create is reported through the assertion helper rather than
                    // being cached silently.
                    AssertionUtils.assertNotNull("Created object is null", result);
                    // Published only after creation finishes, so threads taking the unlocked path
                    // see either null or a fully built object.
                    instance = result;
                }
            }
        }
        return result;
    }

    @NonNull
    protected abstract T create();
}
