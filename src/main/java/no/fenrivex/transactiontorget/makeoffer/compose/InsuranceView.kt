/*
 * Renders the insurance step of the make-offer flow, where the buyer can pick zero or more
 * insurance products and accept their terms. InsuranceContent reads the view model and shows
 * either an error layout or InsuranceContentView, with the view model's methods wired in as
 * callbacks. InsuranceContentView builds a lazy list: a header and shipping-provider info box,
 * then one InsuranceProviderView card per option, then a terms block. Selection state lives in
 * InsurancePageState from the view model; the views only read it and report taps back through the
 * callbacks, which then invalidate the page so it redraws.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch
import no.fenrivex.android.Flavor
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.InsuranceSections
import no.fenrivex.transactiontorget.makeoffer.api.MoreInfo
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.compose.states.InsurancePageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.ralrizo.search.commons.SearchKey

/**
 * Preview of the insurance step inside MakeOfferScreen at step 5, fed with sample page data from
 * MakeOfferPageDataProvider; every callback is a no-op and the ad id is empty.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun InsuranceContentPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) pageData: MakeOfferPageData
) {
    NMPTheme {
        MakeOfferScreen(
            onClosePressed = {},
            onBackPressed = {},
            onNextPressed = {},
            totalPriceClicked = {},
            currentStep = 5,
            resetProgress = false,
            nextButtonTitle = pageData.getShippingProviderViewButtonTitle(false),
            hideBackButton = false,
        ) {
            // A fresh InsurancePageState has no selected products, so the terms block at the end
            // of the list is not drawn in this preview.
            InsuranceContentView(
                onInsuranceSelected = {},
                insurancePageState = InsurancePageState(),
                sections = pageData.insurance?.sections,
                invalidateInsurancePage = {},
                adId = "",
                trackPulseEvent = {},
                onCheckedTermsAndConditions = {}
            )
        }
    }
}

/**
 * Chooses between the error layout and the insurance list, based on the view model's isError flag;
 * onClosePressed is used as the error button action for every error code except a sold ad.
 */
@Composable
fun InsuranceContent(viewModel: MakeOfferScreenViewModel, modifier: Modifier = Modifier, onClosePressed: () -> Unit) {
    val insurancePageState = viewModel.insurancePageState
    // Reading value from collectAsState subscribes this composable to the state flow, so it
    // recomposes whenever the view model emits a new state.
    val state = viewModel.state.collectAsState().value
    val context = LocalContext.current

    // hideNextButtonAndProgressBar is called on every composition that passes through this branch,
    // not only the first, because it runs directly in the composable body.
    if (viewModel.isError) {
        viewModel.hideNextButtonAndProgressBar()
        // When isError is true but the state is not State.Error, nothing is drawn here; only the
        // next button and progress bar are hidden.
        if (state is State.Error) {
            val errorData = getErrorData(viewModel.errorCode)
            ErrorLayout(
                errorData = errorData,
                modifier = modifier,
                onButtonClick = {
                    if (viewModel.errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                        context.getNavigator().set(context = context, screen = GlobalScreens.SearchList(
                            params = emptyMap(),
                            searchKey = SearchKey.SEARCH_ID_BAP_COMMON
                        ))
                    } else {
                        onClosePressed()
                    }
                }
            )
        }
    } else {
        // If makeOfferPageData is null, calling toString on the null adId passes the text "null"
        // as the ad id to tracking.
        InsuranceContentView(
            onInsuranceSelected = viewModel::onInsuranceSelected,
            insurancePageState = insurancePageState,
            sections = viewModel.makeOfferPageData?.insurance?.sections,
            invalidateInsurancePage = viewModel::invalidateInsurancePage,
            adId = viewModel.makeOfferPageData?.adId.toString(),
            trackPulseEvent = viewModel::trackPulseEvent,
            onCheckedTermsAndConditions = viewModel::onCheckedTermsAndConditions,
            modifier = modifier
        )
    }
}

/**
 * One line of coverage text led by a small check icon, top-aligned so that text wrapping onto
 * several lines keeps the icon at the first line.
 */
@Composable
fun CoverageItem(item: String) {
    Row(
        modifier = Modifier
            .padding(end = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WarpIcon(
            icon = WarpIconResources.check,
            tint = WarpTheme.colors.icon.primary,
            size = WarpTheme.dimensions.icon.small,
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))
        WarpText(text = item, style = WarpTextStyle.Body)
    }
}

/**
 * Sunken, rounded info box with a bold title and body text. A null info still draws the box, with
 * both texts empty.
 */
@Composable
fun InsuranceFromShippingProviderView(info: MoreInfo?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius4))
            .background(WarpTheme.colors.surface.sunken)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = info?.title ?: "",
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier.semantics {
                // Marks the title as a heading for accessibility services, so screen reader users
                // can jump to it.
                heading()
            }
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
        WarpText(text = info?.text ?: "", style = WarpTextStyle.Body)
    }
}

/**
 * Selectable card for one insurance option. An option counts as selected when its product is in
 * insurancePageState.selectedProducts, so two options that share a product show as selected
 * together.
 */
@Composable
fun InsuranceProviderView(option: Option, insurancePageState: InsurancePageState, onInsuranceSelected: (Option) -> Unit) {
    // Selected cards get the thicker borderWidth2 in the primary border colour; unselected cards
    // use borderWidth1 in the default colour.
    val selected = insurancePageState.selectedProducts.contains(option.product)
    Row(
        modifier = Modifier
            .background(WarpTheme.colors.background.default, WarpTheme.shapes.roundedMedium)
            .fillMaxWidth()
            .border(if (selected) WarpTheme.dimensions.borderWidth2 else WarpTheme.dimensions.borderWidth1,
                if (selected) WarpTheme.colors.border.primary else WarpTheme.colors.border.default,
                WarpTheme.shapes.roundedMedium)
            .clip(WarpTheme.shapes.roundedMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WarpCheckbox(
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space2),
            label = {
                Column(
                    modifier = Modifier
                        .padding(start = WarpTheme.dimensions.space1,
                            top = WarpTheme.dimensions.space2,
                            end = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title and the subtext-plus-logo group each take weight 1f, so they split
                    // the row width evenly and the title wraps at up to three lines instead of
                    // pushing the logo out.
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        WarpText(
                            text = option.title,
                            style = WarpTextStyle.BodyStrong,
                            modifier = Modifier.weight(1f),
                            maxLines = 3
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                , horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically
                        ) {
                            WarpText(
                                text = option.subText ?: "",
                                style = WarpTextStyle.Body,
                                modifier = Modifier.padding(end = WarpTheme.dimensions.space1)
                            )
                            // weight with fill = false lets the logo shrink to fit the space left
                            // after the subtext, without stretching to fill its share. The option
                            // name is used as its content description.
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_tillit_logo),
                                contentDescription = option.name,
                                modifier = Modifier.weight(1f, fill = false))
                        }
                    }
                    // priceString may contain HTML tags, so it goes through TextWithHtmlTags
                    // rather than plain text; a null price draws as empty text.
                    TextWithHtmlTags(text = option.priceString ?: "")
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                    CoverageItem(item = option.text)
                }
            },
            selected = selected,
            contentDescription = "",
            onCheckedChange = {
                onInsuranceSelected(option)
            }
        )
    }
}

/**
 * Lazy list for the insurance step. Besides forwarding a selection, every card tap invalidates the
 * page and scrolls to the final list item, which is the terms block.
 */
@Composable
fun InsuranceContentView(
    modifier: Modifier = Modifier,
    onInsuranceSelected: (Option) -> Unit,
    insurancePageState: InsurancePageState,
    sections: InsuranceSections?,
    invalidateInsurancePage: () -> Unit,
    adId: String,
    trackPulseEvent: (PulseEvent) -> Unit,
    onCheckedTermsAndConditions: (Boolean) -> Unit
) {
    val lazyListState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the step-five view event is tracked once each time this view enters
    // composition, not on every recomposition.
    LaunchedEffect(key1 = Unit) {
        trackPulseEvent(TransactionJourneyTorgetTracking.trackViewStepFive(adId))
    }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = WarpTheme.dimensions.space2),
        state = lazyListState,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header and the info box share one lazy item, so they always scroll as a single block
        // above the options.
        item {
            Header(title = sections?.head?.title ?: "", text = sections?.head?.text ?: "")

            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            InsuranceFromShippingProviderView(info = sections?.moreInfo)
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        }

        // A null sections, providers or options list gives an empty persistent list, leaving only
        // the header item and the terms item.
        items(sections?.providers?.options?.toPersistentList() ?: persistentListOf()) { item ->
            InsuranceProviderView(option = item, insurancePageState, onInsuranceSelected = {
                onInsuranceSelected(it)
                invalidateInsurancePage()
                scope.launch {
                    // The list always has a header item and a terms item, so totalItemsCount is at
                    // least 2 and the index is never negative. With 3 options, 5 items give index
                    // 4, the terms block.
                    lazyListState.scrollToItem(lazyListState.layoutInfo.totalItemsCount - 1)
                }
            })
        }

        item {
            // Terms show only when at least one product is selected and terms text exists; the
            // null check lets Kotlin smart-cast sections and terms in the lines below.
            if (insurancePageState.selectedProducts.isNotEmpty() && sections?.terms?.textWithLinks != null) {
                val textWithLinks = sections.terms.textWithLinks
                Column(
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // When the terms carry a consent, the text is the label of a checkbox that
                    // must be ticked; without a consent the same linked text is shown on its own,
                    // with no checkbox.
                    if (sections.terms.consent != null) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            WarpCheckbox(
                                modifier = Modifier.padding(end = WarpTheme.dimensions.space2),
                                selected = insurancePageState.hasAcceptedTermsAndConditions,
                                contentDescription = "",
                                label = {
                                    TextViewWithLink(
                                        text = textWithLinks.text,
                                        links = textWithLinks.links.toPersistentList(),
                                        textStyle = WarpTextStyle.Detail
                                    ) {
                                        // Only tracked in the Tori flavor
                                        if ("tori" != Flavor.FINN.value && "tori" == Flavor.TORI.value) {
                                            trackPulseEvent(TransactionJourneyTorgetTracking.trackClickToriInsuranceTermsAndCondition(adId))
                                        }
                                    }
                                },
                                onCheckedChange = {
                                    onCheckedTermsAndConditions(!insurancePageState.hasAcceptedTermsAndConditions)
                                })
                        }
                    } else {
                        TextViewWithLink(
                            text = textWithLinks.text,
                            links = textWithLinks.links.toPersistentList(),
                            textStyle = WarpTextStyle.Detail
                        ) {
                            // Only tracked in the Tori flavor
                            if ("tori" != Flavor.FINN.value && "tori" == Flavor.TORI.value) {
                                trackPulseEvent(TransactionJourneyTorgetTracking.trackClickToriInsuranceTermsAndCondition(adId))
                            }
                        }
                    }
                    // An error message is drawn in the negative colour only when isError is set
                    // and errorMessage is non-null, and only while the terms block itself is
                    // visible.
                    if (insurancePageState.isError) {
                        insurancePageState.errorMessage?.let {
                            WarpText(
                                text = it,
                                style = WarpTextStyle.Detail,
                                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                                color = WarpTheme.colors.text.negative)
                        }
                    }
                }
            }
        }
    }
}
