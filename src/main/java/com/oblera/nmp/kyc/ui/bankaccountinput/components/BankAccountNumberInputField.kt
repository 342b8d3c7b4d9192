/*
 * Renders the bank account number text field, maps field validation errors to localized messages
 * for it, and previews its valid, invalid and empty looks. The caller computes the error text and
 * passes it in, as the invalid preview does through getAccountNumberErrorText. A non-null message
 * both marks the field as in error and replaces the default help text.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTextField

@Composable
internal fun BankAccountNumberInputField(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    errorText: String?
) {
    val labelText = stringResource(R.string.bank_account_number)
    val placeholderText = stringResource(R.string.kyc_account_number_place_holder)

    WarpTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = labelText,
        placeholder = placeholderText,
        isError = errorText != null,
        helpText = errorText ?: stringResource(R.string.iban_account_help),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )
}

@Composable
internal fun getAccountNumberErrorText(e: FieldError?): String? = when (e) {
    is FieldError.Required -> stringResource(R.string.error_account_number_invalid_chars)
    FieldError.InvalidChars -> stringResource(R.string.error_account_number_invalid_chars)
    is FieldError.LengthRange -> stringResource(R.string.error_account_number_length, "${e.min}–${e.max}")
    is FieldError.WrongLength -> stringResource(R.string.error_account_number_length, e.expected)
    else -> null
}

@Composable
@Preview(name = "Valid Account Number")
fun BankAccountNumberInputField_Valid_Preview() {
    NMPTheme {
        BankAccountNumberInputField(
            modifier = Modifier,
            value = "12345678901",
            onValueChange = {},
            errorText = null
        )
    }
}

@Composable
@Preview(name = "Invalid Account Number")
fun BankAccountNumberInputField_Invalid_Preview() {
    NMPTheme {
        BankAccountNumberInputField(
            modifier = Modifier,
            value = "1234abc",
            onValueChange = {},
            errorText = getAccountNumberErrorText(FieldError.InvalidChars)
        )
    }
}

@Composable
@Preview(name = "Empty Account Number")
fun BankAccountNumberInputField_Empty_Preview() {
    NMPTheme {
        // A null error gives no error styling and shows the default help text under an empty
        // field.
        BankAccountNumberInputField(
            modifier = Modifier,
            value = "",
            onValueChange = {},
            errorText = null
        )
    }
}
