/*
 * Gives a view lifecycle owner a ViewModelStore from the Koin scope of its context. When that
 * lookup yields null, it uses Koin's root scope instead.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context

import androidx.lifecycle.ViewModelStore

import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

interface ViewLifecycleOwner : ViewLifecycle {

    fun getContext(): Context

    fun getViewModelStore(): ViewModelStore =
        getContext().getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
}
