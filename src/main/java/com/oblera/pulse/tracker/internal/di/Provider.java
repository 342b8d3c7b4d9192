package com.oblera.pulse.tracker.internal.di;

/**
 * Supplies an instance of a dependency.
 */
public interface Provider<T> {

    T get();
}
