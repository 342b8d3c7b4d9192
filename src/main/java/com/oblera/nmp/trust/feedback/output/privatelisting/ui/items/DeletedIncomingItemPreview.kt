/*
 * Renders in the IDE preview a DeletedIncomingItem built from a fixed DeletedIncomingReview whose
 * reason is a ReplyData, with no image URL, no deletedByUserName and the image placeholder
 * switched off.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun DeletedIncomingItemPreview() {
    val deleteReplyContent = "Reply text"
    val replyData =
        ReplyData(replyId = "replyId", time = "2021-01-01", text = deleteReplyContent)
    val review =
        DeletedIncomingReview(
            listingId = "tradeId",
            imageUrl = null,
            showImagePlaceholder = false,
            title = "Item title",
            userName = "John Doe",
            deletedByUserName = null,
            reason = replyData
        )
    // The empty lambda passed as the second argument does nothing when invoked.
    DeletedIncomingItem(review, {})
}
