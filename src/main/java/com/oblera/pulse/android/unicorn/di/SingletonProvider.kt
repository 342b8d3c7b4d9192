/*
 * Lets callers fetch a T through get without building it.
 */
package com.oblera.pulse.android.unicorn.di

internal interface SingletonProvider<T> {
    fun get(): T
}
