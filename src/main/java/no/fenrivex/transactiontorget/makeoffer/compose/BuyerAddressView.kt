/*
 * Renders the buyer delivery-address step of a make-offer flow with Jetpack Compose, reading all
 * of its data from MakeOfferScreenViewModel. BuyerAddressViewContent picks one of four screens: an
 * error layout, a no-shipping-provider screen, an autocomplete address form or a manual address
 * form. Both forms show the saved address with an edit button when buyer info or a buyer address
 * is available, otherwise input fields, and both can end with a remember-me checkbox. Input flows
 * back through remembered view-model callbacks, and dropdown or field changes also call
 * invalidateBuyerDetailsPage. Texts come from makeOfferPageData sections, and each falls back to
 * an empty string when any link in its chain is null.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.getSuccessOrNull

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.common.HouseholdField
import no.fenrivex.transactiontorget.common.FloorNumberField
import no.fenrivex.transactiontorget.common.PostalCodeField
import no.fenrivex.transactiontorget.common.StreetAddressField
import no.fenrivex.transactiontorget.common.StreetNameField
import no.fenrivex.transactiontorget.common.StreetNumberField
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.ShippingSections
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.ralrizo.search.commons.SearchKey

/**
 * Shows the screen for when no shipping provider is available: a header and an illustration, then
 * a secondary button that runs onTryAnotherAddress and a primary button that runs onClose. Each
 * text is read through safe calls on sections, so a null sections, head or actions object gives
 * empty strings rather than a crash.
 */
@Composable
internal fun NoShippingProviderView(
    scrollState: ScrollState,
    onTryAnotherAddress: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    sections: ShippingSections?,
) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .verticalScroll(scrollState)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        Header(
            title = sections?.head?.title ?: "",
            text = sections?.head?.text ?: "",
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.no_shipping_providers),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space8),
        )

        Spacer(modifier = Modifier.weight(1f))

        WarpButton(
            style = WarpButtonStyle.Secondary,
            text = sections?.actions?.back?.text ?: "",
            onClick = onTryAnotherAddress,
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
        )
        WarpButton(
            style = WarpButtonStyle.Primary,
            text = sections?.actions?.close?.text ?: "",
            onClick = { onClose() },
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
        )
    }
}

/**
 * Chooses the screen in a fixed priority: an error comes first, then the no-shipping-provider
 * case, then the autocomplete or manual form. The ScrollState is remembered here, so the same
 * instance is passed to whichever branch is shown.
 */
@Composable
fun BuyerAddressViewContent(
    viewModel: MakeOfferScreenViewModel,
    modifier: Modifier = Modifier,
    onClosePressed: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val buyerDetailsState = viewModel.buyerDetailsState
    // Reading .value from collectAsState subscribes this composable to the state flow, so it
    // recomposes whenever the view model emits a new State.
    val state = viewModel.state.collectAsState().value
    val context = LocalContext.current

    if (viewModel.isError) {
        // This call sits directly in composition, so it runs again on every recomposition while
        // isError is true.
        viewModel.hideNextButtonAndProgressBar()
        // If isError is true but the collected state is not State.Error, this branch draws
        // nothing.
        if (state is State.Error) {
            ErrorLayout(
                errorData = getErrorData(viewModel.errorCode),
                onButtonClick = remember(viewModel, context, onClosePressed) {
                    {
                        // Every error code other than AD_IS_SOLD just closes the flow. A sold ad
                        // instead navigates to the search list with empty params and the
                        // SEARCH_ID_BAP_COMMON key.
                        if (viewModel.errorCode != ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                            onClosePressed()
                        } else {
                            context.getNavigator().set(
                                context,
                                GlobalScreens.SearchList(
                                    params = mapOf(),
                                    searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
                                ),
                            )
                        }
                    }
                },
                modifier = modifier,
            )
        }
    } else if (buyerDetailsState.noShippingProvider) {
        // The no-shipping-provider texts come from shipping.sections, while both address forms
        // below read deliveryPage.sections instead.
        NoShippingProviderView(
            scrollState = scrollState,
            onTryAnotherAddress = remember(viewModel) { viewModel::onTryAnotherAddressClicked },
            onClose = onClosePressed,
            modifier = modifier,
            sections = viewModel.makeOfferPageData?.shipping?.sections,
        )
    } else {
        // Both forms get the same two callbacks: dropdown or field changes call
        // invalidateBuyerDetailsPage, and tracking goes to viewModel.trackPulseEvent.
        if (buyerDetailsState.isAddressAutoComplete) {
            AutoCompleteAddressView(
                modifier = modifier,
                scrollState = scrollState,
                viewModel = viewModel,
                onDropDownSelectedClicked = remember(viewModel) { viewModel::invalidateBuyerDetailsPage },
                trackPulseEvent = remember(viewModel) { { pulseEvent -> viewModel.trackPulseEvent(pulseEvent) } },
            )
        } else {
            ManualAddressView(
                modifier = modifier,
                scrollState = scrollState,
                viewModel = viewModel,
                onDropDownSelectedClicked = remember(viewModel) { viewModel::invalidateBuyerDetailsPage },
                trackPulseEvent = remember(viewModel) { { pulseEvent -> viewModel.trackPulseEvent(pulseEvent) } },
            )
        }
    }
}

/**
 * Address form driven by search suggestions. The street name comes first, then the street number,
 * and then floor and household when the view model asks for them. City and postal code appear as
 * read-only text once the street number is valid.
 */
@Composable
private fun AutoCompleteAddressView(
    modifier: Modifier,
    scrollState: ScrollState,
    viewModel: MakeOfferScreenViewModel,
    onDropDownSelectedClicked: () -> Unit,
    trackPulseEvent: (PulseEvent) -> Unit,
) {
    // Each StateFlow is collected here so that new suggestions or search text recompose the form.
    // Plain properties such as availableFloors and selectedFloor are read directly.
    val streetNames = viewModel.streetNames.collectAsState()
    val buyerDetailsState = viewModel.buyerDetailsState
    val streetNameSearchText = viewModel.streetNameSearchTextState.collectAsState()
    val streetNumberValues = viewModel.streetNumbers.collectAsState()
    val streetNumberSearchText = viewModel.streetNumberSearchTextState.collectAsState()
    val isStreetNameValid = buyerDetailsState.isStreetNameValid
    val availableFloors = viewModel.availableFloors
    val availableHouseholds = viewModel.availableHouseholds.collectAsState()
    val selectedFloor = viewModel.selectedFloor
    val selectedHousehold = viewModel.selectedHousehold
    val deliverySections =
        viewModel.makeOfferPageData?.deliveryPage?.sections
    val isBuyerInfoAvailable = buyerDetailsState.isBuyerInfoAvailable
    val isBuyerAddressAvailable = buyerDetailsState.isBuyerAddressAvailable
    val isStreetNumberValid = buyerDetailsState.isStreetNumberValid
    val isChecked = buyerDetailsState.rememberMe
    val shippingAddress = viewModel.shippingAddress

    // The Unit key makes this run once each time the view enters composition. Leaving and
    // re-entering it, for example after switching branches, sends the step-three view event again.
    LaunchedEffect(Unit) {
        trackPulseEvent(
            TransactionJourneyTorgetTracking.trackViewStepThree(viewModel.adId.toString()),
        )
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        Header(
            title = deliverySections?.head?.title ?: "",
            text = deliverySections?.head?.text ?: "",
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
        // The two branches render the same saved-address row, so either flag being true hides the
        // input fields. The fields are shown only when both flags are false.
        if (isBuyerInfoAvailable) {
            ShowSavedAddress(
                addressDetails = shippingAddress,
                title = deliverySections?.address?.actions?.title ?: "",
                editButtonTitle = deliverySections?.address?.actions?.change?.text ?: "",
                onEditAddressSelected = remember(viewModel) { viewModel::onEditAddressSelected },
            )
        } else if (isBuyerAddressAvailable) {
            ShowSavedAddress(
                addressDetails = shippingAddress,
                title = deliverySections?.address?.actions?.title ?: "",
                editButtonTitle = deliverySections?.address?.actions?.change?.text ?: "",
                onEditAddressSelected = remember(viewModel) { viewModel::onEditAddressSelected },
            )
        } else {
            StreetNameField(
                onStreetNameTextChange = remember(viewModel) { { viewModel.onStreetNameTextChange(it) } },
                onStreetNameDropDownValueSelected = remember(viewModel, onDropDownSelectedClicked) {
                    {
                        viewModel.onStreetNameDropDownValueSelected(it)
                        onDropDownSelectedClicked()
                    }
                },
                streetNames = streetNames.value,
                streetNameSearchText = streetNameSearchText.value,
                isError = buyerDetailsState.isStreetNameError,
            )

            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            // Street number input stays disabled until the street name is valid, which makes the
            // number depend on the chosen street.
            StreetNumberField(
                onStreetNumberTextChange = remember(viewModel) { { viewModel.onStreetNumberTextChange(it) } },
                onStreetNumberDropDownValueSelected = remember(viewModel, onDropDownSelectedClicked) {
                    {
                        viewModel.onStreetNumberDropDownValueSelected(it)
                        onDropDownSelectedClicked()
                    }
                },
                streetNumbersState = streetNumberValues.value,
                searchText = streetNumberSearchText.value,
                isEnabled = isStreetNameValid,
                isError = buyerDetailsState.isStreetNumberError,
            )
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            // Floor and household are shown only when showHouseholds is set. Both are enabled by a
            // valid street name, not by a valid street number.
            if (buyerDetailsState.showHouseholds) {
                FloorNumberField(
                    onFloorNumberSelected = remember(viewModel) { viewModel::onFloorNumberSelected },
                    enabled = isStreetNameValid,
                    availableFloors = availableFloors.toPersistentList(),
                    floor = selectedFloor,
                    isError = buyerDetailsState.isFloorNumberError,
                )
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
                HouseholdField(
                    onHouseholdSelected = remember(viewModel) { viewModel::onHouseholdSelected },
                    enabled = isStreetNameValid,
                    availableHouseholds = availableHouseholds.value.toPersistentList(),
                    household = selectedHousehold,
                    isError = buyerDetailsState.isApartmentNumberError,
                )
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            }
            // The combined city and postal code text is shown only after a valid street number has
            // been chosen.
            if (isStreetNumberValid) {
                CityAndPostalCodeField(cityAndPostalCode = viewModel.cityPostalCode)
            }
        }
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        // The checkbox is independent of the branch above, so it can appear below a saved address
        // as well as below the input fields.
        if (buyerDetailsState.showRememberMe) {
            RememberMe(
                rememberMe = isChecked,
                onRememberClicked = remember(viewModel) { viewModel::onRememberClicked },
                rememberMeTitle = deliverySections?.checkBox?.saveAddress?.text ?: "",
            )
        }
    }
}

/**
 * Free-text address form. It shows a street address field and a postal-code field when their
 * states exist, and below them the city found for the postal code. It tracks the same step-three
 * view event as the autocomplete form.
 */
@Composable
private fun ManualAddressView(
    modifier: Modifier,
    scrollState: ScrollState,
    viewModel: MakeOfferScreenViewModel,
    onDropDownSelectedClicked: () -> Unit,
    trackPulseEvent: (PulseEvent) -> Unit,
) {
    val deliverySections =
        viewModel.makeOfferPageData?.deliveryPage?.sections
    val buyerDetailsState = viewModel.buyerDetailsState
    val isChecked = buyerDetailsState.rememberMe
    // Collected so that the city line updates as the postal-code lookup produces a result.
    val cityName = viewModel.cityFromPostalCode.collectAsState()
    val isBuyerInfoAvailable = buyerDetailsState.isBuyerInfoAvailable
    val isBuyerAddressAvailable = buyerDetailsState.isBuyerAddressAvailable
    val shippingAddress = viewModel.shippingAddress

    LaunchedEffect(Unit) {
        trackPulseEvent(
            TransactionJourneyTorgetTracking.trackViewStepThree(viewModel.adId.toString()),
        )
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        Header(
            title = deliverySections?.head?.title ?: "",
            text = deliverySections?.head?.text ?: "",
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
        if (isBuyerInfoAvailable) {
            ShowSavedAddress(
                addressDetails = shippingAddress,
                title = deliverySections?.address?.actions?.title ?: "",
                editButtonTitle = deliverySections?.address?.actions?.change?.text ?: "",
                onEditAddressSelected = remember(viewModel) { viewModel::onEditAddressSelected },
            )
        } else if (isBuyerAddressAvailable) {
            ShowSavedAddress(
                addressDetails = shippingAddress,
                title = deliverySections?.address?.actions?.title ?: "",
                editButtonTitle = deliverySections?.address?.actions?.change?.text ?: "",
                onEditAddressSelected = remember(viewModel) { viewModel::onEditAddressSelected },
            )
        } else {
            // The street address field is drawn only when addressState is non-null, and each
            // change triggers a page invalidation. The spacer after it is drawn either way.
            buyerDetailsState.addressState?.let {
                StreetAddressField(
                    state = it,
                    onValueChange = onDropDownSelectedClicked,
                )
            }
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))

            buyerDetailsState.postalCodeState?.let {
                // Text changes go to onPostalCodeTextChange, and onValueChange separately triggers
                // the page invalidation.
                PostalCodeField(
                    onPostalCodeTextChange = remember(viewModel) { { viewModel.onPostalCodeTextChange(it) } },
                    state = it,
                    onValueChange = onDropDownSelectedClicked,
                )
            }

            // The city line appears only when getSuccessOrNull yields a non-empty string. For any
            // other result both the spacer and the text are left out.
            cityName.value.getSuccessOrNull()?.let {
                if (it.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
                    WarpText(
                        text = it,
                        style = WarpTextStyle.CaptionStrong,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        if (buyerDetailsState.showRememberMe) {
            RememberMe(
                rememberMe = isChecked,
                onRememberClicked = remember(viewModel) { viewModel::onRememberClicked },
                rememberMeTitle = deliverySections?.checkBox?.saveAddress?.text ?: "",
            )
        }
    }
}

/**
 * Saved-address row between two dividers: an icon with a title and the address on the left, and a
 * quiet edit button on the right. The inner Row has weight 3 with fill = false and the button has
 * weight 1, so across 400dp of free width the button gets 100dp and the text group at most 300dp.
 */
@Composable
fun ShowSavedAddress(
    addressDetails: String,
    title: String,
    editButtonTitle: String,
    onEditAddressSelected: () -> Unit,
) {
    HorizontalDivider(
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = WarpTheme.dimensions.space1,
                vertical = WarpTheme.dimensions.space2,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .weight(3f, fill = false)
                .semantics(true) {},
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,

        ) {
            WarpIcon(
                icon = WarpIconResources.productNaBolagsProfil,
                tint = WarpTheme.colors.icon.subtle,
            )
            Column(
                modifier = Modifier
                    .padding(start = WarpTheme.dimensions.space2)
                    .semantics(true) {},
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    text = title,
                    style = WarpTextStyle.BodyStrong,
                )
                WarpText(
                    text = addressDetails,
                    style = WarpTextStyle.Body,
                )
            }
        }

        WarpButton(
            onClick = { onEditAddressSelected() },
            text = editButtonTitle,
            modifier = Modifier.weight(1f),
            style = WarpButtonStyle.Quiet,
        )
    }
    HorizontalDivider(
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
}

/**
 * Checkbox whose handler ignores the value the checkbox reports and sends the negation of
 * rememberMe instead. For example, rememberMe false sends true. The remember is keyed on
 * rememberMe, so the lambda is rebuilt whenever the value changes and never sends a stale
 * negation.
 */
@Composable
fun RememberMe(
    rememberMe: Boolean,
    onRememberClicked: (Boolean) -> Unit,
    rememberMeTitle: String,
) {
    WarpCheckbox(
        checked = rememberMe,
        onCheckedChange = remember(onRememberClicked, rememberMe) {
            { onRememberClicked(!rememberMe) }
        },
        label = rememberMeTitle,
        modifier = Modifier
            .padding(bottom = WarpTheme.dimensions.space15),
    )
}

/**
 * Shows the given city and postal code text as bold body text.
 */
@Composable
fun CityAndPostalCodeField(cityAndPostalCode: String) {
    WarpText(
        text = cityAndPostalCode,
        style = WarpTextStyle.BodyStrong,
    )
}

/**
 * Preview that renders MakeOfferScreen at step three with no-op callbacks and empty content,
 * themed with NMPTheme. Its page data comes from MakeOfferPageDataProvider, and only that data's
 * button title is used.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
fun NoShippingProviderViewPreview(
    @PreviewParameter(provider = MakeOfferPageDataProvider::class) pageData: MakeOfferPageData,
) {
    NMPTheme {
        MakeOfferScreen(
            onClosePressed = {},
            onBackPressed = {},
            onNextPressed = {},
            totalPriceClicked = {},
            currentStep = 3,
            resetProgress = false,
            nextButtonTitle = pageData.getShippingProviderViewButtonTitle(false),
            hideBackButton = false,
            content = { paddingValues -> },
        )
    }
}
