/*
 * Supplies an empty sequence of NMP-recommendation lists as the parameters for Compose previews of
 * these items.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationNmp

private class RecommendationNmpItemPreviewProvider :
    PreviewParameterProvider<List<RecommendationNmp>> {
    override val values: Sequence<List<RecommendationNmp>> = emptySequence()
}
