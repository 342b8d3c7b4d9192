/*
 * Maps the ad's image urls to gallery data, shows them in a gallery when there is at least one,
 * and puts the title below.
 */
package no.fenrivex.bap.composables.sections

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.bap.composables.gallery.Gallery
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.navigation.RecommercePageScreens
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.objectpage.gallery.GalleryData

/** The top of the recommerce object page: the ad's images, a tap opening them full screen, and its title. */
@Composable
fun ScreenTopSection(
    context: Context?,
    state: RecommerceObjectPageState,
    model: RecommerceViewModel,
    result: RecommerceResult,
) {
    // Remembered on the image list, so the mapping reruns only when the images change; only urls
    // are known, so height and width stay null.
    val galleryData = remember(result.ad.images) {
        result.ad.images.map { GalleryData(url = it, height = null, width = null) }.toImmutableList()
    }
    Column {
        // With no images the gallery is left out entirely and the title comes first.
        if (galleryData.isNotEmpty()) {
            // A tap opens the full-screen gallery through the navigator with the tapped data, the
            // ad id from state and the index; with a null context it does nothing, and the
            // carousel click and first-visible callbacks are no-ops.
            Gallery(
                galleryData = galleryData,
                initialIndex = 0,
                onOpenFullscreenGallery = { data, index ->
                    context?.let { getNavigator(it).set(it, RecommercePageScreens.FullscreenGallery(data, state.adId, index)) }
                },
                onClickInImageCarousel = {},
                updateFirstVisibleIndex = {},
                indicatorCount = galleryData.size,
            )
        }
        // A null title draws no heading.
        result.ad.title?.let { title ->
            WarpText(
                text = title,
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                ),
                style = WarpTextStyle.Title2,
            )
        }
    }
}
