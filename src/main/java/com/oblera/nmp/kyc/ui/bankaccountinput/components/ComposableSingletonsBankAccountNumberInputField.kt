/*
 * Holds three ready-made preview bodies for BankAccountNumberInputField, each drawn on the theme's
 * default background with a no-op change callback. They differ only in the value and error passed:
 * an eight-digit number with no error, a two-digit number with a length-range error of 4 to 10,
 * and an empty value whose error uses a range of 7 to 10 instead.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput.components

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.warp.theme.WarpTheme

object ComposableSingletonsBankAccountNumberInputField {
    val validPreviewContent: @Composable () -> Unit = {
        BankAccountNumberInputField(
            Modifier.background(WarpTheme.colors.background.default),
            "12345678",
            { },
            null
        )
    }

    val errorPreviewContent: @Composable () -> Unit = {
        BankAccountNumberInputField(
            Modifier.background(WarpTheme.colors.background.default),
            "12",
            { },
            getAccountNumberErrorText(FieldError.LengthRange(4, 10))
        )
    }

    val emptyPreviewContent: @Composable () -> Unit = {
        BankAccountNumberInputField(
            Modifier.background(WarpTheme.colors.background.default),
            "",
            { },
            getAccountNumberErrorText(FieldError.LengthRange(7, 10))
        )
    }
}
