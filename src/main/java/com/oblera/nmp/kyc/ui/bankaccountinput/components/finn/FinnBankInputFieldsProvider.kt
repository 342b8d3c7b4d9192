/*
 * Builds an account-number-only bank form. ProvideFields draws one field and passes each edit back
 * through onBankAccountChange as a copy of the account. validate checks that number with the
 * injected AccountNumberValidator and gives no error for the other three field types.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.components.finn

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.model.FieldType
import com.oblera.nmp.kyc.domain.validation.AccountNumberValidator
import com.oblera.nmp.kyc.ui.bankaccountinput.components.BankAccountNumberInputField
import com.oblera.nmp.kyc.ui.bankaccountinput.providers.BankInputFieldsProvider
import com.oblera.nmp.kyc.ui.model.BankAccountUiModel

internal class FinnBankInputFieldsProvider(private val accountNumberValidator: AccountNumberValidator) :
    BankInputFieldsProvider {

    @Composable
    override fun ProvideFields(
        modifier: Modifier,
        bankAccount: BankAccountUiModel,
        onBankAccountChange: (BankAccountUiModel) -> Unit,
        ibanError: String?,
        bankCodeError: String?,
        accountNumberError: String?,
        clearingNumberError: String?,
    ) {
        // The field shows an empty string while accountNumber is null, and each edit changes only
        // accountNumber on the copy.
        BankAccountNumberInputField(
            modifier = Modifier,
            value = bankAccount.accountNumber.orEmpty(),
            onValueChange = { accountNumber ->
                onBankAccountChange(bankAccount.copy(accountNumber = accountNumber))
            },
            errorText = accountNumberError,
        )
    }

    /**
     * All four field types are keys, and only ACCOUNT_NUMBER can carry a non-null error, taken
     * from the validator unchanged.
     */
    override fun validate(bankAccount: BankAccountUiModel): Map<FieldType, FieldError?> {
        return mapOf(
            FieldType.IBAN to null,
            FieldType.BANK_CODE to null,
            FieldType.ACCOUNT_NUMBER to accountNumberValidator.validate(bankAccount.accountNumber),
            FieldType.CLEARING_NUMBER to null
        )
    }
}
