/*
 * Supplies an empty sequence of external-recommendation lists as the parameters for Compose
 * previews of these items.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationExternal

private class RecommendationExternalItemPreviewProvider :
    PreviewParameterProvider<List<RecommendationExternal>> {
    override val values: Sequence<List<RecommendationExternal>> = emptySequence()
}
