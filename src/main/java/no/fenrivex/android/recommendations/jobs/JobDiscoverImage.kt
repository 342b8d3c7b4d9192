/*
 * Draws a job ad's image inside a square card with a themed background and border. The image is
 * fetched by Glide from a URL that UrlResolver builds from the ad's image url and stored size, and
 * is drawn at the standard aspect ratio closest to that size. Scalable images are cropped to fill
 * their area, and others are fitted inside it.
 */
package no.fenrivex.android.recommendations.jobs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem

@Composable
fun JobDiscoverImage(
    modifier: Modifier = Modifier,
    recommendation: DiscoveryAdItem
) {
    // Keyed on the image, so the ratio lookup runs again only when a different image is passed in,
    // not on every recomposition.
    val aspectRatio = remember(recommendation.image) {
        AspectRatioUtil.getClosestAspectRatio(
            width = recommendation.image.width,
            height = recommendation.image.height
        )
    }

    // Also keyed on the image; the URL is resolved with the width dimension from the image's own
    // stored width and height.
    val imageUrl = remember(recommendation.image) {
        UrlResolver(
            url = recommendation.image.url,
            addUrlDim = UrlResolver.AddUrlDim.WIDTH
        ).resolveUrl(
            w = recommendation.image.width,
            h = recommendation.image.height,
        )
    }

    // The card stays square whatever the image's shape; the padded image inside keeps its own
    // ratio.
    Card(
        modifier = modifier.aspectRatio(ratio = 1f),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.background.default
        ),
        border = BorderStroke(
            width = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default
        ),
    ) {
        GlideImage(
            imageModel = imageUrl,
            modifier = Modifier
                .padding(WarpTheme.dimensions.space05)
                .aspectRatio(ratio = aspectRatio),
            contentScale = if (recommendation.image.scalable) {
                ContentScale.Crop
            } else {
                ContentScale.Inside
            },
            placeHolder = R.drawable.image_placeholder
        )
    }
}
