package no.fenrivex.bap.util

import no.fenrivex.android.Flavor

object RecommercePreviewBrandConfig {

    fun useRecommercePreview(): Boolean {
        // True only when the DBA flavor's value equals "tori".
        return "tori" == Flavor.DBA.value
    }
}
