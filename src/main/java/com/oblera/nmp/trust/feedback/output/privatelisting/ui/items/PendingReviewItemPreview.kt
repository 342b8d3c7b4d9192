/*
 * Renders in the IDE preview a PendingReviewItem with a long listing title, a null user name and
 * an update date in the future.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import java.util.Date
import java.util.concurrent.TimeUnit

@Preview
@Composable
fun PendingReviewItemPreview() {
    val listingTitle =
        "Støvletter str 39 fra ecco och sko str 40 fra nike och en annen sko str 40 fra nike"
    // The date is read from the clock at each render: now plus TimeUnit.DAYS.toMillis(10), which
    // is 864,000,000 ms ahead.
    val pendingReview =
        PendingReview(
            listingId = "123",
            imageUrl = null,
            showImagePlaceholder = true,
            title = listingTitle,
            userName = null,
            reviewUpdateDate =
            Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(10))
        )
    PendingReviewItem(pendingReview, {})
}
