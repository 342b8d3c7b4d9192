package no.fenrivex.nmpmessaging.conversation

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.services.AdsProviderResults

/** The ads ConversationAdBar's preview draws: one with a bid button, one without a title or image. */
internal class AdPreviewParameterProvider : PreviewParameterProvider<Ad> {
    override val values: Sequence<Ad> = sequenceOf(
        Ad(
            adId = "1",
            adType = "recommerce",
            title = "Sofa",
            imageUrl = null,
            price = "1 500 kr",
            button = AdsProviderResults.Button(text = "Bid"),
            isOwner = false,
        ),
        Ad(adId = "2", adType = "recommerce", title = null, imageUrl = null, price = null, isOwner = true),
    )
}

/** The partner of the conversation previews. */
internal fun createPartnerPreview(): Partner = Partner(id = "1", name = "Daniel", imageUrl = null)
