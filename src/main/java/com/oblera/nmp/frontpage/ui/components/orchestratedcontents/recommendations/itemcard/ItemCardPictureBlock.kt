/*
 * Draws a recommendation card's picture: a white rounded square holding an image loaded by Glide
 * from the illustration's url, with an optional favourite button in the top-right corner. Logos
 * differ at both levels: the outer box adds a border, and the inner image is padded and fitted
 * rather than cropped.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations.itemcard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationIllustration
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationLogo
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams

@Composable
internal fun ItemCardPictureBlock(
    illustration: RecommendationIllustration,
    favoriteId: Long? = null
) {
    // Clip comes before background so the white fill follows the rounded corners, and the square
    // aspect ratio makes the height equal the full width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(WarpTheme.shapes.roundedMedium)
            .background(Color.White)
            .then(if (illustration is RecommendationLogo) {
                Modifier.border(
                    width = WarpDimensions.borderWidth1,
                    color = WarpTheme.colors.border.default,
                    shape = WarpTheme.shapes.roundedMedium
                )
            } else {
                Modifier
            }),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first so that the favourite button, declared later in the Box, sits on top of the
        // image.
        ItemCardImage(illustration)
        // A null favoriteId leaves the button out entirely; any non-null id shows it, always
        // passed as active with fixed Frontpage tracking data.
        if (favoriteId != null) {
            FavoriteButton(
                modifier = Modifier.align(Alignment.TopEnd),
                id = favoriteId,
                active = true,
                trackingData = FavoritesTrackingParams(
                    pageType = "Frontpage",
                    vertical = PulseVerticalHelper.CommonPages.noSubVertical,
                )
            )
        }
    }
}

@Composable
private fun ItemCardImage(
    illustration: RecommendationIllustration,
) {
    val isRecommendationLogo = illustration is RecommendationLogo
    // Padding by space1 keeps a logo off the border, and Fit keeps the whole logo visible, while
    // other pictures use Crop to fill the square edge to edge.
    val modifier = if (isRecommendationLogo) {
        Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .padding(WarpTheme.dimensions.space1)
    } else {
        Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
    }

    // The landscape icon is shown in place of the picture when loading the url fails.
    val painter = rememberVectorPainter(WarpIconResources.landscape.vector)
    GlideImage(
        imageModel = illustration.url,
        modifier = modifier,
        contentScale = if (isRecommendationLogo) ContentScale.Fit else ContentScale.Crop,
        contentDescription = illustration.description,
        error = painter,
        previewPlaceholder = R.drawable.preview_pic_square
    )
}
