package com.oblera.nmp.job.shared.ui.phone

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.job.shared.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField
import theme.FinnTheme

/** A country a phone number can belong to: its calling code (without the plus sign) and its flag. */
data class CountryPrefixModel(val prefix: String, val flagEmoji: String)

/**
 * A phone number field whose leading part shows the country's flag and calling code; tapping it
 * opens or closes the list of countries.
 */
@Composable
fun PrefixedPhoneNumberField(
    modifier: Modifier = Modifier,
    flag: String,
    prefix: String,
    number: String,
    isPrefixPopupVisible: Boolean,
    isError: Boolean,
    supportingText: @Composable () -> Unit,
    onPrefixPopupVisibility: (Boolean) -> Unit,
    onUpdatePhoneNumber: (String) -> Unit,
) {
    LabeledOutlinedTextField(
        modifier = modifier,
        value = number,
        label = stringResource(R.string.job_label_phone_number),
        isError = isError,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        onValueChange = onUpdatePhoneNumber,
        leadingIcon = {
            WarpText(
                text = "$flag +$prefix",
                modifier = Modifier
                    .clickable { onPrefixPopupVisibility(!isPrefixPopupVisible) }
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                style = WarpTextStyle.Body,
            )
        },
        supportingText = supportingText,
    )
}

/**
 * The list of countries to take a calling code from, the chosen one ([prefixList], the current code) marked bold;
 * a tap hands the country's code on and closes the list.
 */
@Composable
fun PrefixedPhoneNumberFieldDropdown(
    modifier: Modifier = Modifier,
    prefixList: String,
    selectedCountries: List<CountryPrefixModel>,
    onPrefixChange: (Boolean) -> Unit,
    onCountrySelected: (Int) -> Unit,
) {
    LazyColumn(modifier = modifier.background(FinnTheme.warpColors.background.default)) {
        items(selectedCountries) { country ->
            WarpText(
                text = "${country.flagEmoji} +${country.prefix}",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onCountrySelected(country.prefix.toInt())
                        onPrefixChange(false)
                    }
                    .padding(FinnTheme.dimensions.paddingMedium),
                style = if (country.prefix == prefixList) WarpTextStyle.BodyStrong else WarpTextStyle.Body,
            )
        }
    }
}
