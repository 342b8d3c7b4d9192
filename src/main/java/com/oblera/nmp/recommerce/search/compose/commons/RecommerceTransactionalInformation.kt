package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.status.FinnStatusRibbon

/** A height given in dp, grown with the user's font scale (written from the result cells' spacers). */
@Composable
fun Dp.scaledDp(): Dp = this * LocalDensity.current.fontScale

/**
 * The result's transaction labels (its secondary labels, such as free shipping or buy now), written from
 * the result cells that call it; the status ribbon is drawn here too unless the cell draws it itself.
 */
@Composable
fun RecommerceTransactionalInformation(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    hasStatusRibbons: Boolean,
    rowHasTwoLineTransactionLabels: MutableState<Boolean> = mutableStateOf(false),
    shouldShowTransactionLabelsInTwoLines: () -> Unit = {},
) {
    // A cell whose labels take two lines tells its row, so that the row's other cells keep the same height.
    val secondaryLabels = resultEntry.labels?.filterIsInstance<SecondaryLabelViewState>().orEmpty()
    if (secondaryLabels.size > 1) shouldShowTransactionLabelsInTwoLines()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        horizontalAlignment = Alignment.End,
    ) {
        if (hasStatusRibbons) {
            resultEntry.ribbon?.let { FinnStatusRibbon(it) }
        }
        secondaryLabels.forEach { label ->
            WarpText(text = label.text, style = WarpTextStyle.DetailStrong, maxLines = 1)
        }
        if (secondaryLabels.size <= 1 && rowHasTwoLineTransactionLabels.value) {
            Spacer(Modifier.height(WarpTheme.typography.detailStrong.lineHeight.value.dp.scaledDp()))
        }
    }
}
