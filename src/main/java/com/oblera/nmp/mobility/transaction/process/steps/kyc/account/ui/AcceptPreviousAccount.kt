/*
 * Shows the account of the seller's last sale as a read-only block: a title, then the bank if the
 * server named one, then the masked number in subtle text. It takes no callbacks. Accepting or
 * replacing the account is left to the step's buttons around this block, so this composable only
 * reflects the AcceptPrevious state it is given.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.AccountInputUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The last sale's account, masked, for the seller to accept or replace. */
@Composable
fun AcceptPreviousAccount(
    modifier: Modifier = Modifier,
    acceptPreviousUI: AccountInputUI.AcceptPrevious,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(text = acceptPreviousUI.title, style = WarpTextStyle.Title4, color = WarpTheme.colors.text.default)
        // bankName is nullable in AcceptPrevious. When it is null the row is left out and the
        // masked number sits right under the title.
        if (acceptPreviousUI.bankName != null) {
            WarpText(text = acceptPreviousUI.bankName, style = WarpTextStyle.Body, color = WarpTheme.colors.text.default)
        }
        WarpText(text = acceptPreviousUI.maskedAccountNumber, style = WarpTextStyle.Body, color = WarpTheme.colors.text.subtle)
    }
}
