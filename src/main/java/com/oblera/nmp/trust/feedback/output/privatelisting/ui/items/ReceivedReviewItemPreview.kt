/*
 * Renders in the IDE preview two ReceivedReviewItem states in a full-width Column spaced by the
 * theme's space2 dimension: a review still waiting for a reply, then one whose Review carries a
 * reply. Both share the listing title, listing and transaction ids and delete reason, and pass an
 * empty lambda as the second argument. The states differ in replyData, replyReminder and
 * showReminderToReplyReply, which are set in opposite pairs.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.theme.WarpTheme

@Preview
@Composable
fun ReceivedReviewItemPreview() {
    // The same reply text feeds the ReplyInProgress reminder in the first state and the ReplyData
    // in the second.
    val comment = "Great seller!"
    val replyComment = "Great buyer!"
    val listingTitle =
        "Item title"
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start
    ) {
        // Received review without reply
        val review =
            Review(
                imageUrl = "",
                rating = "5",
                userName = "John Doe",
                userType = "Buyer",
                date = "2021-09-01",
                comment = comment,
                replyData =
                null
            )
        // ReplyInProgress wraps the draft reply text and is handed to the first item as its
        // replyReminder while showReminderToReplyReply stays false.
        val reminder = ReplyInProgress(replyComment)
        val receivedReview =
            ReceivedReview(
                listingId = "123",
                imageUrl = null,
                showImagePlaceholder = true,
                title = listingTitle,
                userName =
                "JohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohan",
                transactionId = "123",
                deleteReason = "321",
                review = review,
                replyReminder = reminder,
                showReminderToReplyReply = false
            )
        ReceivedReviewItem(receivedReview, {})

        // Received review reply
        val reply =
            Review(
                imageUrl = "",
                rating = "5",
                userName =
                "JohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohan",
                userType = "Buyer",
                date = "2021-09-01",
                comment = null,
                replyData =
                ReplyData(
                    replyId = "123",
                    time = "2021-09-01",
                    text = replyComment
                )
            )
        // Here the reminder is null and showReminderToReplyReply is true, the reverse of the first
        // item, and the review's comment is null so only the reply text is set.
        val receivedReviewReply =
            ReceivedReview(
                listingId = "123",
                imageUrl = null,
                showImagePlaceholder = true,
                title = listingTitle,
                userName =
                "JohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohan",
                transactionId = "123",
                deleteReason = "321",
                review = reply,
                replyReminder = null,
                showReminderToReplyReply = true
            )
        ReceivedReviewItem(receivedReviewReply, {})
    }
}
