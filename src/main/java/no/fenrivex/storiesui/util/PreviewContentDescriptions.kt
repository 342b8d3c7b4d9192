/*
 * Holds one fixed ContentDescriptions with literal English texts, for use by the story previews.
 */
package no.fenrivex.storiesui.util

import no.fenrivex.storiesui.model.ContentDescriptions

/** Content descriptions for the story previews. */
object PreviewContentDescriptions {
    val contentDescriptions = ContentDescriptions(
        closeContentDescription = "Close",
        shareContentDescription = "Share",
        heartContentDescription = "Favourite",
        storyItemImageDescription = "Image of the ad",
        noImageText = "No image",
    )
}
