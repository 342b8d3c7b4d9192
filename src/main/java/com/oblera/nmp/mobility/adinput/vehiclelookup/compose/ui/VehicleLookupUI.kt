package com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui

import androidx.annotation.StringRes
import com.oblera.nmp.mobility.adinput.R
import no.fenrivex.android.domain.AdInType

/**
 * What the licence plate lookup screen shows (written from VehicleLookupScreen and its previews): the ad type, the
 * plate typed and what is wrong with it, the vehicle's variants and summary once found, the primary button, an
 * error block and the skip confirmation.
 */
data class VehicleLookupUI(
    val adInType: AdInType,
    val licensePlate: String? = null,
    val licensePlateError: LicensePlateError? = null,
    val variant: VariantsUI = VariantsUI(),
    val summary: String? = null,
    val primaryButton: AdInputPrimaryButton = AdInputPrimaryButton(AdInputPrimaryButton.Type.Search, false),
    val error: VehicleLookupErrorUI? = null,
    val showSkipConfirmation: Boolean = false,
)

/** The variants that the plate may be, the one picked and the message when none is picked. */
data class VariantsUI(
    val variants: List<VehicleVariantUI>? = null,
    val selectedVariant: VehicleVariantUI? = null,
    @StringRes val error: Int? = null,
)

data class VehicleVariantUI(val name: String, val id: String)

/** The screen's primary button: a lookup until a vehicle is found, then on to the editor. */
data class AdInputPrimaryButton(val type: Type, val isLoading: Boolean) {
    enum class Type { Search, Continue }
}

/** What is wrong with the typed plate, with its message. */
enum class LicensePlateError(@StringRes val message: Int) {
    InvalidInput(R.string.ad_vehicle_lookup_car_lookup_invalid_input),
    NotFound(R.string.ad_vehicle_lookup_not_found_error),
}

sealed interface VehicleLookupErrorUI {
    /** The plate belongs to a vehicle of [recommendedAdType], not of [adType] that the ad is for. */
    data class IncorrectAdType(val adType: AdInType, val recommendedAdType: AdInType) : VehicleLookupErrorUI
}

/** How many characters a licence plate may have. */
data class LicensePlateRules(val length: IntRange) {
    fun isValid(licensePlate: String?): Boolean = licensePlate.orEmpty().length in length
}
