/*
 * Draws a point-of-interest marker centred in the enclosing Box, choosing one of two renderings
 * from the selected flag. Both renderings take their drawable from poiType and pass a null content
 * description.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun BoxScope.PoiMarker(poiType: PoiType, selected: Boolean) {
    if (selected) {
        // The selected look uses poiType.selectedIcon untinted at a fixed 56 by 69 dp, a
        // taller-than-wide box unlike the square unselected icon.
        Image(
            painter = painterResource(id = poiType.selectedIcon),
            contentDescription = null,
            modifier = Modifier
                .size(56.dp, 69.dp)
                .align(Alignment.Center),
        )
    } else {
        // Modifier order matters: background follows size, so the circle fills the full default
        // icon size, and padding comes after, so only the white glyph shrinks inside it. Putting
        // padding before background would shrink the circle too.
        Icon(
            painter = painterResource(id = poiType.icon),
            contentDescription = null,
            modifier = Modifier
                .size(WarpTheme.dimensions.icon.default)
                .align(Alignment.Center)
                .background(color = colorResource(id = poiType.color), shape = CircleShape)
                .padding(
                    WarpTheme.dimensions.space05,
                ),
            tint = Color.White,
        )
    }
}
