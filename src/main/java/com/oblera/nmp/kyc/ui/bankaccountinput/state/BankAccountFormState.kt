/*
 * Holds the manual bank-account form in Compose state: the account being typed and one error per
 * field type. A screen gets the state from rememberBankAccountFormState and feeds edits into
 * updateBankAccount. It calls validate when it needs the errors refreshed from the provider's
 * validate map.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.model.FieldType
import com.oblera.nmp.kyc.ui.model.BankAccountUiModel

import com.oblera.nmp.kyc.ui.bankaccountinput.providers.BankInputFieldsProvider

@Composable
public fun rememberBankAccountFormState(
    bankInputFieldsProvider: BankInputFieldsProvider,
): BankAccountFormState {
    // Keyed on the provider, so passing a different instance builds a new state with an empty
    // account and no errors. The same instance keeps its state across recompositions.
    return remember(bankInputFieldsProvider) {
        BankAccountFormState(
            bankInputFieldsProvider = bankInputFieldsProvider
        )
    }
}

/**
 * The manual input's bank account and its fields' errors. The errors change only in validate(),
 * which checks the account by the market's provider.
 */
class BankAccountFormState(
    private val bankInputFieldsProvider: BankInputFieldsProvider,
) {
    /**
     * Starts as a default BankAccountUiModel and changes only through updateBankAccount.
     */
    var bankAccount by mutableStateOf(BankAccountUiModel())
        private set
    var ibanError by mutableStateOf<FieldError?>(null)
        private set
    var bankCodeError by mutableStateOf<FieldError?>(null)
        private set
    var accountNumberError by mutableStateOf<FieldError?>(null)
        private set
    var clearingNumberError by mutableStateOf<FieldError?>(null)
        private set

    fun updateBankAccount(bankAccount: BankAccountUiModel) {
        this.bankAccount = bankAccount
    }

    /** True when every field passes. */
    fun validate(): Boolean {
        val errors = bankInputFieldsProvider.validate(bankAccount)
        // A field type missing from the provider's map reads as null here, so it shows no error.
        ibanError = errors[FieldType.IBAN]
        bankCodeError = errors[FieldType.BANK_CODE]
        accountNumberError = errors[FieldType.ACCOUNT_NUMBER]
        clearingNumberError = errors[FieldType.CLEARING_NUMBER]
        // Only the map's values are checked, so a map with no entries returns true.
        return errors.values.all { it == null }
    }
}
