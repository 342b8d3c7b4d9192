package com.oblera.nmp.job.shared.ui.phone

import androidx.compose.foundation.clickable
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
