/*
 * Renders a map section as one vertical column: a heading, an address button, an optional
 * directions block and a tappable map image. All data comes from the passed MapModel, and taps on
 * the address button and on the image are forwarded to that model. The image URL is built from the
 * device screen width in pixels, and Glide loads it with a flat colour placeholder.
 */
package no.fenrivex.realestate.map

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.realestate.R
import no.fenrivex.realestate.location.AddressButton
import theme.FinnTheme

/**
 * Height-to-width factor for the requested image, so the requested height is half the width.
 */
private const val MAP_IMAGE_RATIO = 0.5f

@Composable
public fun MapView(
    modifier: Modifier = Modifier,
    mapModel: MapModel,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Converts the full screen width, not this column's padded width, from dp to pixels; for
    // example 360 dp at density 2.0 gives 720f.
    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.map_heading),
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth()
                .wrapContentHeight(),
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.title3Strong,
        )
        // The click is a function reference, so each tap calls addressButtonClicked on the model's
        // addressModel with no extra state held here.
        AddressButton(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
            address = mapModel.addressModel.address,
            onClick = mapModel.addressModel::addressButtonClicked,
        )

        // The title and its text appear only when directionDescription is non-null; an empty
        // string still shows the title.
        mapModel.directionDescription?.let { directionDescription ->
            Text(
                text = stringResource(id = R.string.direction_description_title),
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                textAlign = TextAlign.Start,
                style = FinnTheme.typography.title3Strong,
            )
            // Wrapping only the description lets the user select and copy the directions text,
            // while the headings stay unselectable.
            SelectionContainer {
                Text(
                    text = directionDescription,
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .padding(top = FinnTheme.dimensions.paddingSmall)
                        .padding(bottom = FinnTheme.dimensions.paddingSmall)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    textAlign = TextAlign.Start,
                    style = FinnTheme.typography.body,
                )
            }
        }

        Box(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Clipping before clickable keeps the touch ripple inside the rounded corners; the
            // shown height is fixed at 300 dp whatever pixel size was requested.
            val imageModifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .clip(RoundedCornerShape(FinnTheme.dimensions.cornerSmall))
                .clickable(
                    onClick = mapModel::onClick,
                )
            // A solid theme colour is painted while Glide is still loading the image.
            val placeHolder = ColorPainter(
                color = FinnTheme.warpColors.background.subtle,
            )
            // The map image is requested at screen width, with height scaled by MAP_IMAGE_RATIO
            val imageUrl = remember(
                mapModel,
            ) {
                // Keyed on mapModel alone, so a new URL is built only when a different model is
                // passed; toInt truncates, so 720f gives width 720 and height 360.
                mapModel.getImageUrl(
                    width = screenWidth.toInt(),
                    height = (screenWidth * MAP_IMAGE_RATIO).toInt(),
                )
            }
            // Crop scales the image to fill the full-width, 300 dp box and trims whatever
            // overflows.
            GlideImage(
                imageModel = imageUrl,
                modifier = imageModifier,
                contentScale = ContentScale.Crop,
                placeHolder = placeHolder,
            )
        }
    }
}
