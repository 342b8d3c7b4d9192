/*
 * Supplies Partner variants to Compose previews, each derived from one verified base partner, so
 * previews cover long names, unverified, unreviewed, low-rated, missing-age and support partners.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.Sequence

import no.fenrivex.nmpmessaging.conversation.createPartnerPreview
import no.fenrivex.nmpmessaging.data.Partner

private class PartnerPreviewParameterProvider : PreviewParameterProvider<Partner> {
    val partner = createPartnerPreview().copy(verified = true, reviewCount = 3, rating = "9.8", age = 2023)

    override val values: Sequence<Partner> = sequenceOf(
        partner,
        partner.copy(name = "Hubert Blaine Wolfeschlegelsteinhausenbergerdorff"),
        partner.copy(verified = false),
        partner.copy(reviewCount = 0),
        partner.copy(rating = "0.1"),
        partner.copy(age = null),
        partner.copy(name = "Finn Bruker", verified = false, reviewCount = 0, isSupport = true),
    )
}
