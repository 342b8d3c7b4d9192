/*
 * Compose building blocks for the address and contact part of a shipping form: read-only postal
 * code and city fields, a remember-address checkbox, cards summarising a saved address or a saved
 * name and phone number with a change button, editable name and mobile number fields, and manual
 * street address and postal code entry. Most functions only render the values passed in and report
 * user actions through callbacks, so the caller holds the state. There are two exceptions. The
 * mobile number field writes straight into the MobileNumberState it is given. ManualAddress calls
 * onValidAddress during composition once a city lookup has succeeded and the street address is
 * valid.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.successOrNull

import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.shipping.data.SellerInfoState
import no.fenrivex.transactiontorget.Details
import no.fenrivex.transactiontorget.common.PostalCodeField
import no.fenrivex.transactiontorget.common.StreetAddressField
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState

/**
 * Shows the postal code and city side by side as disabled fields whose onValueChange does nothing,
 * so they are display-only and never show an error. Each field takes weight 1f, so the row is
 * split equally, with a space2 gap after the postal code.
 */
@Composable
internal fun CityAndPostalCode(postalCode: String, city: String) {
    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        WarpTextField(
            value = postalCode,
            onValueChange = {},
            modifier =
                Modifier.weight(1f)
                    .padding(
                        end = WarpTheme.dimensions.space2
                    ),
            label = stringResource(R.string.shipping_form_postal_number),
            enabled = false,
            trailingIcon = {
                Icon(
                    imageVector = AdEditorIcons.Map,
                    "",
                    tint = WarpTheme.colors.icon.disabled,
                )
            },
            isError = false,
        )
        WarpTextField(
            value = city,
            onValueChange = {},
            modifier = Modifier.weight(1f),
            label = stringResource(R.string.shipping_form_city),
            enabled = false,
            trailingIcon = {
                Icon(
                    imageVector = AdEditorIcons.House,
                    "",
                    tint = WarpTheme.colors.icon.disabled,
                )
            },
            isError = false,
        )
    }
}

/**
 * The checkbox ignores the value passed to onCheckedChange and reports the negation of the checked
 * parameter. The caller must feed the new value back as checked on the next composition. Otherwise
 * the box does not change, and repeated taps keep reporting the same value.
 */
@Composable
internal fun RememberAddress(
    checked: Boolean,
    onRememberAddressClicked: (Boolean) -> Unit,
    rememberAddressTitle: String,
) {
    WarpCheckbox(
        modifier = Modifier.testTag("REMEMBER_ADDRESS"),
        checked = checked,
        label = rememberAddressTitle,
        onCheckedChange = { onRememberAddressClicked(!checked) },
    )
}

/**
 * The card shows a bold street line built from a string resource, an optional detail line, and
 * then a postal code and city line. A null street, postal code or city becomes an empty string in
 * the formatted text, so the lines still render with blank parts instead of failing.
 */
@Composable
internal fun SavedAddressInfo(address: Details, onChange: () -> Unit) {
    val checkLabel =
        stringResource(R.string.ad_editor_shipping_street_info, address.address.orEmpty())
    val postalCodeAndCity =
        stringResource(
            R.string.ad_editor_shipping_postal_code_and_city,
            address.postalCode ?: "",
            address.city ?: "",
        )
    Card(
        modifier =
            Modifier.wrapContentHeight()
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space2),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default),
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.default,
                contentColor = WarpTheme.colors.text.default,
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            ),
    ) {
        Row(
            modifier =
                Modifier.padding(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) makes the text column take the width left over, which pushes the change
            // button to the end. mergeDescendants turns the text lines into a single accessibility
            // node, so the address is read as one unit.
            Column(
                modifier =
                    Modifier.weight(1f)
                        .padding(
                            end = WarpTheme.dimensions.space2,
                        )
                        .semantics(mergeDescendants = true) {},
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // addressDetailString is read once per composition. The extra caption line is
                // skipped when it is null.
                val addressDetails = address.addressDetailString
                WarpText(checkLabel, style = WarpTextStyle.CaptionStrong)
                if (addressDetails != null) {
                    WarpText(addressDetails, style = WarpTextStyle.Caption)
                }
                WarpText(postalCodeAndCity, style = WarpTextStyle.Caption)
            }
            // This test tag marks the change-address button column for UI tests. onChange fires
            // only from the button click, not from tapping the card.
            Column(
                modifier = Modifier.wrapContentHeight().testTag("CHANGE_ADDRESS"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                WarpButton(
                    text = stringResource(id = R.string.ad_editor_user_info_change),
                    onClick = { onChange() },
                    style = WarpButtonStyle.Quiet,
                )
            }
        }
    }
}

/**
 * Uses the same card styling as SavedAddressInfo, but with padding below instead of above. A null
 * details still renders the card: the name line is empty, and the phone line shows only the prefix
 * followed by a space.
 */
@Composable
internal fun SavedNameAndPhoneNumber(details: Details?, onChange: () -> Unit) {
    Card(
        modifier =
            Modifier.wrapContentHeight()
                .fillMaxWidth()
                .padding(bottom = WarpTheme.dimensions.space2),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default),
        colors =
            CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.default,
                contentColor = WarpTheme.colors.text.default,
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            ),
    ) {
        Row(
            modifier =
                Modifier.padding(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier =
                    Modifier.weight(1f)
                        .padding(
                            end = WarpTheme.dimensions.space2,
                        )
                        .semantics(mergeDescendants = true) {},
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(details?.name ?: "", style = WarpTextStyle.Caption)
                // The prefix and number are joined with a single space, and the number is shown
                // exactly as stored.
                WarpText(
                    stringResource(no.fenrivex.transactiontorget.R.string.mobile_number_prefix) +
                        " " +
                        (details?.phoneNumber ?: ""),
                    style = WarpTextStyle.Caption,
                )
            }
            Column(
                modifier = Modifier.wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                WarpButton(
                    text = stringResource(id = R.string.ad_editor_user_info_change),
                    onClick = { onChange() },
                    style = WarpButtonStyle.Quiet,
                )
            }
        }
    }
}

/**
 * The name field sends every edit to onFullNameChanged. The mobile field instead updates
 * mobileNumberState itself, so the caller owns name updates but not phone updates. If either state
 * is null, that field shows empty text and no error.
 */
@Composable
internal fun NameAndPhoneNumberForm(
    fullNameState: FullNameState?,
    mobileNumberState: MobileNumberState?,
    onFullNameChanged: (String) -> Unit,
) {
    // Help text appears only while the error flag is set, and then shows the state's own error
    // message. When there is no error, helpText is null and nothing is shown under the field.
    WarpTextField(
        modifier = Modifier.fillMaxWidth(),
        value = fullNameState?.text ?: "",
        onValueChange = onFullNameChanged,
        label = stringResource(no.fenrivex.transactiontorget.R.string.full_name),
        isError = fullNameState != null && fullNameState.isError,
        keyboardOptions =
            KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
        helpText =
            if (fullNameState != null && fullNameState.isError) {
                fullNameState.getErrorMessage()
            } else {
                null
            },
        singleLine = true,
    )

    WarpTextField(
        modifier = Modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space2),
        value = mobileNumberState?.text ?: "",
        onValueChange = {
            mobileNumberState?.apply {
                // When mobileNumberState is null, typing changes nothing, and the field stays
                // empty because its value is read from that same null state. Each keystroke
                // validates again, so isError tracks the current text right away instead of
                // waiting for a submit.
                text = it
                isError = !isValid()
            }
        },
        label = stringResource(no.fenrivex.transactiontorget.R.string.mobile_number),
        isError = mobileNumberState != null && mobileNumberState.isError,
        leadingIcon = {
            Text(text = stringResource(no.fenrivex.transactiontorget.R.string.mobile_number_prefix))
        },
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
        helpText =
            if (mobileNumberState != null && mobileNumberState.isError) {
                mobileNumberState.getErrorMessage()
            } else {
                null
            },
        singleLine = true,
    )
}

/**
 * The street field and postal code field appear only when SellerInfoState holds their states.
 * Editing either field calls onInvalidateAddress. Postal code text is also forwarded to
 * onPostalCodeTextChange.
 */
@Composable
internal fun ManualAddress(
    sellerInfoState: SellerInfoState,
    cityByPostalCode: State<String>,
    onPostalCodeTextChange: (String) -> Unit,
    onInvalidateAddress: () -> Unit,
    onValidAddress: () -> Unit,
) {
    Spacer(Modifier.height(WarpTheme.dimensions.space2))

    sellerInfoState.manualAddressState?.let {
        // The trailing lambda given to StreetAddressField calls onInvalidateAddress, so the
        // address counts as not validated again after a street edit.
        StreetAddressField(it) { onInvalidateAddress() }
    }

    Spacer(Modifier.height(WarpTheme.dimensions.space15))

    sellerInfoState.postalCodeState?.let {
        // The postal code edit is reported in two ways: as text through onPostalCodeTextChange,
        // and as an invalidation through onValueChange.
        PostalCodeField(
            onPostalCodeTextChange = {
                onPostalCodeTextChange(it)
            },
            state = it,
            onValueChange = onInvalidateAddress,
        )
    }

    // This block runs only when cityByPostalCode is a success holding a non-empty city. For a
    // loading or failed lookup, or an empty city, nothing appears below the postal code and
    // onValidAddress is not called.
    cityByPostalCode.successOrNull?.takeIf { it.isNotEmpty() }?.let { city ->
        if (city.isNotNullOrEmpty() && sellerInfoState.manualAddressState?.isValid() == true) {
            // Because this call is made during composition rather than from an event, it repeats
            // on every recomposition while the conditions hold, so onValidAddress must tolerate
            // repeated calls. A null manualAddressState never counts as valid. A postal code edit
            // therefore invalidates first, and validity returns only once a new city arrives and
            // the street is valid.
            onValidAddress()
        }

        Spacer(Modifier.height(WarpTheme.dimensions.space1))

        // The looked-up city is shown as bold caption text with a space1 gap above and below it.
        WarpText(city, style = WarpTextStyle.CaptionStrong)

        Spacer(Modifier.height(WarpTheme.dimensions.space1))
    }
}
