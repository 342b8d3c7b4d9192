/*
 * Renders one card for a deleted review: a bought-or-sold line chosen by userIsBuyer, the item
 * title, a deleted-review sentence and, when present, a reply. When both userId and userName are
 * set, the name inside that sentence is a tappable span that sends OpenProfile(userId) through
 * onEvent. Otherwise the sentence is formatted with an anonymous-user string and cannot be tapped.
 * The reply block appears only when state.reply is non-null.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OpenProfile
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trust.R

@Composable
fun DeletedIncomingItem(
    state: DeletedIncomingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // mergeDescendants makes accessibility read all the card's texts as one node; the empty block
    // adds no further semantics.
    ReviewItemBackground(
        modifier =
            Modifier.semantics(mergeDescendants = true) {
            },
    ) {
        WarpText(
            text =
                if (state.userIsBuyer) {
                    stringResource(R.string.trust_you_bought)
                } else {
                    stringResource(R.string.trust_you_sold)
                },
            style = WarpTextStyle.Body,
        )

        // The title is capped at two lines and ends with an ellipsis when longer.
        WarpText(text = state.itemTitle, style = WarpTextStyle.BodyStrong, maxLines = 2, overflow = TextOverflow.Ellipsis)

        // The link needs both values: the id for the event and the name for the visible text; a
        // null in either falls back to the anonymous sentence.
        if (state.userId != null && state.userName != null) {
            val annotatedString =
                with(AnnotatedString.Builder()) {
                    val deletedReviewText = stringResource(id = R.string.trust_deleted_review_text)
                    // Split the text around the placeholder so the user name can be shown as a clickable link
                    withStyle(SpanStyle(color = WarpTheme.colors.text.default)) {
                        // The resource is split on its first argument placeholder, e.g. "A %1$s B"
                        // gives "A " here, the name in the middle and " B" after.
                        append(deletedReviewText.substringBefore("%1\$s"))
                    }
                    withStyle(SpanStyle(color = WarpTheme.colors.text.link)) {
                        // withStyle pops back to its own style index, which also closes this
                        // annotation, so the "user_name" range covers exactly the appended name.
                        pushStringAnnotation("user_name", state.userId)
                        append(state.userName)
                    }
                    withStyle(SpanStyle(color = WarpTheme.colors.text.default)) {
                        append(deletedReviewText.substringAfter("%1\$s"))
                    }
                    toAnnotatedString()
                }

            ClickableText(
                text = annotatedString,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                style = WarpTheme.typography.body,
            ) { offset ->
                annotatedString.getStringAnnotations(start = offset, end = offset).firstOrNull()?.let {
                    onEvent(OpenProfile(state.userId))
                }
            }
        } else {
            // The same sentence resource is used here with the anonymous-user string filled in as
            // its argument.
            WarpText(
                text =
                    stringResource(
                        R.string.trust_deleted_review_text,
                        stringResource(R.string.trust_anonymous_user),
                    ),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                style = WarpTextStyle.Body,
            )
        }

        // Inside let, state.reply is smart-cast to non-null, so its date and text can be read
        // directly.
        state.reply?.let {
            Reply(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                replyDate = stringResource(R.string.trust_you_replied_at, state.reply.date),
                replyText = state.reply.replyText,
            )
        }
    }
}
