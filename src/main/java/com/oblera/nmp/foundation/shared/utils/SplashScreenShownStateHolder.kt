/*
 * Holds a shared shown flag as a read-only StateFlow that starts true; collectors see each value
 * passed to updateIsShown.
 */
package com.oblera.nmp.foundation.shared.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SplashScreenShownStateHolder {
    private val _isShown = MutableStateFlow(true)
    val isShown = _isShown.asStateFlow()

    fun updateIsShown(isIt: Boolean) {
        _isShown.value = isIt
    }
}
