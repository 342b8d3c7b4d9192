/*
 * Renders in the IDE preview two GivenReviewItem states stacked in a Column, spaced by the theme's
 * space2 dimension and aligned to the start. The first wraps a Review with a comment and a
 * ReplyData reply and keeps the image placeholder on. The second has neither comment nor reply, an
 * overlong user name and the placeholder off. Both pass an empty lambda as the second argument.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.theme.WarpTheme

@Preview
@Composable
fun GivenReviewItemPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start
    ) {
        // Fully filled review: rating, comment and a reply dated one day after the review,
        // 13.06.22 then 14.06.22.
        val review =
            Review(
                imageUrl = "",
                rating = "7.6",
                userName = "You",
                userType = "Buyer",
                date = "13.06.22",
                comment = "Great seller, would buy again",
                replyData =
                ReplyData(
                    replyId = "123",
                    time = "14.06.22",
                    text = "Thank you for the kind words"
                )
            )
        GivenReviewItem(
            item =
            GivenReview(
                listingId = "123",
                imageUrl = "https://www.marketplace.example/image.jpg",
                showImagePlaceholder = true,
                title = "HAY couch",
                userName = "John Doe",
                review = review,
                buyerName = "1234"
            ),
            {}
        )

        // Null comment and null replyData plus a long unbroken user name, so the preview shows the
        // sparse case with a name that does not fit easily.
        val noReply =
            Review(
                imageUrl = "",
                rating = "7.6",
                userName = "JohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohanJohan",
                userType = "Seller",
                date = "13.06.22",
                comment = null,
                replyData = null
            )
        GivenReviewItem(
            item =
            GivenReview(
                listingId = "123",
                imageUrl = "https://www.marketplace.example/image.jpg",
                showImagePlaceholder = false,
                title = "HAY couch",
                userName = "John Doe",
                review = noReply,
                buyerName = "1234"
            ),
            {}
        )
    }
}
