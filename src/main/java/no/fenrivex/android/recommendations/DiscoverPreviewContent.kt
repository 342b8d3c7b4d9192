/*
 * Compose preview content for Discover: a header and one fixed ad, shared by both preview entry
 * points.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Image
import no.fenrivex.recommendationsapi.model.Price

/**
 * A fixed ad that only the previews below use.
 */
private val previewItem = DiscoveryAdItem(
    id = "1",
    adType = "RECOMMERCE",
    description = "Oak table",
    location = "Oslo",
    image = Image(url = "2024/4/vertical-2/20/3/349/481/373.jpg", width = 1600, height = 1068),
    price = Price(value = 500),
)

/** The previews' content: a header and one recommended ad. */
@Composable
internal fun DiscoverGridComposablePreviewContent() = discoverPreviewContent()

/**
 * The name starts in lowercase, but it is still a composable and can only be called from
 * composition.
 */
@Composable
internal fun discoverPreviewContent() {
    Column {
        DiscoverTextHeader(toYou = true)
        // The click does nothing in a preview.
        DiscoveryAdItem(recommendation = previewItem, onClick = {})
    }
}
