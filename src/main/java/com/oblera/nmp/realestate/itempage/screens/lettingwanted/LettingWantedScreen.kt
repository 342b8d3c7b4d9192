/*
 * Renders the item page for a letting-wanted ad as one vertically scrolling column built from a
 * LettingWantedUI model, with every user interaction sent to callbacks in LettingWantedActionsUI.
 * Data flows one way: the model decides which sections appear, and each section calls back through
 * actions without changing the model itself. Sections appear top to bottom as gallery, title,
 * address, a block of label and value fact rows, expandable description, general text,
 * advertising, profile card, letting contract, useful links, map and metadata. Most sections are
 * optional and are skipped when their model field is null or empty; the desired area row, letting
 * contract and metadata are always composed. The only local state is the description's expanded
 * flag and a remembered map model.
 */
package com.oblera.nmp.realestate.itempage.screens.lettingwanted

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.advertising.presentation.AdvertisingView
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.screens.components.GeneralText
import com.oblera.nmp.realestate.itempage.screens.components.LettingContract
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateProfileCard
import com.oblera.nmp.realestate.itempage.screens.model.LettingWantedActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingWantedUI
import com.oblera.nmp.realestate.itempage.screens.model.map
import com.oblera.nmp.realestateui.GalleryWithActionButtons
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.realestate.map.MapView
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.usefulLinks.UsefulLinks

import theme.FinnTheme

/**
 * Stateless except for the description toggle and the cached map model. The caller owns
 * scrollState, so it can keep or restore the scroll position across recompositions.
 */
@Composable
public fun LettingWantedScreen(model: LettingWantedUI, scrollState: ScrollState, actions: LettingWantedActionsUI) {
    // verticalScroll comes before padding, so the bottom padding belongs to the scrolled content
    // and appears only when the user reaches the end. It is not kept as a fixed gap at the screen
    // edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = WarpDimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The gallery is wrapped in its own FinnTheme, as are several later third-party sections,
        // while the Warp text in between is left outside it.
        FinnTheme {
            // The gallery is dropped entirely when there are no images, so the title becomes the
            // first item.
            if (model.gallery.images.isNotEmpty()) {
                // Video, virtual viewing and floor plan URLs are passed as null while their
                // callbacks are still wired. The position is passed as a lambda, so the gallery
                // reads model.gallery.position when it needs it.
                GalleryWithActionButtons(
                    images = model.gallery.images,
                    videoUrl = null,
                    virtualViewingUrl = null,
                    floorPlanUrls = null,
                    onOpenFullscreenGallery = actions.galleryActions.onGallery,
                    currentPosition = { model.gallery.position },
                    onPositionChanged = actions.galleryActions.onGalleryPositionChanged,
                    onFloorPlan = actions.galleryActions.onFloorPlan,
                    onVirtualViewing = actions.galleryActions.onVirtualViewing,
                    onVideo = actions.galleryActions.onVideo,
                )
            }
        }

        // The title is only shown when present. Its padding is applied as separate top and
        // horizontal modifiers, giving 2 units on the top and both sides.
        if (model.lettingWanted.title != null) {
            WarpText(
                text = model.lettingWanted.title,
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2)
                    .fillMaxWidth(),
                style = WarpTextStyle.Title2
            )
        }

        // The address button uses space1 horizontal padding, narrower than the space2 used
        // elsewhere. Tapping it triggers the same openMap action that the map section uses further
        // down.
        model.lettingWanted.address?.let {
            FinnTheme {
                AddressButton(
                    modifier = Modifier.padding(horizontal = WarpDimensions.space1),
                    address = it,
                    onClick = actions.openMap
                )
            }
        }

        // Fact rows. Each row gives its label and its value weight(1f), so each takes half the
        // width. Values are end-aligned, so a long value wraps inside the right half instead of
        // pushing into the label.
        Column(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The max price row comes first, with no divider above it. It uses the larger Title3
            // style and is followed by a Spacer instead of a divider.
            model.lettingWanted.priceRent?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_letting_wanted_max_price),
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.Body
                    )
                    WarpText(
                        text = it,
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.Title3,
                        textAlign = TextAlign.End
                    )
                }
                // This spacer only exists when a price is present. Without a price, the property
                // type row sits directly at the top of the block.
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            }

            // Property type has no divider above it, so it sits right under the price spacer. This
            // is the only optional row after the price that has no divider.
            model.lettingWanted.propertyType?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_letting_wanted_property_type),
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.Body
                    )
                    WarpText(
                        text = it,
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.BodyStrong,
                        textAlign = TextAlign.End
                    )
                }
            }

            // Uses plain let, not ?.let, so this divider and the desired area row are composed on
            // every pass whatever the other fields hold.
            model.lettingWanted.desiredArea.let {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WarpTheme.dimensions.space1),
                    color = WarpTheme.colors.border.default
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_letting_wanted_desired_area),
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.Body
                    )
                    WarpText(
                        text = it,
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.BodyStrong,
                        textAlign = TextAlign.End
                    )
                }
            }

            // The remaining optional rows each draw a divider above themselves only when present.
            // Missing fields therefore never leave stray dividers behind.
            model.lettingWanted.peopleCount?.let {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WarpTheme.dimensions.space1),
                    color = WarpTheme.colors.border.default
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_letting_wanted_num_residents),
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.Body
                    )
                    // The resident count is not a String here. toString turns it into text, so a
                    // count of 3 is shown as "3".
                    WarpText(
                        text = it.toString(),
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.BodyStrong,
                        textAlign = TextAlign.End
                    )
                }
            }

            // The preferred start date is shown exactly as the model provides it. No formatting
            // happens in this composable.
            model.lettingWanted.preferredRentalStartDate?.let {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WarpTheme.dimensions.space1),
                    color = WarpTheme.colors.border.default
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_letting_wanted_rent_from),
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.Body
                    )
                    WarpText(
                        text = it,
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.BodyStrong,
                        textAlign = TextAlign.End
                    )
                }
            }

            // The furnishing row is the last row in the fact block. It uses the same label and
            // value layout as the rows above.
            model.lettingWanted.furnishing?.let {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WarpTheme.dimensions.space1),
                    color = WarpTheme.colors.border.default
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    WarpText(
                        text = stringResource(R.string.realestate_itempage_letting_wanted_furnished),
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.Body
                    )
                    WarpText(
                        text = it,
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.BodyStrong,
                        textAlign = TextAlign.End
                    )
                }
            }
        }

        // The state is remembered before the FinnTheme block and the description check, so its
        // slot does not depend on whether a description is present. It starts collapsed.
        val expandedState = remember { mutableStateOf(false) }
        FinnTheme {
            // Everything from here to the metadata shares one FinnTheme scope. The description
            // section is skipped when the text is null or empty.
            if (model.lettingWanted.description.isNotNullOrEmpty()) {
                val expanded = expandedState.value
                // onExpandChange ignores the value passed to it and flips the current state, so
                // each tap alternates between expanded and collapsed. When collapsed, the content
                // is limited to 250.dp and the "show more" title is offered.
                Expandable(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    expanded = expanded,
                    onExpandChange = { expandedState.value = !expandedState.value },
                    collapsedSize = 250.dp,
                    moreTitle = stringResource(R.string.realestate_itempage_show_more_details),
                    lessTitle = stringResource(R.string.realestate_itempage_show_show_less_details),
                ) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The heading is taken from the company_description string resource, and
                        // the ad's own description text goes under it.
                        WarpText(
                            text = stringResource(R.string.realestate_itempage_company_description),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = WarpTheme.dimensions.space3)
                                .padding(horizontal = WarpTheme.dimensions.space2),
                            style = WarpTextStyle.Title3
                        )
                        WarpText(
                            text = model.lettingWanted.description,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = WarpTheme.dimensions.space2)
                                .padding(horizontal = WarpTheme.dimensions.space2),
                            style = WarpTextStyle.Body
                        )
                    }
                }
            }
            // General text is shown only when non-empty, with the same spacing as the description.
            if (model.lettingWanted.generalText.isNotNullOrEmpty()) {
                GeneralText(
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space2)
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    info = model.lettingWanted.generalText
                )
            }

            // The advertising slot appears only when the model carries advertising data.
            model.advertisingData?.let {
                AdvertisingView(
                    modifier = Modifier
                        .padding(vertical = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space1)
                        .fillMaxWidth(),
                    advertisingData = it
                )
            }

            // The profile card is limited to private ads. It receives the whole screen model
            // rather than a sub-model, plus the login, profile and message callbacks.
            if (model.isPrivateAd) {
                RealEstateProfileCard(
                    modifier = Modifier
                        .padding(horizontal = WarpDimensions.space2),
                    model = model,
                    onLogin = actions.onLogin,
                    onOpenProfile = actions.onOpenProfile,
                    onSendMessage = actions.onSendMessage
                )
            }

            // The letting contract section has no null check and is always composed. Whatever it
            // shows depends only on lettingContract and the onCreateContract callback.
            LettingContract(
                modifier = Modifier
                    .padding(horizontal = WarpTheme.dimensions.space2)
                    .padding(top = WarpTheme.dimensions.space2),
                model = model.lettingWanted.lettingContract,
                onCreateContract = actions.onCreateContract
            )

            // Useful links are optional and get their own FinnTheme wrapper inside the shared one.
            model.lettingWanted.usefulLinks?.let {
                FinnTheme {
                    UsefulLinks(
                        modifier = Modifier
                            .padding(top = WarpDimensions.space2)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        model = it,
                        onUsefulLink = actions.onUsefulLink
                    )
                }
            }

            // The map is shown only when location data exists, below the links and above the
            // metadata.
            model.lettingWanted.locationUI?.let {
                // The mapping is keyed only on the location value, so it is recomputed only when
                // the location changes. adId and openMap are not keys: a change to just one of
                // them keeps the earlier mapModel with the earlier values.
                val mapModel = remember(it) {
                    it.map(
                        adId = model.meta.adId,
                        onClick = actions.openMap
                    )
                }
                FinnTheme {
                    MapView(
                        modifier = Modifier
                            .padding(top = WarpDimensions.space2)
                            .fillMaxWidth(),
                        mapModel = mapModel,
                    )
                }
            }

            // Metadata is always the last content section. It uses the ad's meta model and its own
            // action set.
            FinnTheme {
                Metadata(
                    viewModel = model.meta,
                    modifier = Modifier.padding(top = WarpDimensions.space2),
                    actions = actions.metaActions
                )
            }
        }
        // This trailing spacer adds space8 below the metadata, on top of the outer column's space2
        // bottom padding. Both scroll with the content.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space8))
    }
}
