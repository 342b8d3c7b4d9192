/*
 * Shows an employer's brand profile in a ModalBottomSheet whose SheetState and dismissal the
 * caller owns. The sheet shows the logo and company name, then the slogan and company profile link
 * when the extended profile has them, and finally the link to the employer's other positions. Taps
 * are passed out: the profile link goes to onCtaClick with true as its flag, and the positions
 * link goes to onMoreAdsClick.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.brandprofile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.data.response.BrandProducts
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.LogoTile
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The employer's brand profile in a sheet: logo, name and slogan, the link to its company profile
 * (the call to action), and its other positions. A link's Boolean tells that it was opened from the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmployerBrandBottomSheet(
    brandProducts: BrandProducts,
    company: String,
    logoUrl: String?,
    onDismiss: () -> Unit,
    sheetState: SheetState,
    onCtaClick: (String, Boolean) -> Unit,
    onHomePageClick: (String, Boolean) -> Unit,
    onMoreAdsClick: () -> Unit,
) {
    // extendedProfile may be null. Then only the logo, the name and the positions link appear.
    val profile = brandProducts.extendedProfile
    // Closing the sheet by swipe or scrim calls onDismiss. The caller must remove the sheet from
    // composition there, or it stays in the tree.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = WarpTheme.colors.background.default) {
        Column(
            Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)) {
                LogoTile(url = logoUrl)
                Text(company, style = WarpTheme.typography.title3, color = WarpTheme.colors.text.default)
            }
            // The slogan shows only when the profile has one.
            profile?.slogan?.let { Text(it, style = WarpTheme.typography.body, color = WarpTheme.colors.text.default) }
            // The link needs every step of the chain to be non-null. A tap passes its URL with
            // true to onCtaClick.
            profile?.namedLinks?.companyProfile?.url?.let { url ->
                Text(
                    stringResource(R.string.job_item_learn_more_company),
                    style = WarpTheme.typography.bodyStrong,
                    color = WarpTheme.colors.text.link,
                    modifier = Modifier.clickable { onCtaClick(url, true) },
                )
            }
            // This link always shows, and its callback takes no arguments.
            Text(
                stringResource(R.string.job_item_more_positions_company),
                style = WarpTheme.typography.bodyStrong,
                color = WarpTheme.colors.text.link,
                modifier = Modifier.clickable(onClick = onMoreAdsClick),
            )
        }
    }
}
