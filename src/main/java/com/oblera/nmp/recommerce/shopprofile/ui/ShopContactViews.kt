/*
 * Contact rows of the shop card, all built from one private row layout, plus a composition local
 * for whether the card's primary button is off screen. Each public view picks its label from
 * string resources and passes its value and action to ShopContactRow.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileBusinessVerificationModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIfNonNull

/** Whether the shop card's primary button has scrolled above the screen (the sticky button then shows). */
val LocalIsPrimaryShopCtaScrolledOffScreen = compositionLocalOf<MutableState<Boolean>> { mutableStateOf(false) }

/** One contact row of the shop card: its label over its value, tappable when it has an action. */
@Composable
private fun ShopContactRow(label: String, value: String?, onClick: (() -> Unit)?) {
    // thenIfNonNull adds clickable only for a non-null action, so a row without one takes no taps.
    Column(modifier = Modifier.fillMaxWidth().thenIfNonNull(onClick) { Modifier.clickable(onClick = it) }) {
        WarpText(text = label, style = WarpTextStyle.Detail)
        // With a null value only the label is drawn.
        value?.let { WarpText(text = it, style = WarpTextStyle.Body, color = WarpTheme.colors.text.link) }
    }
}

/**
 * The phone and address rows show their value as link-coloured text under the label.
 */
@Composable
fun ShopPhoneNumberView(phoneNumber: String, clickPhoneNumber: () -> Unit) =
    ShopContactRow(stringResource(R.string.shop_profile_contact_label_phone), phoneNumber, clickPhoneNumber)

@Composable
fun ShopAddressView(shopAddress: String, clickAddress: () -> Unit) =
    ShopContactRow(stringResource(R.string.shop_profile_contact_label_address), shopAddress, clickAddress)

/**
 * This row has no value: only its label shows, and the whole row takes the tap.
 */
@Composable
fun ShopSendMessageView(sendMessage: () -> Unit) =
    ShopContactRow(stringResource(R.string.shop_profile_contact_seller), null, sendMessage)

/**
 * A null click action leaves the registration number shown but not tappable.
 */
@Composable
fun ShopCompanyRegistrationNumberView(
    businessVerificationModel: RecommerceShopProfileBusinessVerificationModel,
    clickCompanyRegistrationNumber: (() -> Unit)?,
) = ShopContactRow(
    stringResource(R.string.shop_profile_verified_seller_label_company_id),
    businessVerificationModel.companyRegistrationNumber,
    clickCompanyRegistrationNumber,
)
