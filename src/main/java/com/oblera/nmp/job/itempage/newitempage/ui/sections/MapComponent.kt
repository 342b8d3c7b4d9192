/*
 * Renders a job ad's location section in Compose: a heading, a tappable address row, a static map
 * image when a map URL template is present, and a directions button. The image size comes from the
 * screen width with a 0.4 height ratio. MapUrlResolver turns that size into a URL, and Glide
 * preloads it. Tapping the address or the image calls onMapClick and then opens the in-app POI map
 * screen. The directions button calls onMapClick and then sends a geo URI to the Google Maps app,
 * or falls back to a web URL. PreloadMapImage repeats the same size calculation so the image can
 * be fetched before this section is composed.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.data.response.Location
import com.oblera.nmp.job.itempage.newitempage.utils.MapUrlResolver
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import java.util.Locale
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ActivityUtils

@Composable
fun MapComponent(
    title: String?,
    location: Location?,
    onMapClick: () -> Unit
) {
    // Returns early and emits nothing when location or its geoPosition is null, so the whole
    // section is absent.
    val geoPosition = location?.geoPosition ?: return
    val context = LocalContext.current

    // A missing latitude or longitude falls back to 0.0, so the section still shows and both map
    // actions open at that fallback coordinate.
    val latitude = geoPosition.lat ?: 0.0
    val longitude = geoPosition.lon ?: 0.0
    val pinName = location.addressToDisplay
    // Title passed to the internal map screen: the given title, else the street address, else an
    // empty string.
    val adTitle = title ?: location.streetAddress ?: ""

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Screen width in pixels, for example 360 dp at density 3.0 gives 1080 px, and the next line
    // then gives a height of 432 px.
    val imageWidthPx = with(density) { configuration.screenWidthDp.dp.toPx() }.toInt()
    val imageHeightPx = (imageWidthPx * 0.4f).toInt() // Maintain ~2.5:1 aspect ratio
    // The width is kept in dp so the displayed image height uses the same 0.4 ratio as the pixel
    // size requested from the map service.
    val width = configuration.screenWidthDp.dp

    // The key includes the template, both pixel sizes and the density, so the URL is rebuilt after
    // rotation or a density change. A null or empty template yields null, which hides the image
    // and skips the preload.
    val resolvedUrl = remember(geoPosition.mapImageUrl, imageWidthPx, imageHeightPx, density.density) {
        geoPosition.mapImageUrl?.takeIf { it.isNotEmpty() }?.let { template ->
            MapUrlResolver(template).resolveUrl(
                imageWidthPx,
                imageHeightPx,
                density.density
            )
        }
    }

    // Runs again each time resolvedUrl changes. It fetches the exact URL at the exact display size
    // into Glide's caches, decoding as RGB_565.
    LaunchedEffect(resolvedUrl) {
        if (resolvedUrl != null) {
            Glide.with(context)
                .load(resolvedUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .override(imageWidthPx, imageHeightPx)
                .preload()
        }
    }

    // Local helpers give the row and the image one shared click path, and onMapClick runs before
    // each navigation.
    fun onOpenMap() {
        onMapClick()
        openInternalMap(context, adTitle, latitude, longitude, pinName)
    }

    fun onDirections() {
        onMapClick()
        openExternalMap(context, pinName, latitude, longitude)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.job_item_company_location),
            color = WarpTheme.colors.text.default,
            style = WarpTheme.typography.bodyStrong
        )
        Row(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1).clickable { onOpenMap() },
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = com.oblera.nmp.warp.R.drawable.warp_pinmarker),
                contentDescription = null,
                modifier = Modifier.size(WarpTheme.dimensions.icon.small),
                tint = WarpTheme.colors.icon.primary
            )
            Text(
                text = pinName,
                color = WarpTheme.colors.text.link,
                style = WarpTheme.typography.body,
            )
        }

        // The image is drawn only when a URL resolved; the heading, address row and directions
        // button show either way.
        if (resolvedUrl != null) {
            GlideImage(
                imageModel = resolvedUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space1)
                    .clip(WarpTheme.shapes.roundedMedium)
                    .height(width * 0.4f)
                    .clickable { onOpenMap() },
                contentScale = ContentScale.Crop
            )
        }

        // Open directions button
        WarpButton(
            text = stringResource(R.string.job_item_open_directions),
            leadingIcon = { androidx.compose.material3.Icon(painterResource(no.fenrivex.styles.R.drawable.ic_directions), null) },
            onClick = { onDirections() },
            style = WarpButtonStyle.Quiet,
        )
    }
}

private fun openExternalMap(context: Context, pinName: String, latitude: Double, longitude: Double) {
    // Locale.US keeps a dot as the decimal separator, and %f prints six decimals, so 59.9139
    // becomes 59.913900. The coordinate appears twice, as map centre and as query, and pinName in
    // parentheses serves as the label.
    val geoUri = String.format(
        Locale.US,
        "geo:%f,%f?q=%f,%f(%s)",
        latitude, longitude, latitude, longitude, pinName
    )

    // Restricts the intent to the Google Maps app package.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)).setPackage("com.google.android.apps.maps")

    // A null result means no activity in that package can handle the intent, so the else branch
    // opens the equivalent https URL in whatever app handles it.
    if (intent.resolveActivity(context.packageManager) != null) {
        ActivityUtils.safeStartActivity(context, intent)
    } else { // Fallback to Google Maps URL
        val googleMapsUrl = String.format(
            Locale.US,
            "https://www.google.com/maps?q=%f,%f(%s)",
            latitude, longitude, pinName
        )
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(googleMapsUrl)))
    }
}

private fun openInternalMap(context: Context, title: String, latitude: Double, longitude: Double, address: String) {
    // Navigates through the app navigator to the POI map screen, using the Long constant converted
    // to Int for the zoom and the job vertical's value.
    context.getNavigator().set(
        context,
        GlobalScreens.PoiMap(
            zoomLevel = DEFAULT_POI_ZOOM.toInt(),
            poiLat = latitude,
            poiLon = longitude,
            address = address,
            adTitle = title,
            vertical = PulseVerticalHelper.Vertical.job.value
        )
    )
}

/**
 * Preloads the map image without composing any UI, using the same width and 0.4 height calculation
 * as MapComponent. It is keyed only on the template, so a later change in width or density does
 * not rerun it. Unlike MapComponent, it skips the empty-string check and sets no decode format.
 */
@Composable
fun PreloadMapImage(location: com.oblera.nmp.job.itempage.data.response.Location?) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val geoPosition = location?.geoPosition

    LaunchedEffect(geoPosition?.mapImageUrl) {
        geoPosition?.mapImageUrl?.let { template ->
            val widthPx = with(density) { configuration.screenWidthDp.dp.toPx() }.toInt()
            val heightPx = (widthPx * 0.4f).toInt()
            val resolvedUrl = MapUrlResolver(template).resolveUrl(widthPx, heightPx, density.density)

            Glide.with(context)
                .load(resolvedUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(widthPx, heightPx) // Match actual display size
                .preload()
        }
    }
}

/**
 * Zoom level for the internal POI map.
 */
private const val DEFAULT_POI_ZOOM: Long = 17
