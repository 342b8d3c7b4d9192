/*
 * Destroys the given banner view when the Compose effect that returned this result leaves
 * composition.
 */
package com.oblera.nmp.job.search.newsearch.ui

import androidx.compose.runtime.DisposableEffectResult
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView

internal class AudienceTrackingDisposableEffect(
    private val bannerView: ObjectPageBannerView,
) : DisposableEffectResult {
    override fun dispose() {
        bannerView.destroy()
    }
}
