/*
 * Shows an ad location's postal code and area as a quiet button with a map-pin icon, and passes
 * that location to a callback when tapped. Nothing is drawn when the location is null or yields no
 * postal text. The formatted text is cached per location and also builds the accessibility label.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle

import no.fenrivex.dna.R
import no.fenrivex.formatting.postalCodeAndArea
import no.fenrivex.nam2data.AdLocation

const val DEFAULT_ZOOM_LEVEL = 14

@Composable
fun Address(
    modifier: Modifier = Modifier,
    location: AdLocation?,
    onOpenMapClicked: (AdLocation) -> Unit
) {
    // Keyed on location, so formatting reruns only when a different location arrives.
    val address = remember(location) { location?.getPostalCodeAndArea() }

    // The button text needs a non-null address, and the click lambda needs a non-null location.
    if (location != null && address != null) {
        // The address fills the format argument of the spoken label, which replaces the button's
        // default description.
        val label = stringResource(
            id = R.string.accessibility_open_map_address,
            address
        )
        WarpButton(
            text = address,
            onClick = { onOpenMapClicked(location) },
            modifier = modifier.semantics { contentDescription = label },
            style = WarpButtonStyle.Quiet,
            maxLines = 2,
            leadingIcon = { Image(painter = painterResource(R.drawable.ic_map_pin), contentDescription = null) },
        )
    }
}

/**
 * A null result here hides the Address button entirely.
 */
fun AdLocation.getPostalCodeAndArea(): String? = postalCodeAndArea(
    postalCode = postalCode,
    postalName = postalName
)

@Preview
@Composable
private fun PostalCodeAndNamePreview() {
    NMPTheme {
        // The trailing lambda is onOpenMapClicked, left empty in the preview.
        Address(location = AdLocation(
            latitude = 59.911876440761346,
            longitude = 10.753841603706313,
            postalCode = "0562",
            postalName = "Oslo",
            countryCode = "NO"
        )) {}
    }
}
