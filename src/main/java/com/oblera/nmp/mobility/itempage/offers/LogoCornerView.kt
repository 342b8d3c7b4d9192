/*
 * Draws a logo image centred on a coloured box whose four corners can be rounded separately. The
 * background colour comes from a colour string, and the image is loaded from a URL through Glide,
 * with one shared drawable shown while loading and on failure.
 */
package com.oblera.nmp.mobility.itempage.offers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.dna.R
import no.fenrivex.ui.components.compose.util.toColorOrNull

@Composable
fun LogoCornerView(
    modifier: Modifier = Modifier,
    imageTopLeftPadding: Dp = 0.dp,
    imageTopRightPadding: Dp = 0.dp,
    imageBottomRightPadding: Dp = 0.dp,
    imageBottomLeftPadding: Dp = 0.dp,
    logoHref: String,
    logoBgColor: String,
    logoAlt: String,
) {
    // Despite their names, the four padding parameters set the rounding radius of each corner. The
    // defaults of 0.dp give square corners.
    val shape = MaterialTheme.shapes.extraSmall.copy(
        topStart = CornerSize(imageTopLeftPadding),
        topEnd = CornerSize(imageTopRightPadding),
        bottomEnd = CornerSize(imageBottomRightPadding),
        bottomStart = CornerSize(imageBottomLeftPadding),
    )

    // Parsed once per logoBgColor and remembered with it as the key; unparseable strings fall back
    // to black.
    val backgroundColor = remember(logoBgColor) { logoBgColor.toColorOrNull() ?: Color.Black }

    // The clip comes before the background, so the colour is painted inside the rounded shape. The
    // box fills the height it is given, and its width comes from the caller's modifier.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .clip(shape)
            .background(backgroundColor),
    ) {
        // ContentScale.Inside shrinks a large logo to fit but never enlarges a small one. The 8dp
        // padding leaves a margin of background colour around it, and logoAlt is used as the
        // accessibility description.
        GlideImage(
            imageModel = logoHref,
            contentScale = ContentScale.Inside,
            error = painterResource(R.drawable.ic_no_image),
            placeHolder = painterResource(R.drawable.ic_no_image),
            previewPlaceholder = R.drawable.ic_no_image,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(8.dp)
                .semantics { contentDescription = logoAlt },
        )
    }
}

/**
 * Shows the view at 360 by 300 dp on black with square corners. In preview mode the image shows
 * previewPlaceholder instead of loading the URL.
 */
@Preview(heightDp = 300, widthDp = 360)
@Composable
fun LogoCornerViewPreview() {
    NMPTheme {
        LogoCornerView(
            logoBgColor = "#000000",
            logoHref = "https://logo.example/logo",
            logoAlt = "Logo",
        )
    }
}
