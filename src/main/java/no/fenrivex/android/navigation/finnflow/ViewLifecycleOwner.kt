package no.fenrivex.android.navigation.finnflow

import android.content.Context

import androidx.lifecycle.ViewModelStore

import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

interface ViewLifecycleOwner : ViewLifecycle {

    val context: Context

    /**
     * Without a Koin scope on context, resolves from the global Koin root scope instead.
     */
    fun getViewModelStore(): ViewModelStore =
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
}
