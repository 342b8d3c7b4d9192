package com.oblera.nmp.kyc.ui.bankaccountinput.providers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.model.FieldType
import com.oblera.nmp.kyc.ui.model.BankAccountUiModel

/** A market's bank-account fields (one provider per flavour): how they are drawn and how they are checked. */
interface BankInputFieldsProvider {
    @Composable
    fun ProvideFields(
        modifier: Modifier,
        bankAccount: BankAccountUiModel,
        onBankAccountChange: (BankAccountUiModel) -> Unit,
        ibanError: String?,
        bankCodeError: String?,
        accountNumberError: String?,
        clearingNumberError: String?,
    )

    fun validate(bankAccount: BankAccountUiModel): Map<FieldType, FieldError?>
}
