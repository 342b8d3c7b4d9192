package com.oblera.nmp.frontpage.ui

/**
 * Switches for parts that previews cannot render. In the app every part is shown; a preview calls
 * [setFalseForPreview] to leave the display-ad banners out.
 */
object FrontPageFeatureFlagsForPreviewRendering {
    var showRecommendationBanner: Boolean = true
        private set

    fun setFalseForPreview() {
        showRecommendationBanner = false
    }
}
