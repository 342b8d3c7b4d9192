/*
 * Draws one Google Maps marker per heatmap entry, choosing its icon by whether the entry sits at
 * the selected point and how many ads it holds. The selected point gets a house icon, badged with
 * the entry label when it holds more than one ad. Other points get a circle showing the label, and
 * all single-ad points share one prebuilt "1" circle. Clicking a marker hands its entry to
 * onAdClicked.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.util.bitmapDescriptorCircleWithText
import com.oblera.nmp.realestate.search.util.bitmapDescriptorFromVectorWithShadow
import com.oblera.nmp.realestate.search.util.bitmapDescriptorFromVectorWithTopRightBadge
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun AdMarkers(
    heatmapState: SearchResultUI,
    onAdClicked: (MapPoint) -> Unit,
    ads: MapPoint.Ads?,
) {
    val context = LocalContext.current
    // The same two colors serve as text and background for both circles and badges, swapped
    // between dark and light theme.
    val darkTheme = isSystemInDarkTheme()
    val circleMarkerColor =
        if (darkTheme) WarpTheme.colors.text.inverted else WarpTheme.colors.text.link
    val circleMarkerBackground =
        if (darkTheme) WarpTheme.colors.background.primary else WarpTheme.colors.background.default
    // Shared icon for every point that holds a single ad
    val singularAdCircle1 = remember {
        bitmapDescriptorCircleWithText(
            context = context,
            text = "1",
            textColor = circleMarkerColor,
            background = circleMarkerBackground,
        )
    }
    heatmapState.heatmap.forEachIndexed { index, mapPointAds ->
        key(index, mapPointAds.id) {
            val icon =
                if (ads?.point == mapPointAds.point) {
                    // Only a change in count rebuilds the cached icon; for example, a selected
                    // entry going from 1 to 3 ads switches from the shadowed house to the badged
                    // one.
                    remember(mapPointAds.count) {
                        if (mapPointAds.count > 1) {
                            bitmapDescriptorFromVectorWithTopRightBadge(
                                context = context,
                                vectorResId = R.drawable.house_selected,
                                badgeText = mapPointAds.label,
                                badgeBackgroundColor = circleMarkerBackground,
                                badgeTextColor = circleMarkerColor,
                                badgeHorizontalPadding = 6f,
                                badgeVerticalPadding = 6f,
                            )
                        } else {
                            bitmapDescriptorFromVectorWithShadow(
                                context,
                                R.drawable.house_selected,
                            )
                        }
                    }
                } else if (mapPointAds.count == 1) {
                    singularAdCircle1
                } else {
                    remember(mapPointAds.count) {
                        bitmapDescriptorCircleWithText(context, mapPointAds.label, circleMarkerColor, circleMarkerBackground)
                    }
                }
            Marker(
                rememberMarkerState(position = mapPointAds.point),
                icon = icon,
                title = "${mapPointAds.id}$index",
                onClick = remember(onAdClicked, mapPointAds) {
                    {
                        onAdClicked(mapPointAds)
                        // Returning true marks the click as handled, which stops the map's default
                        // marker click behaviour.
                        true
                    }
                },
            )
        }
    }
}
