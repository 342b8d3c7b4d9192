/*
 * Renders one card for a deleted review: a title line from createAnnotatedTitle, the item title, a
 * fixed deleted-review sentence and an optional reply. onEvent is passed only to
 * createAnnotatedTitle, so any events from this card come from that title text. The reply label
 * depends on userIsBuyer.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.createAnnotatedTitle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trust.R

@Composable
fun DeletedOutgoingItem(
    state: DeletedOutgoingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // mergeDescendants lets accessibility read the whole card as one node.
    ReviewItemBackground(
        modifier =
            Modifier.semantics(mergeDescendants = true) {
            },
    ) {
        // The annotated title is limited to one line and ends with an ellipsis when too long.
        WarpText(
            text = createAnnotatedTitle(state, onEvent),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        WarpText(
            text = state.itemTitle,
            style = WarpTextStyle.BodyStrong,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )

        // This sentence takes no arguments, unlike the incoming card, which names the other user.
        WarpText(
            text = stringResource(R.string.trust_you_deleted_review_text),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            style = WarpTextStyle.Body,
        )

        // No reply block is drawn when state.reply is null.
        state.reply?.let {
            val replyDate =
                if (state.userIsBuyer) {
                    stringResource(R.string.trust_seller_replied_at, state.reply.date)
                } else {
                    stringResource(R.string.trust_buyer_replied_at, state.reply.date)
                }
            Reply(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                replyDate = replyDate,
                replyText = state.reply.replyText,
            )
        }
    }
}
