/*
 * Supplies a single sample list of four cross-brand recommendations for Compose previews that name
 * this class as their PreviewParameterProvider.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand

private class RecommendationCrossbrandItemPreviewProvider :
    PreviewParameterProvider<List<RecommendationCrossbrand>> {

    private val imageUrl =
        "https://images.example/cover.jpg"

    override fun getValues(): Sequence<List<RecommendationCrossbrand>> =
        sequenceOf(
            buildList {
                // The repeat index becomes the position and is spliced into the id and each text
                // field. For it = 2 this gives id "2-12345", headline "Headline Puff 2" and a logo
                // path ending in /2, while all four items share one cover photo.
                repeat(4) {
                    add(
                        RecommendationCrossbrand(
                            position = it,
                            id = "$it-12345",
                            coverPhoto = imageUrl,
                            headline = "Headline Puff $it",
                            subline = "Subline Puff $it",
                            categoryName = "Partner Brand",
                            categorySlug = null,
                            logo = """https://static.example/img/60x58/$it""",
                            trackingLabel = "trackin label $it",
                        )
                    )
                }
            }
        )
}
