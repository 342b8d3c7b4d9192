package com.oblera.pulse.android.unicorn.di

/**
 * Creates its instance on the first get() and hands out that one afterwards.
 */
internal abstract class SingletonService<T> : SingletonProvider<T> {
    private var instance: T? = null

    protected abstract fun create(): T

    @Synchronized
    override fun get(): T = instance ?: create().also { instance = it }
}
