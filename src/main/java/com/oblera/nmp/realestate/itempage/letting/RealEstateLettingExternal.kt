/*
 * Builds the Compose screen for an external rental listing and the cards, price block and HTML
 * text it uses. RealestateExternalLettingContent stacks the sections in a fixed order, draws each
 * optional one only when the model has data for it, and hands user taps to callbacks in the action
 * model. Prices reports a tap on a cost entry's info icon upward, and the content function keeps
 * that entry in local sheet state to open a modal bottom sheet. A collector watching the sheet's
 * visible value puts that state back to hidden, so the sheet is removed however it was closed.
 * HtmlText wraps a platform TextView so HTML text can show tappable links.
 */
package com.oblera.nmp.realestate.itempage.letting

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestateui.Gallery
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.removeUrlUnderlines
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.Viewing
import no.fenrivex.realestate.facilities.Facilities
import no.fenrivex.realestate.keyinfo.KeyInfo
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.realestate.map.MapModel
import no.fenrivex.realestate.map.MapView
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.meta.MetadataActionsUI
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.price.PriceWithTitle
import no.fenrivex.realestate.title.Title
import no.fenrivex.realestate.usefulLinks.LinkButton
import no.fenrivex.realestate.util.ColumnTable
import no.fenrivex.realestate.viewings.Viewings
import no.fenrivex.realestate.viewings.ViewingsViewModel
import no.fenrivex.realestate.viewings.toViewingItemData
import theme.FinnTheme

/**
 * Draws an optional headline price, then the cost entries in a two-column table, then an optional
 * "includes" line. Only entries that carry info get a tappable info icon. Tapping it hands that
 * same entry to onPropertiesActionClick. When the callback is null the icon still shows, but the
 * tap does nothing.
 */
@Composable
fun Prices(modifier: Modifier = Modifier, price: RealEstatePriceUI, onPropertiesActionClick: ((RealEstateLabelValueInfo) -> Unit)? = null) {
    Column(modifier) {
        price.suggestion?.let {
            PriceWithTitle(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                price = it.value,
                title = it.label,
                titleStyle = FinnTheme.typography.title3Strong,
            )
        }
        // Each cost entry is destructured into label, value and info. With columns = 2, five
        // entries fill three rows, and the last row has one cell.
        ColumnTable(
            modifier = Modifier.padding(top = WarpDimensions.space1),
            items = price.costProperties,
            columns = 2,
            verticalSpacing = FinnTheme.dimensions.paddingSmall,
        ) { itemModifier, (label, value, info) ->
            PriceWithTitle(
                modifier = itemModifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                price = value,
                title = label,
                content = if (info != null) {
                    {
                        // Built only for an entry whose info is non-null. The click passes that
                        // entry back, so the caller knows which explanation to show. A remembered
                        // interaction source with a bounded ripple keeps the touch feedback inside
                        // the icon's bounds.
                        WarpIcon(
                            modifier = Modifier
                                .padding(start = FinnTheme.dimensions.paddingXSmall)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = true),
                                    onClick = { onPropertiesActionClick?.invoke(info) },
                                ),
                            icon = WarpIconResources.info,
                            tint = FinnTheme.colors.iconSecondary,
                            size = FinnTheme.dimensions.iconSizeMedium,
                        )
                    }
                } else {
                    // Entries without info get null content, so no icon or click target is drawn
                    // beside them.
                    null
                },
            )
        }

        // Drawn after the table, and only when the price model provides it.
        price.includes?.let {
            PriceWithTitle(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                price = it.value,
                title = it.label,
            )
        }
    }

}


/**
 * Draws the provider card. It shows a logo sized to the space it gets, then name and slogan, then
 * optional owner lines and one or two buttons. Background and text colours come from the profile
 * itself, not the theme. Each button passes its own action string to its own callback, so the
 * caller decides what each action means.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun QasaBanner(
    modifier: Modifier = Modifier,
    ui: LettingExternalProfileUI,
    onPrimaryActionClicked: (action: String) -> Unit,
    onContractActionClicked: (action: String) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(ui.bgColor, shape = FinnTheme.shapes.roundedCornerSmall)
            .border(
                width = WarpDimensions.borderWidth1,
                color = FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The constraints from this box supply the pixel size used to request the logo image.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 29.dp, bottom = 23.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Converts the box's maximum width and height from dp to whole pixels. For example,
            // 360 dp at a density of 2.0 becomes 720 px.
            val screenSize = with(LocalDensity.current) {
                Pair(maxWidth.toPx().toInt(), maxHeight.toPx().toInt())
            }
            // The resolver builds the logo URL for those pixel dimensions. Keying remember on the
            // size means the URL is rebuilt only when the measured size changes, not on every
            // recomposition.
            val imageUrl = remember(screenSize) {
                UrlResolver(ui.logo, UrlResolver.AddUrlDim.HEIGHT)
                    .resolveUrl(screenSize.first, screenSize.second)
            }

            // FillWidth scales the logo to the box width minus the horizontal padding. Its height
            // follows the image's aspect ratio.
            GlideImage(
                imageModel = imageUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = WarpTheme.dimensions.space2),
                contentScale = ContentScale.FillWidth,
            )
        }

        // Separates the logo area from the text and buttons below.
        HorizontalDivider(color = FinnTheme.warpColors.border.default)

        Column(
            modifier = Modifier
                .padding(horizontal = 22.dp),
        ) {
            Text(
                modifier = Modifier.padding(top = WarpDimensions.space2),
                text = ui.providerName,
                style = FinnTheme.typography.body,
                color = ui.textColor,
            )

            Text(
                modifier = Modifier.padding(top = WarpDimensions.space1),
                text = ui.providerSlogan,
                style = FinnTheme.typography.body,
                color = ui.textColor,
            )

            // The owner block appears only when an owner exists. Its name and description lines
            // are each skipped when null or empty. The Spacer adds a larger gap above the block.
            ui.owner?.let { lister ->
                Spacer(Modifier.padding(top = WarpDimensions.space3))

                if (lister.name.isNotNullOrEmpty()) {
                    Text(
                        modifier = Modifier.padding(top = WarpDimensions.space05),
                        text = lister.name,
                        style = FinnTheme.typography.body,
                        color = ui.textColor,
                    )
                }

                if (lister.description.isNotNullOrEmpty()) {
                    Text(
                        modifier = Modifier.padding(top = WarpDimensions.space05),
                        text = lister.description,
                        style = FinnTheme.typography.body,
                        color = ui.textColor,
                    )
                }
            }

            // The primary button is always shown, in the profile's own button colours. Its click
            // sends ui.button.action to the primary callback.
            FinnButton(
                modifier = Modifier.padding(top = WarpDimensions.space3),
                text = ui.button.text,
                onClick = { onPrimaryActionClicked(ui.button.action) },
                style = ButtonStyle.Custom(backgroundColor = ui.button.bgColor, contentColor = ui.button.textColor),
            )

            // The contract button is optional and sends its own action to the contract callback.
            // Its border colour comes from a fixed light-mode resource, whatever the current theme
            // is.
            ui.contractButton?.let {
                FinnButton(
                    modifier = Modifier.padding(top = WarpDimensions.space1),
                    text = it.text,
                    onClick = { onContractActionClicked(it.action) },
                    style = ButtonStyle.Custom(backgroundColor = it.bgColor, contentColor = it.textColor),
                    border = BorderStroke(
                        WarpTheme.dimensions.borderWidth2,
                        colorResource(com.oblera.nmp.realestate.itempage.R.color.realestate_itempage_external_letting_secondary_button_border_light_mode),
                    ),
                )
            }

            // Adds the bottom gap inside the card after the last button.
            Spacer(Modifier.padding(bottom = WarpDimensions.space3))
        }
    }
}

/**
 * Lays out the whole listing in one column. Optional sections are skipped when their model value
 * is absent. Each tap is routed to the matching callback in actions. This function also owns the
 * gallery page and the info sheet state, so both survive recomposition of the children.
 */
@Composable
fun RealestateExternalLettingContent(
    model: ExternalLettingUIModel,
    actions: ExternalLettingUIActionModel,
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()) {
        // The gallery page index lives here, and Gallery reads it through a lambda. Video, virtual
        // viewing and floor plans are switched off with null URLs and empty handlers.
        val imagePosition = remember { mutableIntStateOf(0) }
        model.gallery?.let { images ->
            Gallery(
                images = images,
                onOpenFullscreenGallery = actions.onOpenFullscreenGallery,
                currentPosition = { imagePosition.intValue },
                onPositionChanged = { imagePosition.intValue = it },
                videoUrl = null,
                virtualViewingUrl = null,
                floorPlanUrls = null,
                onFloorPlan = {},
                onVirtualViewing = {},
                onVideo = {},
            )
        }
        // Either Hide or Show with the cost entry whose explanation is on screen. The Prices
        // callback sets Show, and both dismissal paths set it back to Hide.
        var sheetState by remember { mutableStateOf<ExternalInfoSheet>(ExternalInfoSheet.Hide) }
        // With skipPartiallyExpanded = false the sheet may rest half open as well as fully
        // expanded.
        val sheetModalState = rememberModalBottomSheetState(
            skipPartiallyExpanded = false,
        )
        // Reset the info sheet once the bottom sheet has been hidden
        LaunchedEffect(Unit) {
            // Keyed on Unit, this collector runs for as long as the content stays composed.
            // distinctUntilChanged makes it react once per move into Hidden rather than on every
            // snapshot. The first value is Hidden, which writes Hide while the state is already
            // Hide.
            snapshotFlow { sheetModalState.currentValue }
                .distinctUntilChanged()
                .filter { it == SheetValue.Hidden }
                .collect {
                    // The sheet button only calls hide(), which leaves sheetState unchanged. This
                    // write is what takes the sheet out of composition after that animation.
                    sheetState = ExternalInfoSheet.Hide
                }
        }
        // Binding the delegated var to a local val lets the Show branch smart-cast and read its
        // info.
        when (val pSheetState = sheetState) {
            is ExternalInfoSheet.Show -> pSheetState.info.let { info ->
                ModalBottomSheet(
                    onDismissRequest = {
                        sheetState = ExternalInfoSheet.Hide
                    },
                    sheetState = sheetModalState,
                    dragHandle = { BottomSheetDefaults.DragHandle() },
                    containerColor = FinnTheme.colors.bgPrimary,
                ) {
                    // Applies NMPTheme around the sheet content, which reads WarpTheme colours and
                    // dimensions.
                    NMPTheme {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(WarpTheme.colors.background.default)
                                .padding(horizontal = WarpTheme.dimensions.space2)
                                .safeDrawingPadding(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // A 48 dp circle on the subtle background, holding the info icon as
                            // the sheet's header mark.
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .background(WarpTheme.colors.background.subtle, CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                WarpIcon(
                                    modifier = Modifier,
                                    icon = WarpIconResources.info,
                                    tint = WarpTheme.colors.icon.default,
                                )
                            }

                            WarpText(
                                modifier = Modifier.padding(top = WarpTheme.dimensions.space3),
                                text = info.title,
                                style = WarpTextStyle.Title3,
                                textAlign = TextAlign.Center,
                            )

                            WarpText(
                                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                                text = info.description,
                                style = WarpTextStyle.Body,
                                textAlign = TextAlign.Center,
                            )

                            // hide() suspends while the sheet animates away, so the click launches
                            // it in a scope tied to the sheet's composition.
                            val coroutineScope = rememberCoroutineScope()
                            WarpButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        top = WarpTheme.dimensions.space2,
                                        bottom = WarpTheme.dimensions.space2,
                                    ),
                                text = stringResource(R.string.realestate_itempage_rent_info_button),
                                onClick = {
                                    coroutineScope.launch {
                                        // Animates the sheet closed. The Hidden collector above
                                        // then resets sheetState.
                                        sheetModalState.hide()
                                    }
                                },
                                style = WarpButtonStyle.Primary,
                            )
                        }
                    }
                }
            }

            // Nothing is drawn while no entry is selected.
            ExternalInfoSheet.Hide -> {}
        }

        // Shows the listing state. model.isDisposed is passed as rentedOut, next to the ad's
        // active flag from the metadata.
        NMPTheme {
            LettingState(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                rentedOut = model.isDisposed,
                active = model.meta.isActive,
            )
        }
        // The null check lets model.profile be passed as a non-null value. The banner's two
        // actions map to the primary and secondary letting callbacks.
        if (model.profile != null) {
            QasaBanner(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                ui = model.profile,
                onPrimaryActionClicked = actions.lettingPrimaryAction,
                onContractActionClicked = actions.lettingSecondaryAction,
            )
        }

        // The safe call covers a missing profile and missing info URLs in one check.
        if (model.profile?.infoUrls != null) {
            UsefulLinks(
                modifier = Modifier
                    .padding(top = WarpDimensions.space3)
                    .padding(horizontal = WarpDimensions.space2),
                ui = model.profile,
                onClick = actions.openLink,
            )
        }

        // The title fills the width. The address button below uses a smaller horizontal padding
        // than the other sections.
        model.title?.let {
            Title(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2)
                    .fillMaxWidth(),
                ui = it,
            )
        }

        model.address?.let {
            AddressButton(
                modifier = Modifier.padding(horizontal = WarpDimensions.space1),
                address = it,
                onClick = actions.openAddress,
            )
        }

        // Groups prices, a divider, the key info and the size description so they sit together in
        // one column.
        Column(Modifier.fillMaxWidth()) {
            // Tapping a cost entry's info icon stores that entry as Show, which opens the bottom
            // sheet on the next composition.
            Prices(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                price = model.price,
                onPropertiesActionClick = {
                    sheetState = ExternalInfoSheet.Show(it)
                }
            )

            HorizontalDivider(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                color = WarpTheme.colors.background.subtle,
            )

            // Key info block; its linked tap goes to actions.onLinkClicked.
            Div(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                div = model.div,
                onLinkedClicked = actions.onLinkClicked
            )

            // The size description is shown only when present. It is drawn as HTML so links inside
            // it can be tapped.
            model.size.description?.let {
                Column(modifier = Modifier.padding(top = WarpDimensions.space1)) {
                    Text(
                        text = stringResource(no.fenrivex.realestate.R.string.size_description),
                        modifier = Modifier.padding(top = WarpDimensions.space05),
                        style = FinnTheme.typography.title3Strong,
                        color = FinnTheme.warpColors.text.default,
                    )
                    HtmlText(
                        modifier = Modifier.padding(top = WarpDimensions.space1),
                        text = it,
                        style = no.fenrivex.dna.R.style.FinnType_Body
                    )
                }
            }
        }

        // Facilities are shown only when the list is non-null and non-empty. The divider after
        // them is drawn only in that case, so no stray line appears without facilities.
        if (model.facilities.isNotNullOrEmpty()) {
            FinnTheme {
                Facilities(
                    modifier = Modifier
                        .padding(top = FinnTheme.dimensions.paddingMedium)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .fillMaxWidth(),
                    facilities = model.facilities,
                )
            }
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = WarpDimensions.space2),
                color = WarpTheme.colors.background.subtle,
            )
        }

        // The listing description is plain text under a fixed heading.
        model.description?.let {
            Column(
                modifier = Modifier
                    .padding(top = WarpDimensions.space1)
                    .padding(horizontal = WarpDimensions.space2)
            ) {
                Text(
                    text = stringResource(R.string.realestate_itempage_description_title),
                    modifier = Modifier.padding(top = WarpDimensions.space05),
                    style = FinnTheme.typography.title3Strong,
                    color = FinnTheme.warpColors.text.default,
                )
                Text(
                    modifier = Modifier.padding(top = WarpDimensions.space1),
                    text = it,
                    style = FinnTheme.typography.body,
                    color = FinnTheme.warpColors.text.default,
                )
            }
        }

        // Builds the viewings view model from the list and the calendar action. Keying remember on
        // those two values rebuilds it when either changes, not on every recomposition. The
        // bordered box is padded on the inside as well as the outside.
        model.viewings?.let { viewingNoteDataList: List<Viewing> ->
            val viewingsViewModel = remember(viewingNoteDataList, actions.createCalendarEvent) {
                ViewingsViewModel(
                    viewingNoteDataList.toViewingItemData(),
                    null,
                    null,
                    actions.viewingLinkAction,
                    actions.createCalendarEvent,
                    model.meta?.adId ?: 0L,
                    false,
                    model.pulseVertical,
                )
            }
            NMPTheme {
                Viewings(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2)
                        .border(
                            WarpDimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            WarpTheme.shapes.roundedMedium,
                        )
                        .padding(WarpDimensions.space2),
                    viewingData = viewingsViewModel,
                )
            }
        }

        // The map appears only when a location exists. Its model is remembered against the whole
        // listing model, so a new model instance creates a new MapModel.
        model.location?.let { location ->
            val mapModel = remember(model) {
                MapModel(model.meta.adId, location, actions.openMap, true, null)
            }
            MapView(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .fillMaxWidth(),
                mapModel = mapModel,
            )
        }

        // Neighborhood profile, drawn only when present, with the same pulseVertical value as the
        // viewings.
        model.neighborhoodProfile?.let {
            NeighborhoodProfile(
                modifier = Modifier.padding(top = WarpDimensions.space3),
                profile = it,
                pulseVertical = model.pulseVertical,
            )
        }

        // Metadata always closes the page. It is given only the report-ad and open-URL actions,
        // wrapped in its own action type.
        Metadata(
            modifier = Modifier.padding(top = WarpDimensions.space2),
            viewModel = model.meta,
            actions = MetadataActionsUI(
                openReportAdScreen = actions.openReportAdScreen,
                openUrl = actions.openUrl,
            )
        )
    }
}

/**
 * Draws a bordered card with a heading and one link button per entry of infoUrls, in list order.
 * Each tap passes that entry's url to onClick. An empty list gives a card with only the heading.
 */
@Composable
private fun UsefulLinks(
    modifier: Modifier = Modifier,
    ui: LettingExternalProfileUI,
    onClick: (url: String) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(FinnTheme.warpColors.background.default, FinnTheme.shapes.roundedCornerSmall)
            .border(
                width = WarpDimensions.borderWidth1,
                color = FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall,
            ),
    ) {
        // Uses the profile's own heading when it has one, and otherwise a shared default string
        // resource.
        Text(
            modifier = Modifier
                .padding(top = WarpDimensions.space2)
                .padding(horizontal = WarpDimensions.space2),
            text = ui.infoTitle ?: stringResource(no.fenrivex.adlinks.R.string.useful_links_heading),
            style = FinnTheme.typography.title3Strong,
            color = FinnTheme.warpColors.text.default,
        )

        Column(
            modifier = Modifier
                .padding(horizontal = WarpDimensions.space2)
                .padding(top = WarpDimensions.space15, bottom = WarpDimensions.space2),
        ) {
            ui.infoUrls.forEach { info ->
                LinkButton(Modifier, info.title, false) {
                    onClick(info.url)
                }
            }
        }
    }
}

/**
 * Draws the key info block at full width. The tablet flag is read from AppEnvironment on each
 * composition, so KeyInfo gets the layout for the current device type.
 */
@Composable
fun Div(modifier: Modifier = Modifier, div: KeyInfoModel, onLinkedClicked: () -> Unit) {
    KeyInfo(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        ui = div,
        isTablet = AppEnvironment.isTablet(),
        onLinkedClicked = onLinkedClicked,
    )
}

/**
 * Embeds a platform TextView because the text is HTML that must show tappable links. factory runs
 * once per view and applies style, so a later change to style does not reach an existing view.
 * update parses the HTML into the view's text.
 */
@Composable
fun HtmlText(modifier: Modifier = Modifier, text: String, @StyleRes style: Int = no.fenrivex.dna.R.style.FinnType_Body) {
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = { context ->
            TextView(context).apply {
                // Applies the given text appearance style resource to the TextView.
                setTextAppearance(style)
                // LinkMovementMethod is what lets the link spans in the parsed HTML respond to
                // taps. Without it, links render but cannot be tapped.
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        update = {
            it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
            it.removeUrlUnderlines()

        }
    )
}
