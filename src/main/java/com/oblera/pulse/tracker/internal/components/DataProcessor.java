package com.oblera.pulse.tracker.internal.components;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Processes the items of a {@link DataSource} one at a time and asks for the next one with
 * {@link #requestNewItem()} when done.
 */
public abstract class DataProcessor<T> {

    @Nullable
    private DataSource<T> source;

    private boolean busy;

    void setSource(@NonNull DataSource<T> source) {
        this.source = source;
    }

    boolean isBusy() {
        return busy;
    }

    void start(@NonNull T item) {
        busy = true;
        process(item);
    }

    protected abstract void process(@NonNull T item);

    protected void requestNewItem() {
        busy = false;
        if (source != null) {
            source.offerNext();
        }
    }
}
