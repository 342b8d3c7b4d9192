/*
 * Renders the field where the seller types a new account number, with the help or error text that
 * the state carries and, below it, the bank name when one is known. The field holds no text of its
 * own. Each keystroke goes to onAccountNumberInput, and only the value passed back in
 * accountInputUI is shown. The caller must therefore feed every change back, or the field will not
 * update.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.AccountInputUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The field for a new account number, with its help or error text and the bank the number belongs to. */
@Composable
fun AccountInput(
    modifier: Modifier = Modifier,
    accountInputUI: AccountInputUI.InputAccount,
    onAccountNumberInput: (String) -> Unit,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        // A non-null error both marks the field as in error and supplies its text. A null value
        // shows as an empty field. The number keyboard and singleLine keep the input to one line
        // of digits.
        WarpTextField(
            value = accountInputUI.value.orEmpty(),
            onValueChange = onAccountNumberInput,
            modifier = Modifier.fillMaxWidth(),
            label = accountInputUI.label,
            placeholder = accountInputUI.placeholder,
            isError = accountInputUI.error != null,
            errorText = accountInputUI.error,
            helpText = accountInputUI.helpText,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        // With no bank name, for example before the number has been checked, nothing is drawn
        // under the field.
        if (accountInputUI.bankName != null) {
            WarpText(text = accountInputUI.bankName, style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle)
        }
    }
}
