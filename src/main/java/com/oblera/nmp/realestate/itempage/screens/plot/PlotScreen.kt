/*
 * Builds the scrollable detail page for a plot listing from a PlotUI model. Callbacks come from a
 * PlotActionsUI bundle and are handed to each section. PlotScreen stacks the sections top to
 * bottom in one Column: gallery, company header, title, address, prices and finance, details, ad,
 * contact, viewings, bidding, links, map, neighbourhood, company footer and metadata. Most
 * sections are guarded by a null or emptiness check on their slice of the model, so a sparse model
 * gives a shorter page rather than blank blocks. The caller owns the ScrollState, so it can read
 * or restore the scroll offset across recompositions.
 */
package com.oblera.nmp.realestate.itempage.screens.plot

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
import com.oblera.nmp.realestate.itempage.screens.model.PlotActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotUI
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
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.usefulLinks.UsefulLinks
import theme.FinnTheme

/**
 * Stateless apart from two remember calls. Everything shown comes from model, and every user
 * interaction goes out through actions, so the caller must supply a fresh model to change the
 * page.
 */
@Composable
internal fun PlotScreen(
    model: PlotUI,
    scrollState: ScrollState,
    actions: PlotActionsUI,
) {
    // The padding comes after verticalScroll, so the bottom space2 gap sits inside the scrolled
    // content and only shows at the very end, not as a fixed margin under the viewport.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = WarpDimensions.space2),
    ) {
        // The gallery gets its own FinnTheme block, separate from the one that wraps the rest of
        // the page further down.
        FinnTheme {
            // With no images, the whole gallery, including its video, virtual viewing and floor
            // plan buttons, is left out even if those URLs are set.
            if (model.gallery.images.isNotEmpty()) {
                // The position is handed over as a lambda, so it is read when the gallery calls it
                // rather than at this point. remember keyed on model keeps the same lambda
                // instance until a model that is not equal arrives.
                val getPosition = remember(model) { { model.gallery.position } }
                // Position changes go out through onGalleryPositionChanged; the new value only
                // returns here once the caller puts it into a new model.
                GalleryWithActionButtons(
                    images = model.gallery.images,
                    onOpenFullscreenGallery = actions.galleryActions.onGallery,
                    videoUrl = model.plot.videoUrl,
                    virtualViewingUrl = model.plot.virtualViewingUrl,
                    floorPlanUrls = model.plot.floorPlan,
                    currentPosition = getPosition,
                    onPositionChanged = actions.galleryActions.onGalleryPositionChanged,
                    onFloorPlan = actions.galleryActions.onFloorPlan,
                    onVirtualViewing = actions.galleryActions.onVirtualViewing,
                    onVideo = actions.galleryActions.onVideo,
                )
            }
        }
        // companyProfile drives two sections: this header near the top and ExtendedProfileBottom
        // near the end. Both appear only when it is non-null and share the same
        // extendedProfileActions.
        model.companyProfile?.let { companyProfile ->
            FinnTheme {
                ExtendedProfileTop(
                    model = companyProfile,
                    actions = actions.extendedProfileActions,
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .padding(
                            top = FinnTheme.dimensions.paddingSmall,
                            bottom = FinnTheme.dimensions.paddingMedium,
                        ),
                )
            }
        }

        // A null title removes the heading and its top padding, so the address or prices move up.
        model.plot.title?.let {
            WarpText(
                text = it,
                style = WarpTextStyle.Title2,
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2)
                    .fillMaxWidth(),
            )
        }

        // Tapping the address triggers the same openMap callback that is passed into the map model
        // further down.
        model.plot.address?.let {
            FinnTheme {
                AddressButton(
                    address = it,
                    onClick = actions.openMap,
                    modifier = Modifier.padding(horizontal = WarpDimensions.space1),
                )
            }
        }

        // From here to the end of the page, except the final Spacer, all sections sit inside this
        // one FinnTheme call. The nested FinnTheme calls below wrap individual sections again.
        FinnTheme {
            // The inner Column groups prices, optional finance and key info into one block, which
            // is always present because Prices and Div have no guard.
            Column {
                Prices(
                    Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2),
                    model.plot.price,
                )

                // Finance is optional. Its links share onUsefulLink with the UsefulLinks section
                // lower down.
                model.finance?.let {
                    RealEstateFinance(
                        finance = it,
                        onUsefulLink = actions.onUsefulLink,
                        modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2),
                    )
                }

                // Key info gets onReadMoreArea as its third argument.
                Div(
                    Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2),
                    model.plot.keyInfo,
                    actions.onReadMoreArea,
                )
            }

            // Facilities are only composed when the isNotNullOrEmpty check on the list passes.
            if (model.plot.facilities.isNotNullOrEmpty()) {
                FinnTheme {
                    Facilities(
                        Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2)
                            .fillMaxWidth(),
                        model.plot.facilities,
                    )
                }
            }
            // PropertyInfo only gets top padding, with no horizontal padding, unlike the
            // neighbouring sections.
            if (model.plot.propertyInfo.isNotNullOrEmpty()) {
                PropertyInfo(
                    Modifier.padding(top = WarpDimensions.space2),
                    model.plot.propertyInfo,
                )
            }

            // Both branches call the same composable with the same arguments, differing only in
            // how the modifier is written. The block shows when cadastre is non-empty or salesCost
            // has a value. For example, an empty cadastre with a salesCost value still reaches the
            // second branch, and the call receives the empty cadastre.
            if (model.plot.cadastre.isNotEmpty()) {
                CadastreAndSalesCostWithExpandable(
                    cadastre = model.plot.cadastre,
                    salesCost = model.plot.salesCost,
                    modifier =
                    Modifier.padding(top = WarpDimensions.space1),
                )
            } else if (model.plot.salesCost?.value.isNotNullOrEmpty()) {
                CadastreAndSalesCostWithExpandable(
                    cadastre = model.plot.cadastre,
                    salesCost = model.plot.salesCost,
                    modifier = Modifier.padding(top = WarpDimensions.space1),
                )
            }

            // The general description is skipped when the isNotNullOrEmpty check on generalText
            // fails.
            if (model.plot.generalText.isNotNullOrEmpty()) {
                GeneralText(
                    info = model.plot.generalText,
                    modifier = Modifier.padding(top = WarpDimensions.space2),
                )
            }

            // The ad slot is only composed when advertisingData is non-null. It uses vertical
            // padding on both sides, while the other sections use top padding only.
            model.advertisingData?.let {
                AdvertisingView(
                    modifier =
                    Modifier
                        .padding(vertical = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space1)
                        .fillMaxWidth(),
                    advertisingData = it,
                )
            }

            // The profile card is gated by isPrivateAd and receives the whole model, not a slice
            // of it, plus the login, profile and message callbacks.
            if (model.isPrivateAd) {
                RealEstateProfileCard(
                    model = model,
                    onLogin = actions.onLogin,
                    onOpenProfile = actions.onOpenProfile,
                    onSendMessage = actions.onSendMessage,
                    modifier =
                    Modifier
                        .padding(horizontal = WarpDimensions.space2),
                )
            }

            // Viewings also receive usefulLinks, adId, pulseVertical and hasExtendedProfile. The
            // modifier pads outside a medium rounded border, then pads again inside it, so the
            // content sits space2 in from the outline.
            model.plot.viewings?.let {
                RealEstateViewings(
                    pulseVertical = model.pulseVertical,
                    adId = model.meta.adId,
                    hasExtendedProfile = model.hasExtendedProfile,
                    viewings = model.plot.viewings,
                    usefulLinks = model.plot.usefulLinks,
                    actions = actions.viewingsActions,
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2)
                        .border(
                            shape = WarpTheme.shapes.roundedMedium,
                            width = WarpDimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                        )
                        .padding(WarpDimensions.space2),
                )
            }

            // Bidding appears only for listings with a bid model, with a slightly larger top gap
            // (space25) than its neighbours.
            model.bid?.let {
                Bidding(
                    bid = it,
                    openBidUrl = actions.openBidUrl,
                    openBidInfoUrl = actions.openBidInfoUrl,
                    modifier =
                    Modifier
                        .padding(top = WarpDimensions.space25)
                        .padding(horizontal = WarpDimensions.space2)
                        .fillMaxWidth(),
                )
            }

            // Useful links span the full width with only top padding, and wrapContentHeight lets
            // the list size itself inside the scrolling Column.
            model.plot.usefulLinks?.let {
                FinnTheme {
                    UsefulLinks(
                        model = it,
                        onUsefulLink = actions.onUsefulLink,
                        modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                    )
                }
            }

            // The map is only built when the plot has a location.
            model.plot.location?.let {
                val mapModel =
                    remember(it) {
                        // mapModel is rebuilt only when the location changes. A new adId or
                        // openMap alone keeps the mapModel already remembered for that location.
                        it.map(model.meta.adId, actions.openMap)
                    }

                FinnTheme {
                    MapView(
                        mapModel = mapModel,
                        modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2)
                            .fillMaxWidth(),
                    )
                }
            }

            // The neighbourhood profile is skipped when the model has none, and shares
            // pulseVertical with the viewings section.
            model.neighbourhoodProfile?.let {
                NeighborhoodProfile(
                    profile = it,
                    pulseVertical = model.pulseVertical,
                    modifier = Modifier.padding(top = WarpDimensions.space2),
                )
            }

            // Second use of companyProfile, padded on all sides with paddingMedium, unlike the
            // header, which pads horizontally and vertically by different amounts.
            model.companyProfile?.let { companyProfile ->
                FinnTheme {
                    ExtendedProfileBottom(
                        model = companyProfile,
                        actions = actions.extendedProfileActions,
                        modifier =
                        Modifier
                            .padding(FinnTheme.dimensions.paddingMedium),
                    )
                }
            }

            // Metadata has no guard, so it always closes the themed content, fed from model.meta,
            // which also supplies adId above.
            FinnTheme {
                Metadata(
                    viewModel = model.meta,
                    actions = actions.metaActions,
                    modifier =
                    Modifier
                        .padding(top = WarpDimensions.space2),
                )
            }
        }

        // The final gap is outside the FinnTheme block and adds to the Column's bottom padding,
        // giving space8 plus space2 below the metadata.
        Spacer(Modifier.height(WarpTheme.dimensions.space8))
    }
}
