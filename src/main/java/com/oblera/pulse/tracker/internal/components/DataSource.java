package com.oblera.pulse.tracker.internal.components;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * Hands items one at a time to its {@link DataProcessor}: the next item is retrieved only when the
 * processor is idle, on the given handler's thread.
 */
public abstract class DataSource<T> {

    @NonNull
    private final HandlerWrapper handlerWrapper;

    @NonNull
    private final DataProcessor<T> processor;

    @NonNull
    private final Runnable offerNextRunnable = new Runnable() {
        @Override
        public void run() {
            deliverNext();
        }
    };

    protected DataSource(@NonNull HandlerWrapper handlerWrapper, @NonNull DataProcessor<T> processor) {
        this.handlerWrapper = handlerWrapper;
        this.processor = processor;
        processor.setSource(this);
    }

    /**
     * @return the next item to process, or {@code null} when there is none.
     */
    @Nullable
    protected abstract T retrieveData();

    @AnyThread
    public void offerNext() {
        handlerWrapper.post(offerNextRunnable);
    }

    void deliverNext() {
        if (processor.isBusy()) {
            return;
        }
        final T data = retrieveData();
        if (data != null) {
            processor.start(data);
        }
    }
}
