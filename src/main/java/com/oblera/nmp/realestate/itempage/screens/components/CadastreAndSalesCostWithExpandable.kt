/*
 * Shows a property's cadastre entries and its sales cost as label–value rows inside an Expandable
 * section. The section opens collapsed and toggles on its "show more" link. The open/closed flag
 * is local remembered state, so it survives recomposition but is not saved across a configuration
 * change. Each part appears only when it has data. When both parts are empty, the Expandable still
 * renders around an empty column.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.realestate.itempage.screens.model.CadastreUI
import com.oblera.nmp.realestate.itempage.screens.model.SalesCostUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.realestate.R
import theme.FinnTheme

/**
 * A property's cadastres (label and numbers, one a row) and its sales cost, in a section that starts cut short
 * and expands on its link.
 */
@Composable
fun CadastreAndSalesCostWithExpandable(
    modifier: Modifier = Modifier,
    cadastre: ImmutableList<CadastreUI>,
    salesCost: SalesCostUI?,
) {
    val expanded = remember { mutableStateOf(false) }
    FinnTheme {
        // While collapsed, the content is cut to 200.dp of height. The change callback ignores its
        // argument and simply flips the current value.
        Expandable(
            expanded = expanded.value,
            onExpandChange = { expanded.value = !expanded.value },
            modifier = modifier.fillMaxWidth().wrapContentHeight(),
            collapsedSize = 200.dp,
            moreTitle = stringResource(R.string.show_full_description),
        ) {
            Column(
                modifier = Modifier.padding(horizontal = WarpDimensions.space2),
                verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
            ) {
                // An empty cadastre list drops the "cadastre" heading along with the rows.
                if (cadastre.isNotEmpty()) {
                    WarpText(text = stringResource(R.string.realestate_cadastre_title), style = WarpTextStyle.Title3)
                    cadastre.forEach { CadastreRow(it.label, it.value) }
                }
                // The sales-cost row appears only when salesCost is non-null and its value is
                // non-empty; either null or "" leaves it out. The label comes from salesCost
                // itself.
                salesCost?.value?.takeIf { it.isNotEmpty() }?.let { CadastreRow(salesCost.label, it) }
            }
        }
    }
}

@Composable
private fun CadastreRow(label: String, value: String) {
    // Both texts carry weight 1f, so the label and the value each take half the row width,
    // whatever their length.
    Row(modifier = Modifier.fillMaxWidth()) {
        WarpText(modifier = Modifier.weight(1f), text = label, style = WarpTextStyle.Body)
        WarpText(modifier = Modifier.weight(1f), text = value, style = WarpTextStyle.BodyStrong)
    }
}
