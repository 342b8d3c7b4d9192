/*
 * Holds three preview bodies for IbanInputField, all on the theme's default background with a
 * no-op callback and the same spaced placeholder. The error text goes through getIbanErrorText:
 * null for the valid IBAN, so the help text shows; InvalidChars for a malformed value; and
 * InvalidChecksum for the empty value, which maps to the same message as InvalidChars.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.components

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.warp.theme.WarpTheme

object ComposableSingletonsIbanInputField {
    val validPreviewContent: @Composable () -> Unit = {
        IbanInputField(
            Modifier.background(WarpTheme.colors.background.default),
            "FI2112345600000785",
            { },
            getIbanErrorText(null),
            "FI12 3456 7890 1234 56"
        )
    }

    val invalidPreviewContent: @Composable () -> Unit = {
        IbanInputField(
            Modifier.background(WarpTheme.colors.background.default),
            "XX123",
            { },
            getIbanErrorText(FieldError.InvalidChars),
            "FI12 3456 7890 1234 56"
        )
    }

    val emptyPreviewContent: @Composable () -> Unit = {
        IbanInputField(
            Modifier.background(WarpTheme.colors.background.default),
            "",
            { },
            getIbanErrorText(FieldError.InvalidChecksum),
            "FI12 3456 7890 1234 56"
        )
    }
}
