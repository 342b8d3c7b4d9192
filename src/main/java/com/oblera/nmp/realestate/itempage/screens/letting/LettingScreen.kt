/*
 * Renders the item page for a letting listing as one vertically scrolling column. The column is
 * built from a LettingUI model, and each section's callbacks come from LettingActionsUI. Sections
 * run in a fixed order: gallery, company header, letting state, title, address, prices and key
 * info, size description, facilities, description or property info, general text, advertising,
 * profile card, contract, viewings, useful links, map, neighbourhood profile, company footer and
 * metadata. Most sections are skipped when their model field is null or empty. Sections wrapped in
 * FinnTheme render under that theme, while the rest use Warp styling directly.
 */
package com.oblera.nmp.realestate.itempage.screens.letting

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottom
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTop
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingView
import com.oblera.nmp.realestate.itempage.letting.LettingState
import com.oblera.nmp.realestate.itempage.letting.Div
import com.oblera.nmp.realestate.itempage.letting.HtmlText
import com.oblera.nmp.realestate.itempage.letting.Prices
import com.oblera.nmp.realestate.itempage.screens.components.GeneralText
import com.oblera.nmp.realestate.itempage.screens.components.LettingContract
import com.oblera.nmp.realestate.itempage.screens.components.PropertyInfo
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateProfileCard
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateViewings
import com.oblera.nmp.realestate.itempage.screens.model.LettingActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingUI
import com.oblera.nmp.realestate.itempage.screens.model.map
import com.oblera.nmp.realestateui.GalleryWithActionButtons
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.realestate.R
import no.fenrivex.realestate.facilities.Facilities
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.realestate.map.MapView
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.usefulLinks.UsefulLinks
import theme.FinnTheme

/**
 * The caller owns the ScrollState, so the scroll position is kept and can be read or driven from
 * outside this composable.
 */
@Composable
fun LettingScreen(
    model: LettingUI,
    scrollState: ScrollState,
    actions: LettingActionsUI,
) {
    // The bottom padding comes after verticalScroll, so it sits inside the scrolled content and
    // only shows once the user reaches the end.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(
                state = scrollState,
            )
            .padding(bottom = WarpDimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FinnTheme {
            // The video, virtual viewing and floor plan buttons are parameters of the gallery, so
            // they are hidden too when there are no images.
            if (model.gallery.images.isNotEmpty()) {
                // The current position is passed as a lambda remembered per model instance, so the
                // gallery reads model.gallery.position each time it calls it. A new model instance
                // produces a new lambda.
                GalleryWithActionButtons(
                    images = model.gallery.images,
                    videoUrl = model.letting.videoUrl,
                    virtualViewingUrl = model.letting.virtualViewingUrl,
                    floorPlanUrls = model.letting.floorPlan,
                    onOpenFullscreenGallery = actions.galleryActions.onGallery,
                    currentPosition = remember(model) { { model.gallery.position } },
                    onPositionChanged = actions.galleryActions.onGalleryPositionChanged,
                    onFloorPlan = actions.galleryActions.onFloorPlan,
                    onVirtualViewing = actions.galleryActions.onVirtualViewing,
                    onVideo = actions.galleryActions.onVideo,
                )
            }
        }
        // Copying the property into a local val lets Kotlin smart-cast it to non-null for the
        // ExtendedProfileTop call.
        val companyProfile = model.companyProfile
        if (companyProfile != null) {
            FinnTheme {
                ExtendedProfileTop(
                    modifier = Modifier
                        .padding(
                            horizontal = FinnTheme.dimensions.paddingMedium,
                        )
                        .padding(
                            top = FinnTheme.dimensions.paddingSmall,
                            bottom = FinnTheme.dimensions.paddingMedium,
                        ),
                    model = companyProfile,
                    actions = actions.extendedProfileActions,
                )
            }
        }
        // This is always rendered, with no null check. It receives letting.isDisposed as rentedOut
        // and meta.isActive as active, so both flags must be present on every model.
        LettingState(
            modifier = Modifier
                .padding(top = WarpDimensions.space15)
                .padding(
                    horizontal = WarpDimensions.space2,
                ),
            rentedOut = model.letting.isDisposed,
            active = model.meta.isActive,
        )
        // The title is read into a local so the null check smart-casts it. When it is null, no
        // title row is drawn and the address follows the letting state directly.
        val title = model.letting.title
        if (title != null) {
            WarpText(
                text = title,
                modifier = Modifier
                    .padding(
                        top = WarpDimensions.space2,
                    )
                    .padding(
                        horizontal = WarpDimensions.space2,
                    )
                    .fillMaxWidth(),
                style = WarpTextStyle.Title2,
            )
        }
        // The address button uses space1 horizontal padding rather than space2. Its click goes to
        // actions.openMap, the same callback the map model receives further down.
        val address = model.letting.address
        if (address != null) {
            FinnTheme {
                AddressButton(
                    modifier = Modifier
                        .padding(
                            horizontal = WarpDimensions.space1,
                        ),
                    address = address,
                    onClick = actions.openMap,
                )
            }
        }
        // Prices and key info are always shown and grouped in their own column under FinnTheme.
        // Link clicks inside the key info block are routed to actions.onReadMoreArea.
        FinnTheme {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Prices(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2),
                    price = model.letting.price,
                )
                Div(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2),
                    div = model.letting.keyInfo,
                    onLinkedClicked = actions.onReadMoreArea,
                )
            }
        }
        // The size description is shown only when it is non-null. It gets a header from a string
        // resource, and the body is rendered as HTML with a body style resource.
        val description = model.letting.size.description
        if (description != null) {
            Column(
                modifier = Modifier.padding(top = WarpDimensions.space1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    text = stringResource(id = R.string.size_description),
                    modifier = Modifier
                        .padding(top = WarpDimensions.space05),
                    color = FinnTheme.warpColors.text.default,
                    style = WarpTextStyle.Title3,
                )
                HtmlText(
                    modifier = Modifier.padding(top = WarpDimensions.space1),
                    text = description,
                    style = no.fenrivex.dna.R.style.FinnType_Body,
                )
            }
        }
        // Facilities appear only when the list is neither null nor empty, so an empty list draws
        // nothing instead of an empty section.
        if (model.letting.facilities.isNotNullOrEmpty()) {
            FinnTheme {
                Facilities(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2)
                        .fillMaxWidth(),
                    facilities = model.letting.facilities,
                )
            }
        }
        // The free-text description and property info are mutually exclusive. Property info is
        // shown only when the description is null or empty.
        if (model.letting.description.isNotNullOrEmpty()) {
            // This state is remembered inside the branch, so it exists only while a description is
            // present. If the description disappears and later returns, the section starts
            // collapsed again.
            val descriptionExpanded = remember { mutableStateOf(false) }
            FinnTheme {
                // While collapsed, the content is limited to 200.dp. Each change callback flips
                // the remembered flag, so the "show full description" control toggles between
                // collapsed and expanded.
                Expandable(
                    expanded = descriptionExpanded.value,
                    onExpandChange = {
                        descriptionExpanded.value = !descriptionExpanded.value
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    collapsedSize = 200.dp,
                    moreTitle = stringResource(id = R.string.show_full_description),
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(top = WarpDimensions.space2)
                                .padding(horizontal = WarpDimensions.space2),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The description header uses this module's own string resource. The
                            // size description header above uses the realestate R instead.
                            WarpText(
                                text = stringResource(id = com.oblera.nmp.realestate.itempage.R.string.realestate_itempage_description_title),
                                modifier = Modifier
                                    .padding(top = WarpDimensions.space05),
                                color = WarpTheme.colors.text.default,
                                style = WarpTextStyle.Title3,
                            )
                            WarpText(
                                text = model.letting.description,
                                modifier = Modifier.padding(top = WarpDimensions.space1),
                                color = WarpTheme.colors.text.default,
                                style = WarpTextStyle.Body,
                            )
                        }
                    },
                )
            }
        } else if (model.letting.propertyInfo.isNotNullOrEmpty()) {
            PropertyInfo(
                modifier = Modifier.padding(top = WarpDimensions.space2),
                propertyInfo = model.letting.propertyInfo,
            )
        }

        // General text is shown only when it is neither null nor empty, with space2 top padding.
        if (model.letting.generalText.isNotNullOrEmpty()) {
            GeneralText(
                modifier = Modifier.padding(top = WarpDimensions.space2),
                info = model.letting.generalText,
            )
        }

        // An advertising slot is added only when advertising data is present. It uses vertical
        // padding, so it also keeps space2 below itself.
        model.advertisingData?.let { data ->
            AdvertisingView(
                modifier = Modifier.padding(vertical = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space1)
                    .fillMaxWidth(),
                advertisingData = data,
            )
        }
        // The profile card is shown only for private ads. It receives the whole model and the
        // login, profile and message callbacks.
        if (model.isPrivateAd) {
            RealEstateProfileCard(
                modifier = Modifier.padding(horizontal = WarpDimensions.space2),
                model = model,
                onLogin = actions.onLogin,
                onOpenProfile = actions.onOpenProfile,
                onSendMessage = actions.onSendMessage,
            )
        }

        // The contract section appears only when the model carries a letting contract. Contract
        // creation is delegated to actions.onCreateContract.
        model.lettingContract?.let { contract ->
            LettingContract(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                model = contract,
                onCreateContract = actions.onCreateContract,
            )
        }

        // Modifier order builds the card. Outer padding of space2 top and horizontal comes first,
        // then the border, then space2 padding inside the border. For example, the content ends up
        // space2 inside the rounded border, and the border sits space2 from the screen edges.
        if (model.letting.viewings != null) {
            // The viewings section also receives the useful links, the ad id and pulseVertical
            // alongside the viewings themselves.
            RealEstateViewings(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2)
                    .border(
                        width = WarpDimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                        shape = WarpTheme.shapes.roundedMedium,
                    )
                    .padding(WarpDimensions.space2),
                adId = model.meta.adId,
                pulseVertical = model.pulseVertical,
                hasExtendedProfile = model.hasExtendedProfile,
                viewings = model.letting.viewings,
                usefulLinks = model.letting.usefulLinks,
                actions = actions.viewingsActions,
            )
        }

        // Useful links are rendered here whenever they are non-null, independent of whether the
        // viewings section is shown.
        if (model.letting.usefulLinks != null) {
            FinnTheme {
                UsefulLinks(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    model = model.letting.usefulLinks,
                    onUsefulLink = actions.onUsefulLink,
                )
            }
        }

        // The map is shown only when the letting has a location.
        if (model.letting.location != null) {
            FinnTheme {
                // The map model is rebuilt only when the location changes. The ad id and openMap
                // captured in the first mapping are kept until then.
                val mapModel = remember(model.letting.location) {
                    model.letting.location.map(model.meta.adId, actions.openMap)
                }
                MapView(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .fillMaxWidth(),
                    mapModel = mapModel,
                )
            }
        }

        // The neighbourhood profile is shown only when the model provides one, and it receives
        // pulseVertical together with the viewings section.
        if (model.neighbourhoodProfile != null) {
            NeighborhoodProfile(
                modifier = Modifier.padding(top = WarpDimensions.space2),
                profile = model.neighbourhoodProfile,
                pulseVertical = model.pulseVertical,
            )
        }

        // The company profile is read again into a second local so this footer block can
        // smart-cast it independently of the header block.
        val companyProfile1 = model.companyProfile
        if (companyProfile1 != null) {
            FinnTheme {
                ExtendedProfileBottom(
                    modifier = Modifier.padding(all = FinnTheme.dimensions.paddingMedium),
                    model = companyProfile1,
                    actions = actions.extendedProfileActions,
                )
            }
        }
        // Metadata is always rendered, fed by model.meta and the meta actions.
        FinnTheme {
            Metadata(
                modifier = Modifier.padding(top = WarpDimensions.space2),
                viewModel = model.meta,
                actions = actions.metaActions,
            )
        }
        // This spacer adds space8 of empty height after the metadata, on top of the column's own
        // bottom padding.
        Spacer(Modifier.height(WarpTheme.dimensions.space8))
    }
}
