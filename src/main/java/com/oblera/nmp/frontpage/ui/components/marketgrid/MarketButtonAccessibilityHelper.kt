/*
 * Builds accessibility description strings for market grid buttons from a label, an optional
 * illustration and an optional icon. Each image description gets a prefix from a string resource,
 * and the non-blank parts are joined with a comma and a space.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketEmbeddedIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketExternalIconIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketExternalLogoIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketIllustration
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources

/**
 * With a null icon only the label remains. For example, label Cars and an icon described as Car
 * give "Cars, <single-icon prefix> Car".
 */
@Suppress("NullableToStringCall")
@Composable
fun buildMarketButtonLabelCollapsedDescription(label: String, icon: WarpIconResource?): String {
    val isSingleIconPrefix = stringResource(id = R.string.frontpage_single_icon_prefix)
    val collapsedIcon = icon?.let {
        "$isSingleIconPrefix ${icon.description}"
    }
    return listOf(label, collapsedIcon)
        .filterNot { it.isNullOrBlank() }
        .joinToString(separator = ", ")
}

@Composable
fun buildMarketButtonExpandedDescription(
    label: String,
    illustration: MarketIllustration?,
    icon: WarpIconResource?,
): String =
    buildMarketButtonIconDescription(label, illustration, icon)

@Composable
fun buildMarketButtonIconDescription(
    label: String,
    illustration: MarketIllustration?,
    icon: WarpIconResource?,
): String {
    val prefixSecondary = stringResource(R.string.frontpage_market_secondary_icon_prefix)
    val expandedIcon = icon?.let { "$prefixSecondary ${icon.description}" }
    val isSingleIcon = icon == null
    // A null icon leaves the illustration as the only image, so it gets the single-icon prefix
    // instead of the primary one.
    val iconPrefixFallback = if (isSingleIcon) {
        stringResource(R.string.frontpage_single_icon_prefix)
    } else {
        stringResource(R.string.frontpage_market_primary_icon_prefix)
    }
    // An empty or unknown embedded illustration name yields null, which drops that part. The
    // prefix is added only to a non-null description.
    val description = when (illustration) {
        is MarketEmbeddedIllustration ->
            illustration.illustrationWarpName
                ?.takeIf { it.isNotEmpty() }
                ?.let { illustrationWarpName ->
                    WarpIconResources.getIconByIdentifier(illustrationWarpName)?.description
                }
        is MarketExternalIconIllustration -> illustration.description
        is MarketExternalLogoIllustration -> illustration.description
        null -> null
    }?.let {
        "$iconPrefixFallback $it"
    }

    // For example, label Cars, a logo described as Logo and an icon described as Car give "Cars,
    // <primary prefix> Logo, <secondary prefix> Car". If every part is dropped, the result is an
    // empty string.
    return listOf(label, description, expandedIcon)
        .filterNot {
            it.isNullOrBlank()
        }
        .joinToString(separator = ", ")
}
