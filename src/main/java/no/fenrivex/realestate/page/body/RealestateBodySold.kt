/*
 * Renders the body of a sold real estate ad as one top-aligned column: an optional gallery, an
 * optional brand profile, the ad contents inside an expandable section, a recently-sold link,
 * optional metadata and a heading for similar homes. All data comes from the view model, and
 * gallery events go to the caller through galleryAction. The expanded state lives in
 * model.expansionState, not in this composable.
 */
package no.fenrivex.realestate.page.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.oblera.nmp.companyprofile.BrandProfile

import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.R
import no.fenrivex.realestate.finance.RecentlySoldLink
import no.fenrivex.realestate.gallery.GalleryActionType
import no.fenrivex.realestate.gallery.Gallery
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.page.RealestateViewModel

import theme.FinnTheme

@Composable
fun RealestateBodySold(
    model: RealestateViewModel,
    galleryAction: (GalleryActionType, String, String, List<GalleryData>, List<GalleryData>) -> Unit,
) {
    // Used only for the ad contents inside the expandable section, giving them top padding and
    // full width.
    val contentModifier = Modifier
        .padding(top = FinnTheme.dimensions.paddingLarge)
        .fillMaxWidth()
        .wrapContentHeight()
    Column(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When there is no gallery contract, the gallery is left out entirely and nothing takes
        // its place.
        model.galleryContract?.let { galleryContract ->
            Gallery(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = FinnTheme.dimensions.paddingMedium),
                galleryContract,
                galleryAction
            )
        }
        // Shown only when both the company profile and its brand profile are non-null; the view
        // model itself is also passed in.
        model.companyProfileModel?.brandProfileModel?.let { brandProfileModel ->
            BrandProfile(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                brandProfileModel,
                model
            )
        }
        // Passing the current flag and a reference to the toggle method keeps the open or closed
        // state in the view model, so it survives recomposition.
        Expandable(
            model.expansionState.isSoldAdExpanded,
            model.expansionState::toggleIsSoldAdExpanded,
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            300.dp,
            stringResource(R.string.real_estate_collapse_ad_contents),
            stringResource(R.string.real_estate_see_the_complete_ad)
        ) {
            Column {
                // The Float callback from RealestateContent is ignored on this page.
                RealestateContent(contentModifier, model) { _: Float ->
                    /* NOOP */
                }
            }
        }
        // Always shown, whatever optional models are missing.
        RecentlySoldLink(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingSmall),
            model.financeLinksModel,
            model.adId
        )
        model.metadataModel?.let {
            Metadata(Modifier.padding(top = FinnTheme.dimensions.paddingMedium), it)
        }

        // Only the heading is drawn here; no list of similar homes follows it in this column.
        Text(
            text = stringResource(id = R.string.real_estate_similar_homes),
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.title3Strong,
            textAlign = TextAlign.Start
        )
    }
}
