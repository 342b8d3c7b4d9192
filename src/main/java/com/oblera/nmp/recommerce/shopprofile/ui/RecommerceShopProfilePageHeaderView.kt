/*
 * Draws the shop's header from the page model and reports every tap to the caller without acting
 * on it. The address, phone number and site button appear only when the model holds a value. Each
 * callback gets the tapped value, the shop's name, the Header position and the Context, so the
 * caller can both act and track from one call.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking.ObjectPosition
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The top of a shop's profile page: the shop's name over the professional seller label, its
 * address and phone number, and the button to the shop's own site when it has one. Each tap hands
 * its value, the header's position and the Context to its callback.
 */
@Composable
fun RecommerceShopProfilePageHeaderView(
    modifier: Modifier = Modifier,
    shopProfilePageModel: RecommerceShopProfilePageModel,
    clickPhoneNumber: (String, String, ObjectPosition, Context) -> Unit,
    clickGoToSellersSite: (String, String, ObjectPosition, Context) -> Unit,
    clickLocation: (Pair<Double, Double>?, String, String, ObjectPosition, Context) -> Unit,
) {
    // Read once during composition and captured by the click lambdas, which run outside
    // composition where LocalContext can't be read.
    val context = LocalContext.current
    val model = shopProfilePageModel
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // The name and the professional seller label are the only rows drawn for every shop.
        WarpText(text = model.shopName, style = WarpTextStyle.Title2)
        WarpText(text = stringResource(R.string.shop_profile_professional_seller), style = WarpTextStyle.Detail)
        // With no address the row is left out, and so is any way to open the map from the header.
        model.address?.let { address ->
            WarpText(
                text = address,
                modifier = Modifier.clickable {
                    // The location comes from openMapDto, not from the address text: poiLat 59.9
                    // and poiLon 10.7 give the pair 59.9 to 10.7, and with no openMapDto the
                    // callback gets null but still the address.
                    val location = model.openMapDto?.let { it.poiLat to it.poiLon }
                    clickLocation(location, address, model.shopName, ObjectPosition.Header, context)
                },
                color = WarpTheme.colors.text.link,
            )
        }
        // The phone row is drawn only when the model has a number, and its tap hands over the
        // number exactly as shown.
        model.phoneNumber?.let { phoneNumber ->
            WarpText(
                text = phoneNumber,
                modifier = Modifier.clickable { clickPhoneNumber(phoneNumber, model.shopName, ObjectPosition.Header, context) },
                color = WarpTheme.colors.text.link,
            )
        }
        // With no shopUrl there is no button; the icon takes the inverted text colour so it stands
        // out on the primary button.
        model.shopUrl?.let { shopUrl ->
            WarpButton(
                text = stringResource(R.string.shop_profile_go_to_sellers_site),
                onClick = { clickGoToSellersSite(shopUrl, model.shopName, ObjectPosition.Header, context) },
                style = WarpButtonStyle.Primary,
                fullWidth = true,
                leadingIcon = {
                    WarpIcon(icon = WarpIconResources.linkExternal, tint = WarpTheme.colors.text.inverted)
                },
            )
        }
    }
}
