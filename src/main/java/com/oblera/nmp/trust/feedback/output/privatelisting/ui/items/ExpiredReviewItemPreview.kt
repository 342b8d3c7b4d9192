/*
 * Renders in the IDE preview an ExpiredReviewItem for a fixed ExpiredReview with no image URL and
 * the placeholder on, passing an empty lambda as the second argument.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun ExpiredReviewItemPreview() {
    val review =
        ExpiredReview(
            listingId = "123",
            imageUrl = null,
            showImagePlaceholder = true,
            title = "Item title",
            userName = "John Doe",
            buyerName = "123"
        )
    ExpiredReviewItem(review, {})
}
