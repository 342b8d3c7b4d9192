/*
 * Renders a shop's contact tab as a vertical column: a header, then optional phone, homepage and
 * address rows, then a non-interactive map when the model carries coordinates. Each tap is handed
 * to a caller-supplied callback together with the shop name or related text, a tracking position
 * and the current Context, so the page itself does no dialing, browsing or map navigation.
 * ContactInfoRow draws each row's icon, bold label and value, and shows the value as clickable
 * link-coloured text when given a handler.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking.ObjectPosition
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun RecommerceShopContactTabPage(
    modifier: Modifier = Modifier,
    model: RecommerceShopProfilePageModel,
    clickPhoneNumber: (String, String, RecommerceShopProfilePageTracking.ObjectPosition, context: Context) -> Unit,
    clickGoToSellersSite: (String, String, RecommerceShopProfilePageTracking.ObjectPosition, context: Context) -> Unit,
    clickLocation: (Pair<Double, Double>?, String, String, RecommerceShopProfilePageTracking.ObjectPosition, Context) -> Unit
) {
    // LocalContext can only be read during composition, so it is captured here for the click
    // lambdas, which run later outside composition.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        WarpText(
            text = stringResource(R.string.shop_profile_page_contact_header),
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            style = WarpTextStyle.Title3
        )
        // The phone row is left out entirely when the model has no phone number.
        if (model.phoneNumber.isNotNullOrEmpty()) {
            ContactInfoRow(
                resource = WarpIconResources.phone,
                label = stringResource(R.string.shop_profile_contact_label_phone),
                text = model.phoneNumber,
                onClick = remember(clickPhoneNumber, model, context) {
                    {
                        // The tracking position tells the shared tracking which of the page's
                        // clickable spots was tapped.
                        clickPhoneNumber(
                            model.phoneNumber,
                            model.shopName,
                            ObjectPosition.ContactTabPhoneNumber,
                            context
                        )
                    }
                }
            )
        }
        if(model.shopUrl.isNotNullOrEmpty()){
            ContactInfoRow(
                resource = WarpIconResources.browser,
                label = stringResource(R.string.shop_profile_contact_label_homepage),
                text = model.shopUrl,
                onClick = remember(clickGoToSellersSite, model, context) {
                    {
                        clickGoToSellersSite(model.shopUrl, model.shopUrl, ObjectPosition.ContactTabShopUrl, context)
                    }
                }
            )
        }
        // The address row is independent of the map below: either can appear without the other.
        if(model.address.isNotNullOrEmpty()){
            ContactInfoRow(
                resource = WarpIconResources.pinMarker,
                label = stringResource(R.string.shop_profile_contact_label_address),
                text = model.address,
                onClick = remember(clickLocation, model, context){
                    {
                        // Coordinates are optional here, so the callback gets null when openMapDto
                        // is absent and has only the address text to go on; otherwise e.g. poiLat
                        // 5.0 and poiLon 10.0 become the pair (5.0, 10.0), latitude first.
                        val location = model.openMapDto?.let {openMapDto ->
                            openMapDto.poiLat to openMapDto.poiLon
                        }
                        clickLocation(location, model.address, model.shopName, ObjectPosition.ContactTabShopAddress, context)
                    }
                }
            )
        }
        // The map block is composed only when coordinates exist, whether or not an address row was
        // shown.
        model.openMapDto?.let { openMapDto ->
            val location = LatLng(openMapDto.poiLat, openMapDto.poiLon)
            // The camera initializer runs when the state is first created, centring on the point
            // at zoom level 14.
            val cameraPositionState = rememberCameraPositionState {
                position = CameraPosition.fromLatLngZoom(location, 14f)
            }
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            // With every gesture and the zoom controls turned off, the map works as a static
            // preview whose only interaction is the tap below.
            GoogleMap(
                modifier = Modifier
                    .height(180.dp)
                    .fillMaxSize()
                    .padding(horizontal = WarpTheme.dimensions.space2),
                uiSettings = MapUiSettings(
                    rotationGesturesEnabled = false,
                    scrollGesturesEnabled = false,
                    scrollGesturesEnabledDuringRotateOrZoom = false,
                    tiltGesturesEnabled = false,
                    zoomControlsEnabled = false,
                    zoomGesturesEnabled = false
                ),
                cameraPositionState = cameraPositionState,
                onMapClick = remember(clickLocation, location, model, context){ {
                    // Unlike the address row, the coordinates here are never null, but the address
                    // may be, since the map shows without one, so orEmpty turns a missing address
                    // into an empty string.
                    clickLocation(location.latitude to location.longitude, model.address.orEmpty(), model.shopName, ObjectPosition.ContactTabMapView, context)
                } }
            ) {
                // The marker sits on the same point the camera is centred on.
                Marker(
                    state = rememberMarkerState(position = location)
                )
            }
        }
        // Trailing space below the last row or map, since the rows themselves carry no bottom
        // padding.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
    }
}


/**
 * One contact line: icon, bold label and value in a single row; without onClick the value is plain
 * default-coloured text.
 */
@Composable
private fun ContactInfoRow(
    resource: WarpIconResource,
    label: String,
    text: String,
    onClick: (() -> Unit)? = null
) {
    // Each row gets top padding only, which spaces it from the element above.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.Top
    ) {
        WarpIcon(icon = resource)
        WarpText(
            text = label,
            style = WarpTextStyle.BodyStrong
        )
        // Only the value text gets the click modifier, not the whole row, and its link colour
        // marks it as tappable.
        WarpText(
            text = text,
            modifier = Modifier.thenIfNonNull(onClick) { Modifier.clickable(onClick = it) },
            color = if (onClick == null) WarpTheme.colors.text.default else WarpTheme.colors.text.link
        )
    }
}

/**
 * Two previews render the same sample in day and night mode; only the day one draws a background.
 */
@Preview(name = "Day", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewRecommerceShopProfileContactPage() {
    NMPTheme {
        // Every optional field is filled in, so all three rows and the map appear in the preview.
        RecommerceShopContactTabPage(
            modifier = Modifier.background(WarpTheme.colors.background.secondary),
            model = RecommerceShopProfilePageModel(
                shopName = "testshop",
                logoUrl = null,
                shopUrl = "shop.example",
                phoneNumber = "12345678",
                address = "Example Street 1",
                openMapDto = GlobalScreens.PoiMap(
                    poiLon = 10.0,
                    poiLat = 5.0
                )
            ),
            clickPhoneNumber = { _, _, _, _ -> },
            clickGoToSellersSite = { _, _, _, _ -> },
            clickLocation = { _, _, _, _, _ -> }
        )
    }
}
