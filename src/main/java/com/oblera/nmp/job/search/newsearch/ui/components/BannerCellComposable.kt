/*
 * Shows an advertising banner in a Compose list cell by hosting a banner container view obtained
 * from the pool inside an AndroidView. The view is configured with the cell's advertising data and
 * position, then loaded, and it is recycled when the composable leaves composition or its position
 * changes.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.model.BannerContainerViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.searchresults.BannerCell

@Composable
fun BannerCellComposable(
    bannerCell: BannerCell,
    position: Int,
    bannerPool: BannerPool,
    modifier: Modifier = Modifier
) {
    // Keyed on position, so a new container is requested only when the position changes and is
    // reused across other recompositions.
    val bannerView = remember (position) { bannerPool.createBannerContainer() }
    // The update block calls setup before load, so the container always has its view model when
    // loading starts.
    AndroidView(
        factory = { bannerView },
        modifier = modifier.fillMaxWidth(),
        update = {
            (it as IBannerContainer<BannerContainerViewModel>).setup(
                BannerContainerViewModel(
                    bannerCell.advertisingData,
                    position
                )
            )
            it.load()
        }
    )
    // Hand the banner view back to the pool when this position leaves composition
    DisposableEffect(position) {
        onDispose {
            // Recycles the same remembered view that this position displayed.
            bannerView.recycle()
        }
    }
}
