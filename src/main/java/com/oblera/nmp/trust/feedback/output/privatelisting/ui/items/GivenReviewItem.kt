/*
 * Draws the card for a review that the current user has given on a traded item. GivenReviewItem
 * reads a GivenReview state and lays out, in order, an annotated title, the item title, the review
 * body through Review, an optional counterpart reply through Reply, and a delete button. Review
 * and Reply are bordered panels that take only plain strings, so other screens can reuse them. No
 * state is kept here: each recomposition rebuilds from the state passed in, and user actions go
 * back only through onEvent, which both the title builder and the delete button receive.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewClicked
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.createAnnotatedTitle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.trust.R

@Composable
fun GivenReviewItem(
    state: GivenReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit
) {
    // Resolved before the semantics block because stringResource is composable and cannot be
    // called inside that lambda. With mergeDescendants = true, the children's semantics fold into
    // the card, so a screen reader meets the whole card as one element.
    val description = stringResource(R.string.content_description_given_review, state.itemTitle)

    ReviewItemBackground(
        modifier = Modifier.semantics(mergeDescendants = true) {
            contentDescription = description
        }
    ) {
        // One line with an ellipsis keeps every card's header the same height, however long the
        // annotated title is.
        WarpText(
            text = createAnnotatedTitle(state = state, onEvent = onEvent),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        WarpText(
            text = state.itemTitle,
            style = WarpTextStyle.BodyStrong,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // The author name is always the "you" string, since a given review was written by the
        // current user. noCommentRes is used only when reviewText is null.
        Review(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            score = state.review.score,
            name = stringResource(R.string.trust_you),
            role = state.review.role,
            date = state.review.date,
            reviewText = state.review.reviewText,
            noCommentRes = R.string.trust_you_no_comment_left
        )
        // The reply panel is composed only when a reply exists. Its label depends on userIsBuyer:
        // when the user is the buyer, the reply came from the seller, so the "seller replied"
        // string is used; otherwise the "buyer replied" string is used.
        state.review.reply?.let {
            Reply(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                replyDate = if (state.userIsBuyer) {
                    stringResource(R.string.trust_seller_replied_at, state.review.reply!!.date)
                } else {
                    stringResource(R.string.trust_buyer_replied_at, state.review.reply!!.date)
                },
                replyText = state.review.reply!!.replyText
            )
        }
        Row(
            Modifier
                .padding(top = WarpTheme.dimensions.space1)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The item title is put into the description so that, in a list, each delete button
            // can be told apart when read aloud.
            val deleteButtonDescription = stringResource(
                R.string.trust_delete_review_content_description,
                state.itemTitle
            )
            WarpButton(
                modifier = Modifier.semantics(mergeDescendants = false) {
                    contentDescription = deleteButtonDescription
                },
                text = stringResource(id = R.string.trust_delete_review),
                onClick = { onEvent(DeleteReviewClicked(state.tradeId)) },
                style = WarpButtonStyle.NegativeQuiet
            )
        }
    }
}

/**
 * Renders a score bubble, the author and role, an optional date, and then either the review text
 * or a placeholder. When onClick is null, the author column is not clickable and the name uses the
 * subtle colour. When onClick is given, the column becomes clickable and the name uses the link
 * colour.
 */
@Composable
fun Review(
    modifier: Modifier = Modifier,
    score: String,
    name: String,
    role: String,
    date: String?,
    reviewText: String?,
    @StringRes noCommentRes: Int,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = WarpTheme.colors.background.default,
                shape = WarpTheme.shapes.roundedMedium
            )
            .border(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium
            )
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // sizeIn sets only a minimum, so the circle is at least this size and can grow when
            // the score string is longer.
            val size = dimensionResource(R.dimen.trust_total_score_container)
            Box(
                modifier = Modifier
                    .sizeIn(minWidth = size, minHeight = size)
                    .background(
                        color = WarpTheme.colors.background.primary,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Gives the bare score number a spoken description, so it is not read aloud as a
                // lone figure.
                val ratingDescription = stringResource(R.string.content_description_review_rating, score)
                WarpText(
                    text = score,
                    modifier = Modifier.semantics {
                        contentDescription = ratingDescription
                    },
                    style = WarpTextStyle.Title4,
                    color = WarpTheme.colors.text.inverted
                )
            }
            Column(
                modifier = Modifier
                    .thenIfNonNull(onClick) { callback -> Modifier.clickable { callback() } }
                    .weight(1f)
                    .padding(start = WarpTheme.dimensions.space1),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                val authorDescription = stringResource(R.string.content_description_review_author, name)
                WarpText(
                    modifier = Modifier.semantics {
                        contentDescription = authorDescription
                    },
                    text = name,
                    style = WarpTextStyle.CaptionStrong,
                    color = onClick?.let { WarpTheme.colors.text.link } ?: WarpTheme.colors.text.subtle
                )
                WarpText(
                    text = role,
                    style = WarpTextStyle.Caption
                )
            }
            // When the date is null, nothing is composed in its place, so the author column keeps
            // the full width.
            if (date != null) {
                val dateDescription = stringResource(R.string.content_description_review_date, date)
                WarpText(
                    modifier = Modifier.semantics {
                        contentDescription = dateDescription
                    },
                    text = date,
                    style = WarpTextStyle.Caption
                )
            }
        }
        // The let block returns Unit, which is non-null, so the elvis branch runs only when
        // reviewText itself is null. In that case the placeholder from noCommentRes is shown in
        // the subtle colour.
        reviewText?.let {
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                text = it,
                style = WarpTextStyle.Body
            )
        } ?: WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            text = stringResource(noCommentRes),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.subtle
        )
    }
}

/**
 * Uses the same background, border and padding as Review, so a reply lines up visually under the
 * review. The caller supplies replyDate as an already formatted label, for example the "seller
 * replied at" string with the date filled in.
 */
@Composable
fun Reply(
    modifier: Modifier = Modifier,
    replyDate: String,
    replyText: String
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = WarpTheme.colors.background.default,
                shape = WarpTheme.shapes.roundedMedium
            )
            .border(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium
            )
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The date label is drawn in bold above the reply body, which is spaced down by space2.
        WarpText(
            text = replyDate,
            style = WarpTextStyle.BodyStrong
        )
        WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            text = replyText,
            style = WarpTextStyle.Body
        )
    }
}
