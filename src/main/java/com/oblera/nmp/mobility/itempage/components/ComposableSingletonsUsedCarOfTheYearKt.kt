/*
 * Keeps three preview lambdas for UsedCarOfTheYear. Each passes a logo URL, a title, optional link
 * text and URL, and a no-op showFullListingButton callback. They cover a baseline with every value
 * set, a case with both link fields null, and one with a far longer title.
 */
package com.oblera.nmp.mobility.itempage.components

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsUsedCarOfTheYearKt {
    internal val `usedCarOfTheYearPreview` =
        @Composable {
            // Baseline preview: every optional argument is supplied, so the link text and link URL
            // are both present.
            UsedCarOfTheYear(
                logo = "https://www.marketplace.example/logo.png", // Placeholder
                title = "Best Used Car of the Year 2024 Award Winner",
                linkText = "Read more about the winner here",
                linkUrl = "https://www.example.com/winner-details",
                showFullListingButton = {},
            )
        }

    internal val `usedCarOfTheYearNoIconPreview` =
        @Composable {
            // linkText and linkUrl are nulled together, so this preview covers the case where no
            // link pair is given, while a logo URL is still passed.
            UsedCarOfTheYear(
                logo = "https://static.cdn.example/vasset/2016/img/profile.svg", // Placeholder
                title = "Top Car Category Finalist",
                linkText = null,
                linkUrl = null,
                showFullListingButton = {},
            )
        }

    internal val `usedCarOfTheYearLongTitlePreview` =
        @Composable {
            // The title is much longer than in the other two previews, and the link text and URL
            // are still supplied.
            UsedCarOfTheYear(
                logo = "https://www.marketplace.example/logo.png", // Placeholder
                title =
                    "This is a very very very very very very long title that should ideally wrap to two lines gracefully",
                linkText = "Click for details",
                linkUrl = "https://www.example.com/long-title",
                showFullListingButton = {},
            )
        }
}
