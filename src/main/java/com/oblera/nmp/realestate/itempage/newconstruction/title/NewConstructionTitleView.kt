/*
 * Builds the title block of a new-construction listing page from a nullable TitleViewModel.
 * TitleView lays its parts out top to bottom: a "sold" warning ribbon, then the tertiaryHeading,
 * subHeading and heading texts, then the address. Each part is skipped when its model field is
 * null. The three texts are drawn by private helpers that differ only in style and accessibility
 * semantics. The address is shown either as a clickable AddressButton or as selectable text with a
 * location icon.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.title

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.realestate.itempage.R
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.FinnStatusRibbon
import theme.FinnTheme

@Composable
internal fun TitleView(model: TitleViewModel?) {
    // The column itself has no padding, so each child adds its own horizontal inset and top
    // spacing.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
    ) {
        // A null model leaves the column empty; apply makes the model's fields readable
        // unqualified below.
        model?.apply {
            // Only a true value shows the ribbon; false, or null when the field is nullable, hides
            // it.
            if (isDisposed == true) {
                FinnStatusRibbon(
                    Ribbon(
                        ribbonText = stringResource(R.string.realestate_itempage_new_construction_sold),
                        ribbonStyle = RibbonStyle.WARNING
                    ),
                    modifier = Modifier
                        .padding(bottom = FinnTheme.dimensions.paddingSmall)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .align(alignment = Alignment.Start)
                )
            }
            // The texts are emitted in a fixed order, and each gets top spacing except the first
            // text line, tertiaryHeading.
            tertiaryHeading?.let {
                ProjectTitle(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(alignment = Alignment.Start)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                )
            }
            subHeading?.let {
                AdTitle(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(alignment = Alignment.Start)
                        .padding(top = FinnTheme.dimensions.paddingSmall)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                )
            }
            heading?.let {
                Subtitle(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(alignment = Alignment.Start)
                        .padding(top = FinnTheme.dimensions.paddingSmall)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                )
            }
            // Without an address model, the plain address is shown as selectable text
            addressModel?.apply {
                // Because apply returns its non-null receiver, the ?: branch below runs only when
                // addressModel is null, so at most one address form is shown.
                AddressButton(
                    address = addressModel.address,
                    onClick = addressModel::addressButtonClicked,
                    modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall)
                )
            } ?: address?.let {
                // Wrapping in SelectionContainer lets the user select and copy the address text.
                SelectionContainer {
                    Address(
                        address = it,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(alignment = Alignment.Start)
                            .padding(top = FinnTheme.dimensions.paddingSmall)
                            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    )
                }
            }
        }
    }
}

/**
 * Draws the plain address as a top-aligned row with a small location icon before the text.
 */
@Composable
private fun Address(address: String, modifier: Modifier = Modifier) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null contentDescription makes accessibility services skip the icon, so the address
        // text alone is announced.
        Icon(
            imageVector = Icons.Default.LocationOn,
            contentDescription = null,
            modifier = Modifier
                .padding(end = FinnTheme.dimensions.paddingXSmall)
                .size(FinnTheme.dimensions.iconSizeSmall),
            tint = FinnTheme.warpColors.icon.default
        )
        Text(
            text = address,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body
        )
    }
}

/**
 * Draws the tertiaryHeading line in body style, with no focus or heading semantics.
 */
@Composable
private fun ProjectTitle(text: String, modifier: Modifier = Modifier) {
    // Ellipsis overflow is set, but no maxLines is given here, so long text wraps unless its
    // height is bounded.
    Text(
        text = text,
        modifier = modifier,
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.body,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
private fun AdTitle(text: String, modifier: Modifier = Modifier) {
    // Making the text focusable and marking it a heading lets accessibility users reach it and
    // jump between headings. Here it is shown in title2 style.
    Text(
        text = text,
        modifier = modifier
            .focusable(true)
            .semantics { heading() },
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.title2
    )
}

/**
 * Same accessibility setup as AdTitle, but in title3 style. It draws the model's heading field.
 */
@Composable
private fun Subtitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier
            .focusable(true)
            .semantics { heading() },
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.title3
    )
}
