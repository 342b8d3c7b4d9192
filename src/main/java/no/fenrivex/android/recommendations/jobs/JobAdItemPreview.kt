/*
 * Renders a Compose preview of JobAdItem with one sample job ad whose fields are all filled,
 * wrapped in FavoritePreviewWithKoin for the favorite-related parts.
 */
package no.fenrivex.android.recommendations.jobs

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.recommendationsapi.model.Content
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.EasyApply
import no.fenrivex.recommendationsapi.model.Image
import no.fenrivex.recommendationsapi.model.Overlay

@Preview
@Composable
private fun JobAdItemPreview() {
    // The wrapper surrounds the whole item, so the preview shows the favorite parts together with
    // the ad.
    FavoritePreviewWithKoin {
        JobAdItem(
            item = DiscoveryAdItem(
                "JOB",
                "Description",
                Image(
                    scalable = true, width = 1396, height = 452,
                    cropMethod = "",
                    url = "2024/3/vertical-0/20/8/344/795/048_0f9e6a9a-fc1d-4cd6-b730-df5a089e8026.png",
                ),
                location = "Oslo",
                overlay = Overlay(easyApply = EasyApply("Easy apply")),
                content = Content("Company Name", "Job Title", "Heading"),
                id = "1",
            ),
            onItemClicked = {},
        )
    }
}
