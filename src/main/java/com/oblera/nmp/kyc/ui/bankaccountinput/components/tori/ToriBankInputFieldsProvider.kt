/*
 * Builds an IBAN-only bank form. ProvideFields draws one IBAN field that normalises each edit
 * before passing a copy of the account to onBankAccountChange. validate checks the stored IBAN
 * with the injected IbanValidator and gives no error for bank code, account number or clearing
 * number.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.components.tori

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.model.FieldType
import com.oblera.nmp.kyc.domain.validation.IbanValidator
import com.oblera.nmp.kyc.ui.bankaccountinput.components.IbanInputField
import com.oblera.nmp.kyc.ui.bankaccountinput.providers.BankInputFieldsProvider
import com.oblera.nmp.kyc.ui.model.BankAccountUiModel

internal class ToriBankInputFieldsProvider(private val ibanValidator: IbanValidator) :
    BankInputFieldsProvider {

    @Composable
    override fun ProvideFields(
        modifier: Modifier,
        bankAccount: BankAccountUiModel,
        onBankAccountChange: (BankAccountUiModel) -> Unit,
        ibanError: String?,
        bankCodeError: String?,
        accountNumberError: String?,
        clearingNumberError: String?
    ) {
        IbanInputField(
            modifier = Modifier,
            value = bankAccount.iban.orEmpty(),
            onValueChange = { value ->
                val formattedValue = value.replace(" ", "").uppercase()
                onBankAccountChange(bankAccount.copy(iban = formattedValue))
            },
            errorText = ibanError,
            placeholder = "FI12 3456 7890 1234 56",
        )
    }

    /**
     * Every field type is a key, but only IBAN can hold a non-null error, and it comes straight
     * from the validator.
     */
    override fun validate(bankAccount: BankAccountUiModel): Map<FieldType, FieldError?> {
        return mapOf(
            FieldType.IBAN to ibanValidator.validate(bankAccount.iban),
            FieldType.BANK_CODE to null,
            FieldType.ACCOUNT_NUMBER to null,
            FieldType.CLEARING_NUMBER to null,
        )
    }
}
