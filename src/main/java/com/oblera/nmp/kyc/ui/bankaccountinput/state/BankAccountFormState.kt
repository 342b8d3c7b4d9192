package com.oblera.nmp.kyc.ui.bankaccountinput.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.oblera.nmp.kyc.ui.bankaccountinput.providers.BankInputFieldsProvider

@Composable
public fun rememberBankAccountFormState(
    bankInputFieldsProvider: BankInputFieldsProvider,
): BankAccountFormState {
    // Recompositions with the same provider instance keep this state, while a different instance
    // builds a fresh one.
    return remember(bankInputFieldsProvider) {
        BankAccountFormState(
            bankInputFieldsProvider = bankInputFieldsProvider
        )
    }
}
