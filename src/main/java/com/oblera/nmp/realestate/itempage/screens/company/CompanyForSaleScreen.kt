/*
 * Renders the scrolling item page for a company-for-sale ad from a CompanyForSaleUI model, wiring
 * each interactive element to a callback in CompanyForSaleActionsUI. Sections are laid out top to
 * bottom in a fixed order: gallery, title, address, a block of label and value rows, property
 * info, general text, advertising, a profile card for private ads, useful links, map and metadata.
 * Most sections are tied to a nullable or possibly empty model field and drop out entirely when
 * that field has no value, leaving no placeholder. The caller owns the scroll state, and the
 * composable keeps no state beyond one remembered map model.
 */
package com.oblera.nmp.realestate.itempage.screens.company

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingView
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.screens.components.GeneralText
import com.oblera.nmp.realestate.itempage.screens.components.PropertyInfo
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateProfileCard
import com.oblera.nmp.realestate.itempage.screens.model.CompanyForSaleActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.CompanyForSaleUI
import com.oblera.nmp.realestate.itempage.screens.model.map
import com.oblera.nmp.realestateui.GalleryWithActionButtons
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions.space1
import com.oblera.nmp.warp.theme.WarpDimensions.space2
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.realestate.map.MapView
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.usefulLinks.UsefulLinks
import theme.FinnTheme

/**
 * The scroll state is hoisted to the caller, so the caller can read, drive or restore the page's
 * scroll position while this function stays a pure function of its three inputs.
 */
@Composable
fun CompanyForSaleScreen(
    model: CompanyForSaleUI,
    scrollState: ScrollState,
    actions: CompanyForSaleActionsUI
) {
    // A plain scrolling Column rather than a lazy list, so every section is composed at once
    // regardless of what is on screen. Bottom spacing comes from both this padding of space2 and
    // the trailing space8 spacer.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FinnTheme {
            // The gallery appears only when there is at least one image. Video, virtual viewing
            // and floor-plan URLs are passed as null, so only the image list comes from the model,
            // while all gallery callbacks are still forwarded.
            if (model.gallery.images.isNotEmpty()) {
                GalleryWithActionButtons(
                    images = model.gallery.images,
                    videoUrl = null,
                    virtualViewingUrl = null,
                    floorPlanUrls = null,
                    onOpenFullscreenGallery = actions.galleryActions.onGallery,
                    currentPosition = { model.gallery.position },
                    onPositionChanged = actions.galleryActions.onGalleryPositionChanged,
                    onVideo = actions.galleryActions.onVideo,
                    onVirtualViewing = actions.galleryActions.onVirtualViewing,
                    onFloorPlan = actions.galleryActions.onFloorPlan
                )
            }
        }

        // The title is shown only when non-null; the top padding is applied before the horizontal
        // padding, and the text fills the remaining width.
        model.companyForSale.title?.let {
            WarpText(
                text = it,
                style = WarpTextStyle.Title2,
                modifier = Modifier
                    .padding(top = space2)
                    .padding(horizontal = space2)
                    .fillMaxWidth()
            )
        }

        // The address button is inset by space1 rather than the space2 used elsewhere, and it
        // triggers the same openMap action as the map further down.
        model.companyForSale.address?.let {
            FinnTheme {
                AddressButton(
                    modifier = Modifier.padding(horizontal = space1),
                    address = it,
                    onClick = actions.openMap
                )
            }
        }

        // Inner block of label and value rows, inset by space2 on the top and sides using
        // WarpTheme.dimensions.
        Column(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label and value each get weight 1f, so the row is split evenly: on a 320dp wide
            // row each half gets 160dp. A long value wraps inside its own half and stays aligned
            // to the end edge.
            model.companyForSale.price?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_company_for_sale_price),
                        style = WarpTextStyle.Body,
                        modifier = Modifier.weight(1f)
                    )
                    WarpText(
                        text = it,
                        style = WarpTextStyle.Title3,
                        textAlign = TextAlign.End,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            // This spacer is emitted even when both price and category are null, so the block
            // always starts with this gap before any divider rows.
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

            // Unlike the company name and organisation number rows, the category row has no
            // divider above it; it sits directly below the spacer.
            model.companyForSale.category?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_company_for_sale_category),
                        style = WarpTextStyle.Body,
                        modifier = Modifier.weight(1f)
                    )
                    WarpText(
                        text = it,
                        style = WarpTextStyle.BodyStrong,
                        textAlign = TextAlign.End,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            // The divider is inside the let block, so it is drawn only together with its row. When
            // price and category are both absent, this divider becomes the first visible element
            // of the block.
            model.companyForSale.companyName?.let {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WarpTheme.dimensions.space1),
                    color = WarpTheme.colors.border.default,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_company_for_sale_company_name),
                        style = WarpTextStyle.Body,
                        modifier = Modifier.weight(1f)
                    )
                    WarpText(
                        text = it,
                        style = WarpTextStyle.BodyStrong,
                        textAlign = TextAlign.End,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            // Same divider-plus-row pattern as the company name. The organisation number is shown
            // exactly as the model's string, with no formatting here.
            model.companyForSale.organisationNumber?.let {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WarpTheme.dimensions.space1),
                    color = WarpTheme.colors.border.default,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_company_for_sale_organisation_number),
                        style = WarpTextStyle.Body,
                        modifier = Modifier.weight(1f)
                    )
                    WarpText(
                        text = it,
                        style = WarpTextStyle.BodyStrong,
                        textAlign = TextAlign.End,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }

        // The remaining sections all sit inside a single FinnTheme block. Property info and
        // general text are each guarded by isNotNullOrEmpty, so these sections are omitted rather
        // than rendered blank.
        FinnTheme {
            if (model.companyForSale.propertyInfo.isNotNullOrEmpty()) {
                PropertyInfo(
                    propertyInfo = model.companyForSale.propertyInfo,
                    modifier = Modifier.padding(top = space2)
                )
            }

            if (model.companyForSale.generalText.isNotNullOrEmpty()) {
                GeneralText(
                    info = model.companyForSale.generalText,
                    modifier = Modifier.padding(top = space2),
                )
            }

            // Advertising appears only when advertisingData is non-null. It gets space2 padding
            // above and below, so it is separated from its neighbours on both sides.
            model.advertisingData?.let {
                AdvertisingView(
                    advertisingData = it,
                    modifier = Modifier
                        .padding(vertical = space2)
                        .padding(horizontal = space1)
                        .fillMaxWidth()
                )
            }

            // The profile card is shown only for private ads. It receives the whole screen model
            // rather than just the company data, along with the login, profile and messaging
            // callbacks.
            if (model.isPrivateAd) {
                RealEstateProfileCard(
                    model = model,
                    onLogin = actions.onLogin,
                    onOpenProfile = actions.onOpenProfile,
                    onSendMessage = actions.onSendMessage,
                    modifier = Modifier
                        .padding(horizontal = space2),
                )
            }

            // Useful links are rendered only when the model provides them.
            model.companyForSale.usefulLinks?.let { usefulLinks ->
                FinnTheme {
                    UsefulLinks(
                        modifier = Modifier
                            .padding(top = space2)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        model = usefulLinks,
                        onUsefulLink = actions.onUsefulLink
                    )
                }
            }

            // The map section is skipped entirely when the ad has no location.
            model.companyForSale.location?.let { location ->
                val mapModel = remember(location) {
                    location.map(
                        adId = model.meta.adId,
                        onClick = actions.openMap
                    )
                }
                FinnTheme {
                    MapView(
                        mapModel = mapModel,
                        modifier = Modifier
                            .padding(top = space2)
                            .fillMaxWidth(),
                    )
                }
            }

            // Metadata is always rendered as the last section. It reads model.meta, the same
            // object that supplies the adId passed to the map model above.
            FinnTheme {
                Metadata(
                    viewModel = model.meta,
                    actions = actions.metaActions,
                    modifier = Modifier
                        .padding(top = space2)
                )
            }
        }

        // The trailing space8 spacer, together with the outer space2 bottom padding, leaves room
        // below the metadata when the page is scrolled to its end.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space8))
    }
}
