/*
 * Draws the lookup screen's parts from plain values and callbacks: the header by ad type, the
 * plate field, the variant radios and the wrong-type block. None of them keeps state. Every user
 * step goes out through a callback or VehicleLookupActions. The three private mappers at the end
 * pick each text by ad type.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.LicensePlateError
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleLookupActions
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleLookupErrorUI
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleVariantUI
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.domain.AdInType

/** The parts of the licence plate lookup screen (written from VehicleLookupScreen). */

/** What is for sale, by the ad's type, and what the lookup does. */
@Composable
fun VehicleLookupHeader(modifier: Modifier = Modifier, adInType: AdInType) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        // The title comes from forSaleHeader, so each type listed there gets its own title and any
        // other type gets the default.
        WarpText(text = stringResource(forSaleHeader(adInType)), style = WarpTextStyle.Title2)
        WarpText(text = stringResource(R.string.ad_vehicle_lookup_for_sale_description), style = WarpTextStyle.Body)
    }
}

/** The licence plate field; the keyboard's search action searches. */
@Composable
fun VehicleLookupNumberInput(
    modifier: Modifier = Modifier,
    licensePlate: String?,
    licensePlateError: LicensePlateError?,
    focusRequester: FocusRequester,
    onSearch: () -> Unit,
    onLicensePlateChange: (String) -> Unit,
) {
    // Shows null as empty and turns red whenever licensePlateError is set, with that error's
    // message below. The keyboard types capitals and shows a search key, which calls onSearch with
    // no rules, so the caller must supply them.
    WarpTextField(
        value = licensePlate.orEmpty(),
        onValueChange = onLicensePlateChange,
        modifier = modifier.focusRequester(focusRequester),
        label = stringResource(R.string.ad_vehicle_lookup_license_plate),
        isError = licensePlateError != null,
        errorText = licensePlateError?.let { stringResource(it.message) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters, imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
    )
}

/** The variants that the plate may be, one to pick. */
@Composable
fun VehicleLookupVariantSelector(
    modifier: Modifier = Modifier,
    selectedVariant: VehicleVariantUI?,
    variants: List<VehicleVariantUI>?,
    @StringRes error: Int?,
    actions: VehicleLookupActions,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(text = stringResource(R.string.ad_vehicle_lookup_variant_title), style = WarpTextStyle.Title4)
        // Null or empty variants draw only the title. A radio is selected when it equals
        // selectedVariant, which compares name and id, so a copy with the same values counts as
        // picked.
        variants.orEmpty().forEach { variant ->
            WarpRadio(text = variant.name, selected = variant == selectedVariant, onClick = { actions.onVariantSelected(variant) })
        }
        // The message, in the negative colour, appears only when a string id is set.
        error?.let { WarpText(text = stringResource(it), style = WarpTextStyle.Detail, color = WarpTheme.colors.text.negative) }
    }
}

/** A vehicle of another type than the ad's: its title, text and a button to list it as that type. */
@Composable
fun VehicleLookupError(modifier: Modifier = Modifier, error: VehicleLookupErrorUI, actions: VehicleLookupActions) {
    // VehicleLookupErrorUI has one case, so only the wrong-type block is drawn; any new case must
    // get its own branch here.
    when (error) {
        is VehicleLookupErrorUI.IncorrectAdType -> Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
            // Title and button text follow the recommended type, not the ad's type.
            WarpText(text = stringResource(incorrectAdTypeTitle(error.recommendedAdType)), style = WarpTextStyle.Title4)
            WarpText(text = stringResource(R.string.ad_vehicle_lookup_incorrect_ad_type_body), style = WarpTextStyle.Body)
            // Switches the ad to the recommended type; the view model then clears this block and
            // searches again.
            WarpButton(
                text = stringResource(incorrectAdTypeButton(error.recommendedAdType)),
                onClick = { actions.onChangeAdType(error.recommendedAdType) },
                style = WarpButtonStyle.Secondary,
            )
        }
    }
}

/**
 * CAR_USED and CAR_USED_BUSINESS share the car text, and MC and MOTORCYCLE share the motorcycle
 * text; MOPED gives the moped header, and any type not listed gives the default.
 */
private fun forSaleHeader(adInType: AdInType) = when (adInType) {
    AdInType.CAR_USED, AdInType.CAR_USED_BUSINESS -> R.string.ad_vehicle_lookup_for_sale_header_car
    AdInType.MC, AdInType.MOTORCYCLE -> R.string.ad_vehicle_lookup_for_sale_header_motorcycle
    AdInType.MOPED -> R.string.ad_vehicle_lookup_for_sale_header_moped
    AdInType.ATV -> R.string.ad_vehicle_lookup_for_sale_header_atv
    AdInType.SNOWMOBILE -> R.string.ad_vehicle_lookup_for_sale_header_snowmobile
    AdInType.A_TRACTOR -> R.string.ad_vehicle_lookup_for_sale_header_a_tractor
    else -> R.string.ad_vehicle_lookup_for_sale_header_default
}

/**
 * Uses the same grouping as forSaleHeader, so a new type needs an entry in all three mappers to
 * get its own texts.
 */
private fun incorrectAdTypeTitle(adInType: AdInType) = when (adInType) {
    AdInType.CAR_USED, AdInType.CAR_USED_BUSINESS -> R.string.ad_vehicle_lookup_incorrect_ad_type_title_car
    AdInType.MC, AdInType.MOTORCYCLE -> R.string.ad_vehicle_lookup_incorrect_ad_type_title_motorcycle
    AdInType.MOPED -> R.string.ad_vehicle_lookup_incorrect_ad_type_title_moped
    AdInType.ATV -> R.string.ad_vehicle_lookup_incorrect_ad_type_title_atv
    AdInType.SNOWMOBILE -> R.string.ad_vehicle_lookup_incorrect_ad_type_title_snowmobile
    AdInType.A_TRACTOR -> R.string.ad_vehicle_lookup_incorrect_ad_type_title_a_tractor
    else -> R.string.ad_vehicle_lookup_incorrect_ad_type_title_default
}

/**
 * An ATV recommendation gives the atv button text; types not listed fall back to the default.
 */
private fun incorrectAdTypeButton(adInType: AdInType) = when (adInType) {
    AdInType.CAR_USED, AdInType.CAR_USED_BUSINESS -> R.string.ad_vehicle_lookup_incorrect_ad_type_button_car
    AdInType.MC, AdInType.MOTORCYCLE -> R.string.ad_vehicle_lookup_incorrect_ad_type_button_motorcycle
    AdInType.MOPED -> R.string.ad_vehicle_lookup_incorrect_ad_type_button_moped
    AdInType.ATV -> R.string.ad_vehicle_lookup_incorrect_ad_type_button_atv
    AdInType.SNOWMOBILE -> R.string.ad_vehicle_lookup_incorrect_ad_type_button_snowmobile
    AdInType.A_TRACTOR -> R.string.ad_vehicle_lookup_incorrect_ad_type_button_a_tractor
    else -> R.string.ad_vehicle_lookup_incorrect_ad_type_button_default
}
