/*
 * Renders a cost breakdown as a column of title and price rows, where a row can offer an info
 * button that opens a modal. KycSummaryCost draws a CostItem for each entry in cost.items and
 * passes it a callback that stores the chosen ModalUi in local state. While that state is non-null
 * a WarpModal shows it, and dismissing the modal clears it again. Emphasized items get extra space
 * above them and bold text.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.CostUi
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.ModalUi
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpModal
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.formatting.currency.formatBrandCurrency

@Composable
public fun KycSummaryCost(
    modifier: Modifier = Modifier,
    cost: CostUi,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start,
    ) {
        // Keyed on cost, so passing a different cost recreates this state as null and closes any
        // open modal.
        var modal: ModalUi? by remember(cost) { mutableStateOf(null) }

        for (item in cost.items) {
            // The Spacer is itself a child of the spaced Column, so the gap before an emphasized
            // row is three space1 units instead of one.
            if (item.emphasized) {
                Spacer(Modifier.height(WarpTheme.dimensions.space1))
            }

            CostItem(
                item,
                onModal = { modal = it },
            )
        }

        // A delegated var cannot be smart-cast, so it is copied into a val before the null check.
        val modalValue = modal

        if (modalValue != null) {
            WarpModal(
                title = modalValue.title.orEmpty(),
                text = modalValue.infoText,
                onDismiss = { modal = null },
            )
        }
    }
}

@Composable
private fun CostItem(
    item: CostUi.Item,
    onModal: (ModalUi) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Title and price share this style, so an emphasized row is bold on both sides.
        val textStyle = if (item.emphasized) WarpTextStyle.BodyStrong else WarpTextStyle.Body

        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpText(item.title, style = textStyle)

            if (item.modal != null) {
                IconButton(
                    onClick = { onModal(item.modal) },
                    modifier = Modifier.size(WarpTheme.dimensions.icon.small),
                ) {
                    WarpIcon(WarpIconResources.info)
                }
            }
        }

        // SpaceBetween in the outer Row pushes the formatted price to the trailing edge, away from
        // the title group.
        WarpText(formatBrandCurrency(item.price), style = textStyle)
    }
}
