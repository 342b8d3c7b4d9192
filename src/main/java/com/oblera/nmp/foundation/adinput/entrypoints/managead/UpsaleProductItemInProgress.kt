/*
 * Draws one entry of an upsale product list. An in-progress product gets an optional 52dp progress
 * icon fed by its remaining-duration percentage, followed by a column holding its title and
 * description. A group entry shows only its title.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductItemUIModel
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun UpsaleProductItemInProgress(
    modifier: Modifier = Modifier,
    selectedProduct: SelectedProductItemUIModel.ProductUIModelInProgress
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an icon the progress indicator is left out entirely, and the text column starts
        // flush at the row's edge.
        selectedProduct.icon?.let {
            // A missing remaining percentage is passed on as 0 rather than skipping the indicator.
            val percentage = selectedProduct.percentageDurationRemaining ?: 0
            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = it,
                iconBackground = WarpTheme.colors.background.default,
                progress = percentage
            )
        }
        // Only indent the text when an icon is shown next to it
        val space = if (selectedProduct.icon != null) WarpTheme.dimensions.space2 else 0.dp
        Column(
            modifier = Modifier
                .padding(start = space),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is capped at two lines; the description below allows up to ten.
            Text(
                text = selectedProduct.title,
                color = WarpTheme.colors.text.default,
                maxLines = 2,
                style = WarpTheme.typography.captionStrong,
            )
            // A null description still renders an empty Text, so its top padding remains under the
            // title.
            Text(
                text = selectedProduct.description ?: "",
                modifier = Modifier.padding(
                    top = WarpTheme.dimensions.space05,
                ),
                color = WarpTheme.colors.text.default,
                maxLines = 10,
                style = WarpTheme.typography.body,
            )
        }
    }
}

/**
 * Uses the same caption style as product titles, so group headers match them visually.
 */
@Composable
fun UpsaleCateogryItem(
    modifier: Modifier = Modifier,
    selectedProduct: SelectedProductItemUIModel.GroupUIModel
) {
    Text(
        text = selectedProduct.title,
        modifier = modifier,
        color = WarpTheme.colors.text.default,
        style = WarpTheme.typography.captionStrong,
    )
}
