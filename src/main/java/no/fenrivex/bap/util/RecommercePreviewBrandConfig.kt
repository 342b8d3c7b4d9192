package no.fenrivex.bap.util

import no.fenrivex.android.Flavor

object RecommercePreviewBrandConfig {

    fun useRecommercePreview(): Boolean {
        // True only when the running flavor is "tori".
        return "tori" == Flavor.fromBuildConfig().value
    }
}
