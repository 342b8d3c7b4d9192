/*
 * Renders the loaded shipping setup page as one vertically scrolling column, capped at 580 dp
 * wide. Texts and labels come from ShippingPageData, while live choices such as package size,
 * meetup, seller details, providers and sell-faster options are read from ShippingViewModel
 * fields. User actions leave either through the callback parameters or by direct calls to view
 * model methods. The address section switches between a saved address summary, autocomplete street
 * fields and a manual form, and shows only when sellerInfoState.shouldShowAddress is true.
 * Shipping providers and sell-faster options wait for both a valid package size and a valid
 * address, and the navigation row is always composed last.
 */
package no.fenrivex.recommerce.adinput.shipping.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.recommerce.adinput.shipping.data.ShippingPageData
import no.fenrivex.recommerce.adinput.shipping.page.components.CityAndPostalCode
import no.fenrivex.recommerce.adinput.shipping.page.components.DefaultBuyNow
import no.fenrivex.recommerce.adinput.shipping.page.components.HeaderView
import no.fenrivex.recommerce.adinput.shipping.page.components.ManualAddress
import no.fenrivex.recommerce.adinput.shipping.page.components.MeetUpView
import no.fenrivex.recommerce.adinput.shipping.page.components.NameAndPhoneNumberForm
import no.fenrivex.recommerce.adinput.shipping.page.components.NavigationView
import no.fenrivex.recommerce.adinput.shipping.page.components.OnboardingView
import no.fenrivex.recommerce.adinput.shipping.page.components.PackageSizesView
import no.fenrivex.recommerce.adinput.shipping.page.components.RememberAddress
import no.fenrivex.recommerce.adinput.shipping.page.components.SavedAddressInfo
import no.fenrivex.recommerce.adinput.shipping.page.components.SavedNameAndPhoneNumber
import no.fenrivex.recommerce.adinput.shipping.page.components.SellFaster
import no.fenrivex.recommerce.adinput.shipping.page.components.ShowProviders
import no.fenrivex.transactiontorget.common.FloorNumberField
import no.fenrivex.transactiontorget.common.HouseholdField
import no.fenrivex.transactiontorget.common.StreetNameField
import no.fenrivex.transactiontorget.common.StreetNumberField
import no.fenrivex.transactiontorget.common.TextViewWithLink

/**
 * Plain view model fields are read on every composition. StateFlow-backed ones are collected with
 * collectAsState inside the address branches, so those subscriptions exist only while their branch
 * is composed.
 */
@Composable
fun ShippingPageSuccess(
    viewModel: ShippingViewModel,
    data: ShippingPageData,
    onEditAddress: () -> Unit,
    onSizeSelected: (String) -> Unit,
    onProceedClicked: () -> Unit,
    onGoBackClicked: () -> Unit,
    onNoDeliveryAvailable: () -> Unit,
    onShippingProviderClicked: (String) -> Unit,
    onOptOutClicked: () -> Unit,
    onSellerPaysShippingClicked: () -> Unit,
    onBuyNowClicked: () -> Unit,
    onFreeShippingRewardClicked: () -> Unit,
    onEditNameAndPhoneNumber: () -> Unit,
    onFullNameChanged: (String) -> Unit,
    onShowOnboarding: () -> Unit,
    openExternalLink: (String) -> Unit,
) {
    // Remembered so the scroll position survives recomposition instead of resetting to the top.
    val scrollState = rememberScrollState()

    // These locals are snapshots taken at the start of this composition. Later writes to
    // viewModel.sellerInfoState, as in the saved-address and manual branches, do not change these
    // locals until the next recomposition.
    val sellerInfoState = viewModel.sellerInfoState
    val sizesState = viewModel.sizesState
    val providers = viewModel.providers
    val providersState = viewModel.providersState
    val meetup = viewModel.isMeetup
    val sellFasterState = viewModel.sellFasterState

    Column(
        modifier = Modifier
            .widthIn(0.dp, 580.dp)
            .padding(horizontal = WarpTheme.dimensions.space2)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HeaderView(data.header)
        
        // The onboarding entry is shown only when the action has non-null text.
        data.shipItInfo.actions.showOnboarding.text?.let {
            OnboardingView(it, onShowOnboarding)
        }

        PackageSizesView(data.packageSizes, sizesState, onSizeSelected)

        MeetUpView(
            title = data.meetup.title,
            text = data.meetup.text,
            description = data.meetup.description,
            meetup = meetup,
            onOptOutClicked = onOptOutClicked
        )

        // This gate hides everything from the buy-now option through the terms of service. The
        // header, sizes, meetup and navigation sit outside it and always render.
        if (sellerInfoState.shouldShowAddress) {
            sellFasterState.sellingOptions?.let {
                val defaultBuyNowSelected = sellFasterState.buyNowSelected
                // The remember is keyed on sellFasterState and onBuyNowClicked, so the lambda is
                // rebuilt whenever either changes and compares against the current selection.
                // Toggling from true to false calls onBuyNowClicked, while reporting true when
                // buyNowSelected is already true does nothing. This makes onBuyNowClicked act as a
                // toggle that fires only on a real change.
                val onCheckedChange = remember(sellFasterState, onBuyNowClicked) {
                    { isChecked: Boolean ->
                        if (sellFasterState.buyNowSelected != isChecked) {
                            onBuyNowClicked()
                        }
                    }
                }
                DefaultBuyNow(it, defaultBuyNowSelected, onCheckedChange)
            }

            // This alias of the same snapshot is what the SellFaster gate further down reads.
            val sellFasterStateDataClass = sellFasterState
            NameAndPhoneNumber(
                data = data,
                model = viewModel,
                onEditNameAndPhoneNumber = onEditNameAndPhoneNumber,
                onFullNameChanged = onFullNameChanged
            )

            // The heading semantics let screen readers jump to the address title. The title and
            // caption are each skipped when null.
            data.addressHeader?.title?.let { title ->
                WarpText(
                    text = title,
                    style = WarpTextStyle.BodyStrong,
                    modifier = Modifier.semantics { heading() }
                )
            }
            data.addressHeader?.text?.let {
                WarpText(
                    text = it,
                    style = WarpTextStyle.Caption,
                    modifier = Modifier.padding(
                        top = WarpTheme.dimensions.space1,
                    )
                )
            }

            // The saved-address branch shows a read-only summary and skips all editable address
            // fields.
            if (viewModel.savedAddressInfoVisibility) {
                // With a null address, nothing is drawn here and no state is written.
                data.address?.let { address ->
                    viewModel.shippingState.initShippingAddress(address)
                    // This writes view model state during composition, on every recomposition of
                    // this branch with a non-null address. The copy starts from the local
                    // snapshot, so all other seller fields keep their snapshot values.
                    viewModel.sellerInfoState = sellerInfoState.copy(shouldShowAddress = true)
                    SavedAddressInfo(
                        address, onChange = remember(onEditAddress) { { onEditAddress.invoke() } }
                    )
                }
            } else {
                // Chooses between autocomplete street fields driven by view model search flows and
                // a plain manual form.
                if (data.addressIsAutoComplete) {
                    val streetNameResultVendState by viewModel.streetNames.collectAsState()
                    val streetNameSearchText by viewModel.streetNameSearchTextState.collectAsState()
                    val streetNumberResultVendState by viewModel.streetNumbers.collectAsState()
                    val streetNumberSearchText by viewModel.streetNumberSearchTextState.collectAsState()
                    // This reads the live sellerInfoState rather than the snapshot, and it gates
                    // whether the street number, floor and household fields are enabled.
                    val isStreetNameValid = viewModel.sellerInfoState.isStreetNameValid
                    val floors = viewModel.availableFloors
                    val selectedFloor = viewModel.selectedFloor
                    val households by viewModel.availableHouseholds.collectAsState()
                    val selectedHousehold = viewModel.selectedHousehold

                    // region street name
                    StreetNameField(
                        onStreetNameTextChange = remember(viewModel) { { viewModel.onStreetNameTextChange(it) } },
                        onStreetNameDropDownValueSelected = remember(viewModel) {
                            { viewModel.onStreetNameDropDownValueSelected(it) }
                        },
                        streetNames = streetNameResultVendState,
                        streetNameSearchText = streetNameSearchText,
                        isError = sellerInfoState.isStreetNameError
                    )
                    // endregion

                    // region street number
                    if (sellerInfoState.showStreetNumber) {
                        Spacer(Modifier.height(WarpTheme.dimensions.space15))
                        // Stays disabled until the street name is valid, so a number can only be
                        // picked for a chosen street.
                        StreetNumberField(
                            onStreetNumberTextChange = remember(viewModel) { { viewModel.onStreetNumberTextChange(it) } },
                            onStreetNumberDropDownValueSelected = remember(viewModel) {
                                { viewModel.onStreetNumberDropDownValueSelected(it) }
                            },
                            streetNumbersState = streetNumberResultVendState,
                            searchText = streetNumberSearchText,
                            isEnabled = isStreetNameValid,
                            isError = sellerInfoState.isStreetNumberError
                        )
                    }
                    // endregion

                    if (sellerInfoState.showHouseholds) {
                        // Floor and apartment fields require showHouseholds, and each also has its
                        // own flag, so either can appear without the other.
                        if (sellerInfoState.showFloorNumber) {
                            // region floor number
                            Spacer(Modifier.height(WarpTheme.dimensions.space15))
                            // The floor list is converted to a persistent list, which Compose can
                            // treat as stable.
                            FloorNumberField(
                                onFloorNumberSelected = remember(viewModel) { viewModel::onFloorNumberSelected },
                                enabled = isStreetNameValid,
                                availableFloors = floors.toPersistentList(),
                                floor = selectedFloor,
                                isError = sellerInfoState.isFloorNumberError
                            )
                            // endregion
                        }
                        if (sellerInfoState.showApartmentNumber) {
                            // region apartment number
                            Spacer(Modifier.height(WarpTheme.dimensions.space15))
                            HouseholdField(
                                onHouseholdSelected = remember(viewModel) { viewModel::onHouseholdSelected },
                                enabled = isStreetNameValid,
                                availableHouseholds = households.toPersistentList(),
                                household = selectedHousehold,
                                isError = sellerInfoState.isApartmentNumberError
                            )
                            // endregion
                        }
                    }

                    // The city and postal code show only after the street number is valid, and
                    // their values come from the view model rather than from user input.
                    if (sellerInfoState.isStreetNumberValid) {
                        // region city and postal code
                        Spacer(Modifier.height(WarpTheme.dimensions.space15))
                        CityAndPostalCode(viewModel.postalCode, viewModel.city)
                        // endregion
                    }
                } else {
                    // This flow is collected only in the manual branch, so the postal code lookup
                    // is observed only while the manual form is composed.
                    val cityFromPostalCodeState by viewModel.cityFromPostalCode.collectAsState()

                    // ManualAddress reports validity back through two callbacks that copy the
                    // current snapshot with addressIsValid set to false or true. They are
                    // re-remembered when sellerInfoState changes, so each copy starts from the
                    // latest snapshot. This flag, together with a valid size, gates the providers
                    // below.
                    ManualAddress(
                        sellerInfoState = sellerInfoState,
                        cityByPostalCode = cityFromPostalCodeState,
                        onPostalCodeTextChange = remember(viewModel) { viewModel::onPostalCodeTextChange },
                        onInvalidateAddress = remember(
                            viewModel,
                            sellerInfoState
                        ) { { viewModel.sellerInfoState = sellerInfoState.copy(addressIsValid = false) } },
                        onValidAddress = remember(viewModel, sellerInfoState) {
                            { viewModel.sellerInfoState = sellerInfoState.copy(addressIsValid = true) }
                        }
                    )
                }
            }

            // The checkbox hides only when both the saved name/phone summary and the saved address
            // summary are shown. For example, a saved address with an editable name form still
            // shows it.
            if (!(viewModel.savedNameAndPhoneVisibility && viewModel.savedAddressInfoVisibility)) {
                Spacer(Modifier.height(WarpTheme.dimensions.space1))
                // A null save-address text gives an empty title rather than skipping the checkbox.
                RememberAddress(
                    sellerInfoState.rememberAddress,
                    onRememberAddressClicked = remember(viewModel) { viewModel::onRememberAddressClicked },
                    rememberAddressTitle = data.saveAddressCheckBox.saveAddress.text.orEmpty()
                )
            }

            // Providers need both a valid package size and a valid address; until then, neither
            // providers nor sell-faster options appear.
            if (sizesState.isValid() && sellerInfoState.addressIsValid) {
                ShowProviders(
                    providers = providers,
                    state = providersState,
                    onNoDeliveryAvailableEvent = onNoDeliveryAvailable,
                    onProviderSelected = onShippingProviderClicked,
                    onChangeProviderClicked = remember(viewModel) { viewModel::onChangeProviderClicked }
                )

                // Sell-faster options appear only when the state carries a non-null sellFaster
                // value, and only inside the provider gate above.
                if (sellFasterStateDataClass.sellFaster != null) {
                    SellFaster(
                        sellFasterState = sellFasterStateDataClass,
                        onSellerPaysShippingClicked = onSellerPaysShippingClicked,
                        onFreeShippingRewardClicked = onFreeShippingRewardClicked,
                        openExternalLink = openExternalLink
                    )
                }
            }
            // The terms text is composed at the end of the address section, whichever address
            // branch was taken.
            TextViewWithLink(
                text = data.termsOfService.textWithLinks.text,
                links = data.termsOfService.textWithLinks.links.toPersistentList(),
                textStyle = WarpTextStyle.Detail,
                modifier = Modifier.padding(
                    top = WarpTheme.dimensions.space4,
                    bottom = WarpTheme.dimensions.space2
                )
            )
        }

        // Navigation is outside the address gate and receives hasPackageSizeChanged alongside the
        // proceed and back callbacks.
        NavigationView(
            data.navigation,
            viewModel.hasPackageSizeChanged,
            onProceedClicked,
            onGoBackClicked
        )
    }
}

/**
 * Draws the name and phone header and caption, with a missing caption rendered as empty text. It
 * then shows either a saved summary built from data.address with an edit action, or an editable
 * form. The form's field states are read live from model.sellerInfoState on each composition,
 * while the full-name edits go out through onFullNameChanged.
 */
@Composable
private fun NameAndPhoneNumber(
    data: ShippingPageData,
    model: ShippingViewModel,
    onEditNameAndPhoneNumber: () -> Unit,
    onFullNameChanged: (String) -> Unit,
) {
    WarpText(
        text = data.nameAndNumberHeader.title,
        style = WarpTextStyle.BodyStrong,
        modifier = Modifier.semantics { heading() }
    )
    WarpText(
        text = data.nameAndNumberHeader.text.orEmpty(),
        style = WarpTextStyle.Caption,
        modifier = Modifier.padding(
            top = WarpTheme.dimensions.space1,
            bottom = WarpTheme.dimensions.space2
        )
    )
    // The same savedNameAndPhoneVisibility flag also feeds the RememberAddress gate in
    // ShippingPageSuccess.
    if (model.savedNameAndPhoneVisibility) {
        SavedNameAndPhoneNumber(
            details = data.address,
            onChange = remember(onEditNameAndPhoneNumber) { { onEditNameAndPhoneNumber.invoke() } }
        )
    } else {
        NameAndPhoneNumberForm(
            fullNameState = model.sellerInfoState.fullNameState,
            mobileNumberState = model.sellerInfoState.mobileNumberState,
            onFullNameChanged = onFullNameChanged
        )
    }
}
