/*
 * Shows a bank-code field above an account-number field and checks those two fields of a
 * BankAccountUiModel. Each edit reaches onBankAccountChange as a copy of the current model with
 * just the edited field changed. The caller must feed that model back so the fields update. Error
 * texts are passed in by the caller. validate returns the per-field errors, and the caller can
 * turn them into those texts.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.components.dba

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.model.FieldType
import com.oblera.nmp.kyc.domain.validation.AccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.BankCodeValidator
import com.oblera.nmp.kyc.ui.bankaccountinput.components.BankAccountNumberInputField
import com.oblera.nmp.kyc.ui.bankaccountinput.components.BankCodeInputField
import com.oblera.nmp.kyc.ui.bankaccountinput.providers.BankInputFieldsProvider
import com.oblera.nmp.kyc.ui.model.BankAccountUiModel
import com.oblera.nmp.warp.theme.WarpDimensions

internal class DbaBankInputFieldsProvider(
	private val bankCodeValidator: BankCodeValidator,
	private val accountNumberValidator: AccountNumberValidator,
) : BankInputFieldsProvider {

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
		Column(modifier = modifier) {
			// A null bank code shows as an empty string. The lambda copies the bankAccount
			// captured in this composition, so the updated model has to come back from the caller
			// before the next edit, or that edit overwrites the earlier one.
			BankCodeInputField(
				modifier = Modifier,
				value = bankAccount.bankCode ?: "",
				onValueChange = { newBankCode ->
					onBankAccountChange(
						bankAccount.copy(bankCode = newBankCode),
					)
				},
				errorText = bankCodeError,
				placeholder = "1234",
			)

			Spacer(modifier = Modifier.height(WarpDimensions.space3))

			// Same pattern for the account number: null displays as "", and only accountNumber
			// changes in the copy.
			BankAccountNumberInputField(
				modifier = Modifier,
				value = bankAccount.accountNumber ?: "",
				onValueChange = { newAccountNumber ->
					onBankAccountChange(
						bankAccount.copy(accountNumber = newAccountNumber),
					)
				},
				errorText = accountNumberError,
			)
		}
	}

	/**
	 * Returns all four FieldType keys every time. IBAN and CLEARING_NUMBER are fixed to null since
	 * this layout shows no input for them.
	 */
	override fun validate(bankAccount: BankAccountUiModel): Map<FieldType, FieldError?> {
		return mapOf(
			FieldType.IBAN to null,
			FieldType.BANK_CODE to bankCodeValidator.validate(bankAccount.bankCode),
			FieldType.ACCOUNT_NUMBER to accountNumberValidator.validate(bankAccount.accountNumber),
			FieldType.CLEARING_NUMBER to null,
		)
	}
}
