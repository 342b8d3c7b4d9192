/*
 * Holds an error flag for a bank account field, which refreshFieldState clears.
 */
package com.oblera.nmp.kyc

import androidx.compose.runtime.mutableStateOf

class BankAccountState {

    /**
     * Compose state, so composables reading isError recompose when it changes.
     */
    private val isErrorState = mutableStateOf(false)
    var isError: Boolean
        get() = isErrorState.value
        set(value) {
            isErrorState.value = value
        }

    fun refreshFieldState() {
        isError = false
    }
}
