/*
 * Renders a listing's price as a row of text whose layout and screen-reader description depend on
 * the PriceType variant. MobilityAdPriceRow sets an optional content description on its outer Row
 * and then sends Total and Monthly prices to PriceRow or PriceColumn, and ExclVat prices to
 * ExclVatRow. Each helper shows the amount in the given style and the suffix in BodyStrong,
 * aligned by baseline, each on one line that is ellipsized if too long. PriceRow and PriceColumn
 * add a subtle caption for the ex-VAT amount only when amountExVatFormatted is non-null.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState.PriceType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Entry point for a price line. alignExVatLeft chooses between a full-width horizontal layout
 * (PriceRow) and a stacked layout (PriceColumn), and only for Total and Monthly; ExclVat always
 * uses ExclVatRow. The caller's modifier comes first and the semantics modifier is chained after
 * it.
 */
@Composable
fun MobilityAdPriceRow(
    modifier: Modifier = Modifier,
    priceType: PriceType,
    priceTextStyle: WarpTextStyle = WarpTextStyle.Title3,
    alignExVatLeft: Boolean = false
) {
    val amount = priceType.amountLabel
    val suffix = priceType.suffixLabel

    // Builds the spoken price by formatting the amount into a description resource. Total gets
    // null, so no description is set and screen readers read the visible texts.
    val richPricePrefix = when (priceType) {
        is PriceType.Monthly -> stringResource(
            R.string.mobility_result_monthly_price_description,
            amount
        )

        is PriceType.ExclVat -> stringResource(
            R.string.mobility_result_excl_vat_price_description,
            amount
        )

        is PriceType.Total -> null
    }
    // With mergeDescendants = false, the description is set on the Row's own node and the child
    // texts are not merged into it. When there is no description, the empty Modifier leaves the
    // caller's modifier unchanged.
    val additionalModifier = richPricePrefix?.let { rich ->
        Modifier.semantics(mergeDescendants = false) {
            contentDescription = rich
        }
    } ?: Modifier

    Row(
        modifier = modifier.then(additionalModifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Monthly and Total share the same two layouts and differ only in the suffix. ExclVat has
        // no separate ex-VAT amount to pass.
        when (priceType) {
            is PriceType.Total ->
                if (alignExVatLeft) {
                    PriceRow(amount, suffix, priceTextStyle, priceType.amountExVatFormatted)
                } else {
                    PriceColumn(amount, suffix, priceTextStyle, priceType.amountExVatFormatted)
                }

            is PriceType.Monthly -> {
                // The monthly resource text is joined to the suffix with no separator added here,
                // so any spacing has to come from the resource itself.
                val finalSuffix =
                    suffix + stringResource(R.string.mobility_result_monthly_price)
                if (alignExVatLeft) {
                    PriceRow(amount, finalSuffix, priceTextStyle, priceType.amountExVatFormatted)
                } else {
                    PriceColumn(amount, finalSuffix, priceTextStyle, priceType.amountExVatFormatted)
                }
            }

            is PriceType.ExclVat -> ExclVatRow(amount, suffix, priceTextStyle)
        }
    }
}

/**
 * Shows the amount and suffix as one group, followed by a fixed excluding-VAT label. The group gap
 * is space1, wider than the space05 gap inside the group.
 */
@Composable
fun ExclVatRow(amount: String, suffix: String, textStyle: WarpTextStyle) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Top
    ) {
        // alignByBaseline on the inner Row lets the outer Row line the group up with the label by
        // text baseline, even though the two use different text styles.
        Row(
            Modifier.alignByBaseline(),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
            verticalAlignment = Alignment.Top
        ) {
            WarpText(
                text = amount,
                modifier = Modifier.alignByBaseline(),
                color = WarpTheme.colors.text.default,
                style = textStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            WarpText(
                text = suffix,
                modifier = Modifier.alignByBaseline(),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        WarpText(
            text = stringResource(R.string.mobility_result_excluding_vat),
            modifier = Modifier.alignByBaseline(),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Stacks the amount and suffix line above an optional ex-VAT caption, with a space025 gap between
 * them. Both lines start at the left edge.
 */
@Composable
fun PriceColumn(
    amount: String,
    suffix: String,
    textStyle: WarpTextStyle,
    exVatAmount: String?
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space025),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)
        ) {
            WarpText(
                text = amount,
                modifier = Modifier.alignByBaseline(),
                color = WarpTheme.colors.text.default,
                style = textStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            WarpText(
                text = suffix,
                modifier = Modifier.alignByBaseline(),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // When exVatAmount is null, nothing is drawn and only the amount line remains. Otherwise,
        // the visible text is the amount followed by a space and the excluding-VAT label. Screen
        // readers get the description resource instead of that text.
        exVatAmount?.let {
            val richDescription =
                stringResource(R.string.mobility_result_excl_vat_price_description, it)
            val text = "$it ${stringResource(R.string.mobility_result_excluding_vat)}"
            WarpText(
                text = text,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    contentDescription = richDescription
                },
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Places the amount group at the start and the ex-VAT caption at the far end. fillMaxWidth with
 * SpaceBetween is what pushes them apart.
 */
@Composable
fun PriceRow(
    amount: String,
    suffix: String,
    textStyle: WarpTextStyle,
    exVatAmount: String?
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            Modifier.alignByBaseline(),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
            verticalAlignment = Alignment.Top
        ) {
            WarpText(
                text = amount,
                modifier = Modifier.alignByBaseline(),
                color = WarpTheme.colors.text.default,
                style = textStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            WarpText(
                text = suffix,
                modifier = Modifier.alignByBaseline(),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Unlike PriceColumn, this caption sets no content description, so screen readers read its
        // visible text. It is aligned by baseline with the amount group, not top-aligned.
        exVatAmount?.let {
            val text = "$it ${stringResource(R.string.mobility_result_excluding_vat)}"
            WarpText(
                text = text,
                modifier = Modifier.alignByBaseline(),
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
