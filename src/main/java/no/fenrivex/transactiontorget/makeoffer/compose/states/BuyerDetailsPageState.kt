/*
 * Immutable snapshot of the buyer-details page: name and mobile states that are always present,
 * optional address and postal code states, and flags for availability, visibility and per-field
 * errors. Because it is a @Stable data class, a changed page can be built with copy, and
 * getBuyerDetails joins the name and number for display.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import androidx.compose.runtime.Stable

@Stable
data class BuyerDetailsPageState(
    val fullNameState: FullNameState = FullNameState(),
    val mobileNumberState: MobileNumberState = MobileNumberState(),
    val addressState: AddressState? = null,
    val postalCodeState: PostalCodeState? = null,
    val isAddressAutoComplete: Boolean = true,
    val isBuyerInfoAvailable: Boolean = false,
    val isBuyerAddressAvailable: Boolean = false,
    val isStreetNameValid: Boolean = false,
    val isStreetNameError: Boolean = false,
    val isStreetNumberValid: Boolean = false,
    val isStreetNumberError: Boolean = false,
    val showHouseholds: Boolean = false,
    val isFloorNumberError: Boolean = false,
    val isApartmentNumberError: Boolean = false,
    val rememberMe: Boolean = false,
    val showRememberMe: Boolean = true,
    val noShippingProvider: Boolean = false,
    val isValid: Boolean = false
) {
    /**
     * Example: name "A B", prefix "+47" and number "12345678" give "A B,\n+47 12345678", with the
     * prefix and number separated by one space.
     */
    fun getBuyerDetails(mobileNumberPrefix: String): String {
        return "${fullNameState.text},\n$mobileNumberPrefix ${mobileNumberState.text}"
    }
}
