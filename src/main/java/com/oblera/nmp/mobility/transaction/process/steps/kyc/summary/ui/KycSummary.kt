/*
 * Renders the summary's account block: a fixed heading, the bank when known, the account number,
 * and a secondary button whose taps go to onEditClicked. The button's label comes from the
 * editButton in AccountInfoUi, and everything shown is read from that one value.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.transaction.R
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.AccountInfoUi
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The account the money of the sale goes to: its bank and number, and the button that changes it. */
@Composable
fun KycSummary(
    modifier: Modifier = Modifier,
    accountInfo: AccountInfoUi,
    onEditClicked: () -> Unit,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(stringResource(R.string.tjm_kyc_transaction_account), style = WarpTextStyle.BodyStrong)
        // With a null bank name the row is left out, and the number follows the heading directly.
        accountInfo.bankName?.let { WarpText(it) }
        WarpText(accountInfo.accountNumber)
        WarpButton(text = accountInfo.editButton.text, onClick = onEditClicked, style = WarpButtonStyle.Secondary)
    }
}
