/*
 * Holds two helpers for showing a banner: a listener that forwards banner loader callbacks into
 * two setter lambdas, and a fixed box for previews. The listener keeps no state of its own;
 * whoever builds it owns the state that the lambdas write.
 */
package com.oblera.nmp.foundation.advertising.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** Passes a banner's outcome to AdvertisingItemView's state: its layout, or the placeholder when there is no banner. */
internal class AdvertisingItemViewBannerLoaderListener(
    private val setMarginType: (BannerMarginContainerType) -> Unit,
    private val setShowPlaceholder: (Boolean) -> Unit,
) : BannerLoaderListener {
    /**
     * The margin type is forwarded as it is, and the placeholder's visibility is left alone.
     */
    override fun onBannerTypeLoaded(type: BannerMarginContainerType) = setMarginType(type)
    override fun onNoBanner() = setShowPlaceholder(true)
    /**
     * A loaded banner turns the placeholder off, so onNoBanner followed by onBannerLoaded ends
     * with the placeholder hidden.
     */
    override fun onBannerLoaded() = setShowPlaceholder(false)
}

/** What previews show in place of a banner, which they can't load. */
@Composable
internal fun AdvertisingPreviewView() {
    // The box is full width and a fixed 250 dp tall, on the theme's subtle background colour.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(250.dp)
            .background(WarpTheme.colors.background.subtle),
        contentAlignment = Alignment.Center,
    ) {
        // The label is a literal rather than a string resource, so it shows the same text in every
        // locale.
        WarpText(text = "Advertisement", style = WarpTextStyle.Caption)
    }
}
