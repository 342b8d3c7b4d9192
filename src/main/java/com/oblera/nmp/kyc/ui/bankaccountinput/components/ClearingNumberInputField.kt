/*
 * Draws the clearing-number field the same way as the bank code field: numeric, single-line, with
 * the error state taken from whether errorText is non-null. It also maps a FieldError to a
 * message, which is then passed in as errorText.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.warp.components.WarpTextField

@Composable
fun ClearingNumberInputField(
    modifier: Modifier,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    errorText: String?,
) {
    WarpTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = stringResource(R.string.your_clear_number),
        placeholder = placeholder,
        errorText = errorText,
        isError = errorText != null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
    )
}

@Composable
internal fun getClearingNumberErrorText(error: FieldError?): String? {
    return when {
        // Required and InvalidChars are matched by equality, not by type, and both show the same
        // invalid-characters message.
        error == FieldError.Required || error == FieldError.InvalidChars -> stringResource(R.string.error_account_number_invalid_chars)
        // The range is written as min, an en dash, then max. For example, min 4 and max 5 go into
        // the length message as "4–5".
        error is FieldError.LengthRange -> stringResource(R.string.error_account_number_length,
            "${error.min}\u2013${error.max}")
        else -> null
    }
}
