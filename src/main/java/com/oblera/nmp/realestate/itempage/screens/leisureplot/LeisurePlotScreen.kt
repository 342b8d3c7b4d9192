/*
 * Renders the scrollable detail page for a leisure plot listing from a LeisurePlotUI model and
 * passes each section's user interactions to the matching handler in LeisurePlotActionsUI. One
 * outer Column carries the vertical scroll, so the caller owns the ScrollState and keeps or drives
 * the scroll position. Sections run in a fixed top-to-bottom order. Most of them appear only when
 * their part of the model is non-null or non-empty, so a sparse model gives a shorter page rather
 * than empty placeholders. Some sections are wrapped in FinnTheme, while others use Warp
 * dimensions and theme values directly.
 */
package com.oblera.nmp.realestate.itempage.screens.leisureplot

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottom
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTop
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingView
import com.oblera.nmp.realestate.itempage.bid.Bidding
import com.oblera.nmp.realestate.itempage.letting.Div
import com.oblera.nmp.realestate.itempage.letting.Prices
import com.oblera.nmp.realestate.itempage.screens.components.CadastreAndSalesCostWithExpandable
import com.oblera.nmp.realestate.itempage.screens.components.GeneralText
import com.oblera.nmp.realestate.itempage.screens.components.PropertyInfo
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateFinance
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateProfileCard
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateViewings
import com.oblera.nmp.realestate.itempage.screens.model.LeisurePlotActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LeisurePlotUI
import com.oblera.nmp.realestate.itempage.screens.model.map
import com.oblera.nmp.realestateui.GalleryWithActionButtons
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.realestate.facilities.Facilities
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.realestate.map.MapView
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.usefulLinks.UsefulLinks

import theme.FinnTheme

/**
 * The only state held here is the remembered map model. Everything else is read from model on each
 * recomposition, and every interaction is forwarded through actions rather than handled in this
 * function.
 */
@Suppress("LongMethod")
@Composable
internal fun LeisurePlotScreen(
    model: LeisurePlotUI,
    scrollState: ScrollState,
    actions: LeisurePlotActionsUI,
) {
    // verticalScroll is applied before padding, so the bottom padding belongs to the scrolled
    // content and is only reached at the end of the scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = WarpDimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FinnTheme {
            // With no images the whole gallery is skipped, including its video, virtual viewing
            // and floor plan buttons, even when those URLs are set.
            if (model.gallery.images.isNotEmpty()) {
                // currentPosition is passed as a lambda, so the gallery reads
                // model.gallery.position when it needs it rather than receiving a value fixed at
                // call time.
                GalleryWithActionButtons(
                    images = model.gallery.images,
                    videoUrl = model.leisurePlot.videoUrl,
                    virtualViewingUrl = model.leisurePlot.virtualViewingUrl,
                    floorPlanUrls = model.leisurePlot.floorPlan,
                    currentPosition = { model.gallery.position },
                    onOpenFullscreenGallery = actions.galleryActions.onGallery,
                    onPositionChanged = actions.galleryActions.onGalleryPositionChanged,
                    onFloorPlan = actions.galleryActions.onFloorPlan,
                    onVirtualViewing = actions.galleryActions.onVirtualViewing,
                    onVideo = actions.galleryActions.onVideo,
                )
            }
        }
        // companyProfile drives two sections, this top block and ExtendedProfileBottom near the
        // end. Both share actions.extendedProfileActions.
        model.companyProfile?.let {
            FinnTheme {
                ExtendedProfileTop(
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .padding(
                            top = FinnTheme.dimensions.paddingSmall,
                            bottom = FinnTheme.dimensions.paddingMedium,
                        ),
                    model = it,
                    actions = actions.extendedProfileActions,
                )
            }
        }

        // Only a null title removes the heading. An empty string still emits a WarpText.
        model.leisurePlot.title?.let {
            WarpText(
                it,
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2)
                    .fillMaxWidth(),
                style = WarpTextStyle.Title2,
            )
        }

        // Tapping the address calls actions.openMap, the same callback that is later given to the
        // map model. Both entry points therefore lead to the same handler.
        model.leisurePlot.address?.let {
            FinnTheme {
                AddressButton(
                    modifier = Modifier.padding(horizontal = WarpDimensions.space1),
                    address = it,
                    onClick = actions.openMap
                )
            }
        }

        // This FinnTheme block encloses every section from prices down to metadata, so the
        // FinnTheme calls nested below run inside it.
        FinnTheme {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Prices and the key info block are always emitted. The finance section between
                // them appears only when model.finance is non-null.
                Prices(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2),
                    price = model.leisurePlot.price,
                )

                model.finance?.let {
                    RealEstateFinance(
                        modifier = Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2),
                        finance = it,
                        onUsefulLink = actions.onUsefulLink
                    )
                }

                // Link taps inside the key info content go to actions.onReadMoreArea.
                Div(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2),
                    div = model.leisurePlot.keyInfo,
                    onLinkedClicked = actions.onReadMoreArea
                )
            }

            // Facilities render only when the list is neither null nor empty. The same check
            // guards propertyInfo and generalText below.
            if (model.leisurePlot.facilities.isNotNullOrEmpty()) {
                FinnTheme {
                    Facilities(
                        modifier = Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2)
                            .fillMaxWidth(),
                        facilities = model.leisurePlot.facilities,
                    )
                }
            }

            if (model.leisurePlot.propertyInfo.isNotNullOrEmpty()) {
                PropertyInfo(
                    modifier = Modifier.padding(top = WarpDimensions.space2),
                    propertyInfo = model.leisurePlot.propertyInfo,
                )
            }

            // takeIf keeps cadastre when it is non-empty or when the sales cost value is neither
            // null nor empty. For example, an empty cadastre with a filled sales cost still shows
            // the section, while an empty cadastre with a null salesCost skips it. The let block
            // passes the model's own fields rather than the value kept by takeIf.
            model.leisurePlot.cadastre.takeIf {
                it.isNotEmpty() || model.leisurePlot.salesCost?.value.isNotNullOrEmpty()
            }?.let {
                CadastreAndSalesCostWithExpandable(
                    Modifier.padding(top = WarpDimensions.space1),
                    model.leisurePlot.cadastre,
                    model.leisurePlot.salesCost,
                )
            }

            if (model.leisurePlot.generalText.isNotNullOrEmpty()) {
                GeneralText(
                    modifier = Modifier.padding(top = WarpDimensions.space2),
                    info = model.leisurePlot.generalText
                )
            }

            // Unlike most sections, the advert gets vertical padding on both sides and only space1
            // horizontal padding.
            model.advertisingData?.let {
                AdvertisingView(
                    modifier = Modifier
                        .padding(vertical = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space1)
                        .fillMaxWidth(),
                    advertisingData = it
                )
            }

            // The profile card is shown only for private ads. It receives the whole model rather
            // than a single sub-model.
            if (model.isPrivateAd) {
                RealEstateProfileCard(
                    modifier = Modifier.padding(horizontal = WarpDimensions.space2),
                    model = model,
                    onLogin = actions.onLogin,
                    onOpenProfile = actions.onOpenProfile,
                    onSendMessage = actions.onSendMessage
                )
            }

            // The modifiers apply in order: the outer padding spaces the box from the edges, the
            // border is drawn, and the final padding insets the content inside the border.
            // Viewings also receive usefulLinks, which are rendered again as their own section
            // below.
            if (model.leisurePlot.viewings != null) {
                RealEstateViewings(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2)
                        .border(
                            WarpDimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            WarpTheme.shapes.roundedMedium
                        )
                        .padding(WarpDimensions.space2),
                    adId = model.meta.adId,
                    pulseVertical = model.pulseVertical,
                    hasExtendedProfile = model.hasExtendedProfile,
                    viewings = model.leisurePlot.viewings,
                    usefulLinks = model.leisurePlot.usefulLinks,
                    actions = actions.viewingsActions
                )
            }
            // Bidding appears only when a bid model exists. It uses a slightly larger top gap
            // (space25) than its neighbours.
            model.bid?.let {
                Bidding(
                    Modifier
                        .padding(top = WarpDimensions.space25)
                        .padding(horizontal = WarpDimensions.space2)
                        .fillMaxWidth(),
                    bid = it,
                    openBidUrl = actions.openBidUrl,
                    openBidInfoUrl = actions.openBidInfoUrl
                )
            }

            // Useful link taps share actions.onUsefulLink with the finance section.
            model.leisurePlot.usefulLinks?.let {
                FinnTheme {
                    UsefulLinks(
                        Modifier
                            .padding(top = WarpDimensions.space2)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        model = it,
                        onUsefulLink = actions.onUsefulLink
                    )
                }
            }
            model.leisurePlot.location?.let {
                // remember is keyed only on the location. The map model is rebuilt when the
                // location changes, but a change to adId or openMap alone reuses the earlier
                // result.
                val mapModel = remember(it) { it.map(model.meta.adId, actions.openMap) }
                FinnTheme {
                    MapView(
                        modifier = Modifier
                            .padding(top = WarpDimensions.space2)
                            .fillMaxWidth(),
                        mapModel = mapModel,
                    )
                }
            }
            // Second use of companyProfile, placed after the map and before the metadata.
            model.companyProfile?.let {
                FinnTheme {
                    ExtendedProfileBottom(
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                        model = it,
                        actions = actions.extendedProfileActions,
                    )
                }
            }
            // Metadata is always emitted, so even a model with no optional data ends with this
            // section.
            FinnTheme {
                Metadata(
                    modifier = Modifier.padding(top = WarpDimensions.space2),
                    viewModel = model.meta,
                    actions = actions.metaActions
                )
            }
        }
        // The spacer sits outside FinnTheme but inside the scrolling Column. It adds space8 of
        // scrollable room after the last section, on top of the Column's bottom padding.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space8))
    }
}
