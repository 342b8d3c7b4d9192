/*
 * Backs the key path bottom sheet by exposing keyPathsLive from
 * PulseUnicorn.unicornStorageModule.keyPathProvider and passing add, remove and clear calls to
 * that provider with the key path strings unchanged, neither checked nor trimmed here.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet

import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelKeyPathBottomSheet: ViewModel() {

    private val pulseUnicornKeyPathService: PulseUnicornKeyPathProvider = PulseUnicorn.unicornStorageModule.keyPathProvider
    val keyPathsLive = pulseUnicornKeyPathService.keyPathsLive

    fun addKeyPath(keyPath: String) {
        pulseUnicornKeyPathService.addKeyPath(keyPath)
    }

    fun clearKeyPaths() {
        pulseUnicornKeyPathService.clearKeyPaths()
    }

    fun removeKeyPath(keyPath: String) {
        pulseUnicornKeyPathService.removeKeyPath(keyPath)
    }
}
