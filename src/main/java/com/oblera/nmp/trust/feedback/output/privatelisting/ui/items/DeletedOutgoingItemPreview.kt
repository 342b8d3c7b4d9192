/*
 * Renders in the IDE preview a DeletedOutgoingItem for a review with a null reason, no image URL
 * and the image placeholder on, passing an empty lambda as the second argument.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun DeletedOutgoingItemPreview() {
    val review =
        DeletedOutgoingReview(
            listingId = "123",
            imageUrl = null,
            showImagePlaceholder = true,
            title = "Item title",
            userName = "John Doe",
            buyerName = "123",
            reason = null
        )
    DeletedOutgoingItem(review, {})
}
