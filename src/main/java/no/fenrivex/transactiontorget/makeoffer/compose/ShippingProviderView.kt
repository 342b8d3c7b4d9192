/*
 * Shows the shipping-provider step of the make-offer flow: a list of shipping options the user
 * picks from, or an error screen. ShippingProviderViewContent reads the view model, logs a view
 * event, and chooses between ErrorLayout and ShippingProviderViewSuccess.
 * ShippingProviderViewSuccess builds a lazy list with a header, an optional reward banner and one
 * ProviderItem card per option. Page state flows down to mark the chosen option, service point and
 * reward. User choices flow back up through callbacks, which here are view model method
 * references.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.getBrandLogoIconResource
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.compose.TextWithIconPlaceholder
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint
import no.fenrivex.transactiontorget.makeoffer.api.ShippingSections
import no.fenrivex.transactiontorget.makeoffer.bottomsheet.AvailableServicePointsBottomSheetFragment
import no.fenrivex.transactiontorget.makeoffer.bottomsheet.AvailableServicePointsData
import no.fenrivex.transactiontorget.makeoffer.compose.states.ShippingProviderPageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.ralrizo.search.commons.SearchKey

/**
 * Reads everything from the view model and only wires callbacks. The error flag and the collected
 * screen state decide together whether the error layout or the option list is drawn.
 */
@Composable
fun ShippingProviderViewContent(
    modifier: Modifier = Modifier,
    viewModel: MakeOfferScreenViewModel,
    onClosePressed: () -> Unit
) {
    val pageState = viewModel.shippingProviderPageState
    // Collecting the state flow makes this composable recompose on each emission. The value is
    // only used to check for State.Error.
    val screenState = viewModel.state.collectAsState().value
    val context = LocalContext.current

    // Keyed on the view model, so the step-four view event is sent once when this view enters
    // composition with that instance, not on every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.trackPulseEvent(
            TransactionJourneyTorgetTracking.trackViewStepFour(viewModel.adId.toString())
        )
    }

    // When isError is true but the collected state is not State.Error, only the hide call runs and
    // nothing is drawn for this step.
    if (viewModel.isError) {
        // Runs during composition, so it is called again on every recomposition while the error
        // branch is active.
        viewModel.hideNextButtonAndProgressBar()
        if (screenState is State.Error) {
            ErrorLayout(
                modifier,
                errorData = getErrorData(errorCode = viewModel.errorCode)
            ) {
                // Only the sold-ad error code sends the user to the search list; a null code or
                // any other code closes the flow through onClosePressed.
                if (viewModel.errorCode != null && viewModel.errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                    // Navigates to the global search list with an empty parameter map and the
                    // common search id.
                    getNavigator(context).set(
                        context,
                        GlobalScreens.SearchList(
                            emptyMap(),
                            SearchKey.SEARCH_ID_BAP_COMMON
                        )
                    )
                } else {
                    onClosePressed.invoke()
                }
            }
        }
    } else {
        // The sections are null when either the page data or its shipping part is missing. In that
        // case the list shows only the header with empty strings.
        ShippingProviderViewSuccess(
            modifier = modifier,
            pageData = viewModel.makeOfferPageData?.shipping?.sections,
            onShippingProviderSelected = viewModel::onShippingProviderSelected,
            shippingProvidePageState = pageState,
            onDoorDeliveryChecked = viewModel::onDoorDeliveryChecked,
            onServicePointSelected = viewModel::onServicePointSelected,
            onRewardSelected = viewModel::onRewardsSelected
        )
    }
}

/**
 * Shows the option list inside MakeOfferScreen at step 4, using provider-supplied page data, no-op
 * callbacks and a default page state, so no option starts selected.
 */
@Preview(showBackground = true, backgroundColor = 0x00FFFFFF)
@Composable
fun ShippingProviderViewContentPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) pageData: MakeOfferPageData
) {
    NMPTheme {
        MakeOfferScreen(
            onClosePressed = {},
            onBackPressed = {},
            onNextPressed = {},
            totalPriceClicked = {},
            currentStep = 4,
            resetProgress = false,
            nextButtonTitle = pageData.getSummaryViewNextButtonTitle(false),
            hideBackButton = false,
        ) {
            ShippingProviderViewSuccess(
                pageData = pageData.shipping?.sections,
                onShippingProviderSelected = {},
                shippingProvidePageState = ShippingProviderPageState(),
                onDoorDeliveryChecked = {},
                onServicePointSelected = {},
                onRewardSelected = {}
            )
        }
    }
}

/**
 * Stateless apart from the scroll state. Every selection is reported through the callbacks, and
 * what appears selected comes only from shippingProvidePageState.
 */
@Composable
fun ShippingProviderViewSuccess(
    modifier: Modifier = Modifier,
    pageData: ShippingSections?,
    onShippingProviderSelected: (Option) -> Unit,
    shippingProvidePageState: ShippingProviderPageState,
    onDoorDeliveryChecked: (Boolean) -> Unit,
    onServicePointSelected: (SelectedServicePoint) -> Unit,
    onRewardSelected: (String) -> Unit
) {
    // Remembered so the scroll position survives recomposition of the list.
    val listState = rememberLazyListState()
    val context = LocalContext.current
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        state = listState,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is always the first item. A missing head or missing fields fall back to empty
        // title and text.
        item {
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            Header(
                title = pageData?.head?.title ?: "",
                text = pageData?.head?.text ?: ""
            )
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
        }

        val rewardsInfo = pageData?.rewards
        val rewardCenter = pageData?.rewardCenter

        // The reward banner appears only when both the rewards data and the reward center are
        // present; either one alone shows nothing.
        if (rewardsInfo != null && rewardCenter != null) {
            item {
                RewardBannerView(
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space4),
                    rewards = rewardsInfo,
                    rewardCenter = rewardCenter,
                    context = context,
                    onRewardSelected = onRewardSelected,
                    emphasizeTitle = rewardsInfo.hasApplicableRewards,
                    selectedReward = shippingProvidePageState.rewardId
                )
            }
        }

        val itemsDM = pageData?.providers?.options
        // The explicit pageData check lets the compiler smart-cast it inside the item lambda,
        // where pageData.actions is read. The one select action is shared by every option.
        if (pageData != null && itemsDM != null) {
            // The index is used only to build each card's test tag, for example RADIO_BUTTON_0 for
            // the first option.
            itemsIndexed(itemsDM.toPersistentList()) { index, option ->
                ProviderItem(
                    shippingOption = option,
                    action = pageData.actions.select,
                    index = index,
                    onShippingProviderSelected = onShippingProviderSelected,
                    shippingProvidePageState = shippingProvidePageState,
                    onDoorDeliveryChecked = onDoorDeliveryChecked,
                    onServicePointSelected = onServicePointSelected
                )
                // Added after every card, including the last, so the list ends with the same gap.
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            }
        }
    }
}

/**
 * Draws one option as a bordered radio card. When the option is selected, it also shows its
 * service-point picker and door-delivery checkbox, if the option has them.
 */
@Composable
fun ProviderItem(
    shippingOption: Option,
    action: Action?,
    index: Int,
    onShippingProviderSelected: (Option) -> Unit,
    shippingProvidePageState: ShippingProviderPageState,
    onDoorDeliveryChecked: (Boolean) -> Unit,
    onServicePointSelected: (SelectedServicePoint) -> Unit
) {
    // Selection is matched by product, so any option whose product equals the stored option's
    // product is drawn as selected.
    val isOptionSelected = shippingOption.product == shippingProvidePageState.shippingOption?.product
    val servicePointSection = shippingOption.servicePointsSection
    val doorDeliverySection = shippingOption.doorDeliverySection

    val itemBorderColor: Color
    val itemBorderWidth: Dp
    // A selected card gets the primary border colour and the thicker border width; others get the
    // default colour and the thinner width.
    if (isOptionSelected) {
        itemBorderColor = WarpTheme.colors.border.primary
        itemBorderWidth = WarpTheme.dimensions.borderWidth2
    } else {
        itemBorderColor = WarpTheme.colors.border.default
        itemBorderWidth = WarpTheme.dimensions.borderWidth1
    }
    val context = LocalContext.current
    // Merging descendants makes accessibility services treat the whole card, with its texts and
    // logo, as one node.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .border(itemBorderWidth, itemBorderColor, WarpTheme.shapes.roundedMedium)
            .clip(MaterialTheme.shapes.small)
            .semantics(mergeDescendants = true) {}
            .testTag("RADIO_BUTTON_${index}"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The radio's own text is empty because the label, texts and logo are drawn in the content
        // slot. A tap reports this option upward and does not change local state.
        WarpRadio(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            text = "",
            selectionState = isOptionSelected,
            onClick = {
                onShippingProviderSelected(shippingOption)
            },
            content = {
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val defaultTopPadding = WarpTheme.dimensions.space2
                    // The bottom padding shrinks from space2 to space1 only when a service-point
                    // or door-delivery block will be drawn under the texts, which needs both a
                    // section and the selected state.
                    val bottomPaddingOfTextBlock = if ((servicePointSection != null || doorDeliverySection != null) && isOptionSelected) {
                        WarpTheme.dimensions.space1
                    } else {
                        WarpTheme.dimensions.space2
                    }

                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = defaultTopPadding, bottom = bottomPaddingOfTextBlock),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        WarpText(text = shippingOption.title, style = WarpTextStyle.BodyStrong)
                        // A missing subtitle still draws an empty text line, so the spacing stays
                        // the same.
                        WarpText(text = shippingOption.subTitle ?: "", style = WarpTextStyle.Body)
                        TextWithHtmlTags(
                            text = shippingOption.text,
                            contentDescription = shippingOption.altText
                        )
                        // The delivery-time line is drawn only when the option provides an
                        // estimate.
                        shippingOption.estimatedDeliveryTime?.let { WarpText(text = it, style = WarpTextStyle.Body) }

                        servicePointSection?.let {
                            if (isOptionSelected) {
                                // Preselect the offered service point until the user has picked one
                                if (shippingProvidePageState.servicePoint == null) {
                                    onServicePointSelected(servicePointSection.selectedServicePoint)
                                }
                                // Remembered without keys, so the shown name is set once from the
                                // stored point or the offered point. After that it changes only
                                // through the bottom sheet callback, not when the page state
                                // changes elsewhere.
                                val selectedName = remember {
                                    mutableStateOf(
                                        shippingProvidePageState.servicePoint?.name
                                            ?: it.selectedServicePoint.name
                                    )
                                }
                                // Built from the current name so the spoken description matches
                                // the visible text.
                                val selectedServicePointDesc = stringResource(R.string.selected_service_point_desc, selectedName.value)
                                TextWithIconPlaceholder(
                                    text = selectedName.value,
                                    iconResource = WarpIconResources.edit,
                                    modifier = Modifier
                                        .padding(
                                            end = WarpTheme.dimensions.space2,
                                            bottom = WarpTheme.dimensions.space1
                                        )
                                        .clickable {
                                            // The sheet gets the section text, the available
                                            // points, the select action's text (empty when there
                                            // is no action) and the current name, so it can mark
                                            // the current choice.
                                            val fm = context.getFragmentManager()
                                            val bottomsheetFragment =
                                                AvailableServicePointsBottomSheetFragment
                                                    .newInstance(
                                                        availableServicePointsData = AvailableServicePointsData(
                                                            text = it.text,
                                                            availableServicePoints = it.availableServicePoints,
                                                            actionText = action?.text.orEmpty(),
                                                            selectedServicePoint = selectedName.value
                                                        )
                                                    )

                                            // Set after creation and before show. A pick updates
                                            // the local name first, so the card redraws with it,
                                            // and then reports the point upward.
                                            bottomsheetFragment.onServicePointSelected = { servicePoint ->
                                                selectedName.value = servicePoint.name
                                                onServicePointSelected(servicePoint)
                                            }

                                            // Shown with an empty fragment tag.
                                            bottomsheetFragment.show(fm, "")
                                        }
                                        .clearAndSetSemantics {
                                            role = Role.Button
                                            contentDescription = selectedServicePointDesc
                                        }
                                        .testTag("SELECTED_SERVICE_POINT")
                                )
                            }
                        }
                        doorDeliverySection?.let {
                            if (isOptionSelected) {
                                // Starts from the section's isChecked value and then keeps the
                                // user's toggles for as long as this card stays in composition.
                                val checkBoxState = remember { mutableStateOf(it.doorDeliveryCheckBox.isChecked) }
                                // Reports the current value on every composition, so the parent
                                // receives the initial checked state even if the user never taps
                                // the box.
                                onDoorDeliveryChecked(checkBoxState.value)
                                WarpCheckbox(
                                    modifier = Modifier.padding(
                                        top = WarpTheme.dimensions.space1,
                                        bottom = WarpTheme.dimensions.space2
                                    ),
                                    label = it.doorDeliveryCheckBox.text,
                                    checked = checkBoxState.value,
                                    onCheckedChange = {
                                        checkBoxState.value = !checkBoxState.value
                                        onDoorDeliveryChecked(checkBoxState.value)
                                    }
                                )
                            }
                        }
                    }

                    // A logo is drawn only when a brand icon resource exists for the option's
                    // name; otherwise the row holds only the texts.
                    getBrandLogoIconResource(shippingOption.name)?.let {
                        Image(
                            imageVector = ImageVector.vectorResource(id = it),
                            contentDescription = stringResource(R.string.brand_logo_content_desc, shippingOption.name),
                            modifier = Modifier
                                .height(WarpTheme.dimensions.space6)
                                .padding(start = WarpTheme.dimensions.space1),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
        )

        // The optional sub-text is drawn as a full-width strip under the radio row, inside the
        // card border, on the subtle background colour.
        shippingOption.subText?.let { subText ->
            Row(
                modifier = Modifier
                    .background(WarpTheme.colors.background.subtle)
                    .padding(
                        start = WarpTheme.dimensions.space7,
                        top = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space1
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                WarpText(text = subText, style = WarpTextStyle.Caption)
            }
        }
    }
}
