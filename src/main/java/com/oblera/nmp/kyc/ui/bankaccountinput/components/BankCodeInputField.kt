/*
 * Draws a single-line bank code field with a number keyboard, and turns a validation error into
 * the message shown under it. The field does not check anything itself. Its error state is simply
 * whether the caller passed non-null text. Callers therefore first map a FieldError with
 * getBankCodeErrorText and then hand the result to BankCodeInputField. The previews pair sample
 * values with these mapped errors.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.components

import androidx.compose.foundation.background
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
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun BankCodeInputField(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    errorText: String?,
    placeholder: String,
) {
    // isError follows errorText, so any non-null text, even an empty string, marks the field as an
    // error. The number keyboard type is only a hint, and letters can still arrive through
    // onValueChange.
    WarpTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = stringResource(R.string.bank_code_number),
        placeholder = placeholder,
        errorText = errorText,
        isError = errorText != null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
    )
}

@Composable
internal fun getBankCodeErrorText(error: FieldError?): String? {
    // stringResource needs a composition, so this mapper is itself composable. WrongLength puts
    // error.expected into the message. Null and every other FieldError, Required included, give
    // null, which means no error is shown.
    return when (error) {
        is FieldError.InvalidChars -> stringResource(R.string.error_bank_code_invalid_chars)
        is FieldError.WrongLength -> stringResource(R.string.error_bank_code_length, error.expected)
        else -> null
    }
}

// region Previews

@Preview(name = "Valid Bank Code")
@Composable
fun BankCodeInputField_Valid_Preview() {
    NMPTheme {
        BankCodeInputField(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            value = "1234",
            onValueChange = {},
            placeholder = "1234",
            errorText = getBankCodeErrorText(null),
        )
    }
}

/**
 * "AB12" has letters, so InvalidChars gives the invalid-characters message and a red field.
 */
@Preview(name = "Invalid Bank Code")
@Composable
fun BankCodeInputField_Invalid_Preview() {
    NMPTheme {
        BankCodeInputField(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            value = "AB12",
            onValueChange = {},
            placeholder = "1234",
            errorText = getBankCodeErrorText(FieldError.InvalidChars),
        )
    }
}

/**
 * Required falls to the else branch above, so this empty field renders with no error message.
 */
@Preview(name = "Empty Bank Code")
@Composable
fun BankCodeInputField_Empty_Preview() {
    NMPTheme {
        BankCodeInputField(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            value = "",
            onValueChange = {},
            placeholder = "1234",
            errorText = getBankCodeErrorText(FieldError.Required),
        )
    }
}

// endregion
