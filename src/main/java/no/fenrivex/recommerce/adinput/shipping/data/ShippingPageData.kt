/*
 * Jackson models of the shipping page the gateway returns, and the Compose state holders the
 * shipping view model builds from them. Almost every property has a default, so an absent field
 * comes back as an empty title, an empty list, a default Action or null. ignoreUnknown skips
 * fields the models don't declare. The page's [SelectedShipping] seeds [SizesState] and
 * [ShippingProvidersState], and their validity checks decide whether the seller may go on.
 * [ShippingState] separately holds the address the ad ships from.
 */
package no.fenrivex.recommerce.adinput.shipping.data

import androidx.compose.runtime.Immutable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.recommerce.adinput.shipping.api.SellFaster
import no.fenrivex.recommerce.adinput.shipping.api.SellingOptions
import no.fenrivex.recommerce.adinput.shipping.api.ShippingProviders
import no.fenrivex.recommerce.adinput.shipping.api.Size
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Details
import no.fenrivex.transactiontorget.ShipItInfo
import no.fenrivex.transactiontorget.TextWithLinks
import no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState

/** A heading with its text. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TitleText(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("description") val description: String? = null,
)

/**
 * When the gateway leaves this out, the check box falls back to a default Action.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SaveAddressCheckBox(@JsonProperty("saveAddress") val saveAddress: Action = Action())

@JsonIgnoreProperties(ignoreUnknown = true)
data class TermsOfService(@JsonProperty("textWithLinks") val textWithLinks: TextWithLinks = TextWithLinks(""))

/** The step's buttons: on (with the text while the package size is unchanged or changed) and back. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingNavigation(
    @JsonProperty("proceed") val proceed: Action = Action(),
    @JsonProperty("proceedChanged") val proceedChanged: Action? = null,
    @JsonProperty("back") val back: Action = Action(),
)

/** The shipping page of an ad as the gateway describes it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingPageData(
    @JsonProperty("header") val header: TitleText = TitleText(),
    @JsonProperty("shipItInfo") val shipItInfo: ShipItInfo,
    @JsonProperty("packageSizes") val packageSizes: PackageSizesData = PackageSizesData(),
    @JsonProperty("meetup") val meetup: TitleText = TitleText(),
    @JsonProperty("nameAndNumberHeader") val nameAndNumberHeader: TitleText = TitleText(),
    @JsonProperty("addressHeader") val addressHeader: TitleText? = null,
    @JsonProperty("address") val address: Details? = null,
    @JsonProperty("addressIsAutoComplete") val addressIsAutoComplete: Boolean = false,
    @JsonProperty("saveAddressCheckBox") val saveAddressCheckBox: SaveAddressCheckBox = SaveAddressCheckBox(),
    @JsonProperty("termsOfService") val termsOfService: TermsOfService = TermsOfService(),
    @JsonProperty("navigation") val navigation: ShippingNavigation = ShippingNavigation(),
    @JsonProperty("providers") val providers: ShippingProviders? = null,
    @JsonProperty("sellingOptions") val sellingOptions: SellingOptions? = null,
    @JsonProperty("sellFaster") val sellFaster: SellFaster? = null,
    @JsonProperty("selected") val selected: SelectedShipping = SelectedShipping(),
)

/** What the ad has chosen so far. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SelectedShipping(
    @JsonProperty("meetup") val meetup: Boolean = false,
    @JsonProperty("size") val size: String? = null,
    @JsonProperty("providers") val providers: List<String> = emptyList(),
    @JsonProperty("buyNow") val buyNow: Boolean = false,
)

/**
 * The sizes keep the order the gateway sends, and the list is empty when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PackageSizesData(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("sizes") val sizes: List<SizeData> = emptyList(),
)

/**
 * [id] is the value that SizesState.selectedId and SelectedShipping.size hold. [iconId] is read by
 * enum name into Size.IconId and is null when absent.
 */
@Immutable
@JsonIgnoreProperties(ignoreUnknown = true)
data class SizeData(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("subtitle") val subtitle: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("id") val id: String = "",
    @JsonProperty("iconId") val iconId: Size.IconId? = null,
    @JsonProperty("callout") val callout: String? = null,
)

/** The picked package size; valid once one is picked, and initially valid until the seller goes on without one. */
@Immutable
data class SizesState(val selectedId: String? = null, val proceedTried: Boolean = false) {
    // This is false on a fresh state, and again after onOptOutClicked replaces the state with
    // SizesState() when meet-up is switched on.
    fun isValid(): Boolean = selectedId != null
    // Lets the missing-size error wait for an attempt. A fresh state has isValid() false but
    // isInitiallyValid() true, and only onProceedClicked without a size sets proceedTried.
    fun isInitiallyValid(): Boolean = !proceedTried
}

/** The picked providers by product; valid once one is picked. */
@Immutable
data class ShippingProvidersState(
    val providersState: Map<String, Boolean> = emptyMap(),
    val shouldShowMultipleProviderReadonlyView: Boolean = false,
    val shouldShowNoProviders: Boolean = true,
) {
    /**
     * At least one product must be picked: {A=false, B=true} is valid, while an all-false or empty
     * map is not. After onNoDeliveryAvailable the map is empty, so this is false.
     */
    fun isValid(): Boolean = providersState.values.any { it }
}

/**
 * Holds the page's sellingOptions and sellFaster as given, plus three toggles that
 * onProceedClicked sends as buyNow, sellerPaysShipping and freeShippingReward.
 */
@Immutable
data class SellFasterState(
    val sellingOptions: SellingOptions? = null,
    val buyNowSelected: Boolean = false,
    val sellFaster: SellFaster? = null,
    val sellerPaysForShippingSelected: Boolean = false,
    val freeShippingRewardSelected: Boolean = false,
)

/** The seller's name, phone and address as the form holds them, and which of its fields show. */
data class SellerInfoState(
    val shouldShowAddress: Boolean = true,
    val fullNameState: FullNameState? = null,
    val mobileNumberState: MobileNumberState? = null,
    val manualAddressState: AddressState? = null,
    val postalCodeState: PostalCodeState? = null,
    val rememberAddress: Boolean = false,
    val addressIsValid: Boolean = false,
    val isStreetNameValid: Boolean = false,
    val isStreetNameError: Boolean = false,
    val showStreetNumber: Boolean = false,
    val isStreetNumberValid: Boolean = false,
    val isStreetNumberError: Boolean = false,
    val showHouseholds: Boolean = false,
    val showFloorNumber: Boolean = false,
    val isFloorNumberError: Boolean = false,
    val showApartmentNumber: Boolean = false,
    val isApartmentNumberError: Boolean = false,
)

/** The address the ad ships from. */
class ShippingState {
    /**
     * This can only be set through initShippingAddress. The view model reads it for postalCode and
     * city, and for the request's address while the saved address is shown.
     */
    var address: Details? = null
        private set

    /**
     * Overwrites any address held before.
     */
    fun initShippingAddress(address: Details) {
        this.address = address
    }
}
