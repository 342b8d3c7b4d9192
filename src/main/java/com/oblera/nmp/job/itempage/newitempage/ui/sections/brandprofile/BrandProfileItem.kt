/*
 * Adds one clickable brand slogan row to a lazy list, but only when the brand products carry an
 * extended profile, styling it from that profile's slogan colors with theme colors passed as the
 * alternatives.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.brandprofile

import androidx.compose.foundation.lazy.LazyListScope
import com.oblera.nmp.job.itempage.data.response.BrandProducts
import com.oblera.nmp.warp.theme.WarpTheme
import unnamed.ClickableRow
import unnamed.asComposeColorOr

fun LazyListScope.brandProfileItem(
    brandProducts: BrandProducts?,
    companyName: String?,
    onClick: () -> Unit,
) {
    // With null brand products or no extended profile, nothing is added to the list.
    if (brandProducts?.extendedProfile != null) {
        item {
            // Text prefers the slogan, then the company name, then an empty string; the icon
            // reuses the slogan text color instead of a separate icon color, with the primary icon
            // color as its alternative.
            ClickableRow (
                text = brandProducts.extendedProfile.slogan ?: companyName ?: "",
                onClick = onClick,
                background = brandProducts.extendedProfile.colors?.slogan?.background.asComposeColorOr(WarpTheme.colors.background.default),
                textColor = brandProducts.extendedProfile.colors?.slogan?.text.asComposeColorOr(WarpTheme.colors.text.default),
                icon = brandProducts.extendedProfile.colors?.slogan?.text.asComposeColorOr(WarpTheme.colors.icon.primary),
            )
        }
    }
}
