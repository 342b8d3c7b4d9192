/*
 * Renders a single-line IBAN text field and maps validation errors to the messages it shows.
 * IbanInputField passes the caller's value and callback straight through to WarpTextField, so the
 * caller owns the text state, and it shows either the error text or a help text below the field.
 * getIbanErrorText turns a FieldError into that error text, and the three previews run shared
 * preview content inside NMPTheme.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.ui.bankaccountinput.helpers.IbanVisualTransformation
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTextField

@Composable
fun IbanInputField(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    errorText: String?,
    placeholder: String
) {
    val label = stringResource(R.string.iban_account_number)
    // The error replaces the help text when there is one
    val supportingText = errorText ?: stringResource(R.string.iban_account_help)

    // The error flag follows from the text alone, so passing null is the only way to clear the
    // error state.
    val isError = errorText != null
    val capitalization = KeyboardCapitalization.Characters
    // Requests uppercase letters, no autocorrect and an ASCII keyboard for input.
    val keyboardOptions =
        KeyboardOptions(
            capitalization = capitalization, autoCorrectEnabled = false, keyboardType = KeyboardType.Ascii
        )

    val visualTransformation = IbanVisualTransformation()
    WarpTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = label,
        placeholder = placeholder,
        helpText = supportingText,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = true,
    )
}

/**
 * InvalidChars and InvalidChecksum share one message, while the prefix and format messages insert
 * the expected prefix. A null error or any other kind returns null, so IbanInputField falls back
 * to the help text.
 */
@Composable
fun getIbanErrorText(e: FieldError?): String? = when (e) {
    is FieldError.InvalidChars, FieldError.InvalidChecksum -> stringResource(R.string.error_iban_invalid_chars)
    is FieldError.InvalidPrefix -> stringResource(R.string.error_iban_prefix, e.expectedPrefix)
    is FieldError.InvalidFormat -> stringResource(R.string.error_iban_format, e.expectedPrefix)
    is FieldError.WrongLength -> stringResource(R.string.error_iban_length)
    is FieldError.Required -> stringResource(R.string.empty_field_error)
    else -> null
}

@Preview(name = "Valid IBAN")
@Composable
fun IbanInputField_Valid_Preview() {
    NMPTheme {
        ComposableSingletonsIbanInputField.validPreviewContent()
    }
}

@Preview(name = "Invalid IBAN")
@Composable
fun IbanInputField_Invalid_Preview() {
    NMPTheme {
        ComposableSingletonsIbanInputField.invalidPreviewContent()
    }
}

@Preview(name = "Empty IBAN")
@Composable
fun IbanInputField_Empty_Preview() {
    NMPTheme {
        ComposableSingletonsIbanInputField.emptyPreviewContent()
    }
}
