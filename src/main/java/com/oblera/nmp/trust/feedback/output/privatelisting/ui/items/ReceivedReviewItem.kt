/*
 * Renders one received-review card in the private feedback listing. It shows a bought-or-sold
 * caption, the item title and the counterparty's review, then one of three footers chosen from the
 * state. If a reply exists, the card shows that reply with report and delete actions. If a draft
 * is in progress, it shows a text field with a character counter plus cancel and send buttons.
 * Otherwise it shows report and reply buttons. Every action becomes a PrivateFeedbackViewEvent
 * passed to onEvent, mostly keyed by tradeId, and nothing is remembered locally, so the card
 * changes only when the caller supplies a new ReceivedReview.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OpenProfile
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReplyEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trust.R

@Composable
fun ReceivedReviewItem(
    state: ReceivedReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // The description is resolved once here from the item title and set on the background's
    // semantics, where mergeDescendants folds the children into that single node, so accessibility
    // services treat the whole card as one element labelled with this text.
    val semanticContentDescription = stringResource(
        id = R.string.content_description_received_review,
        state.itemTitle,
    )

    ReviewItemBackground(
        modifier = Modifier.semantics(mergeDescendants = true) {
            this.contentDescription = semanticContentDescription
        },
    ) {
        // userIsBuyer only chooses between the two caption strings; both branches use the same
        // style.
        WarpText(
            text = if (state.userIsBuyer) {
                stringResource(R.string.trust_you_bought)
            } else {
                stringResource(R.string.trust_you_sold)
            },
            style = WarpTextStyle.Body,
        )
        // The title is capped at two lines and ends in an ellipsis, so long titles cannot make
        // cards uneven in height beyond that.
        WarpText(
            text = state.itemTitle,
            style = WarpTextStyle.BodyStrong,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // The noComment string comes from the shared feedback UI module, not this module's R.
        // onClick is null whenever userId is null, so an OpenProfile event can only be emitted
        // with a real id.
        Review(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            score = state.review.score,
            name = state.review.name,
            role = state.review.role,
            date = state.review.date,
            reviewText = state.review.reviewText,
            noCommentRes = com.talvimex.feedback.ui.R.string.trustcomponent_user_no_comment_left,
            onClick = state.userId?.let {
                { onEvent(OpenProfile(it)) }
            },
        )
        // Branch order matters: an existing reply is checked first, so it wins even when
        // replyInProgress is also set; the draft editor shows only when there is no reply, and the
        // default footer only when neither is present.
        when {
            state.review.reply != null -> {
                Reply(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    replyDate = stringResource(R.string.trust_you_replied_at, state.review.reply.date),
                    replyText = state.review.reply.replyText,
                )
                Row(
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space1)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    when {
                        // A disputed review shows a static "reported" label in place of the report
                        // button, so the same review cannot be reported again from this card.
                        state.isDisputed -> {
                            WarpText(
                                text = stringResource(R.string.trust_reported),
                                color = WarpTheme.colors.text.subtle,
                                style = WarpTextStyle.DetailStrong,
                                modifier = Modifier
                                    .padding(horizontal = WarpTheme.dimensions.space25)
                                    .align(Alignment.CenterVertically),
                            )
                        }

                        else -> {
                            // The report event is built during composition and captures tradeId,
                            // itemId and userId as they are now. counterpartyId can be null here,
                            // because userId is nullable, unlike the profile click above.
                            val startReport = DisputeEvent.ReportFeedback(
                                tradeId = state.tradeId,
                                listingId = state.itemId,
                                counterpartyId = state.userId,
                            )
                            WarpButton(
                                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space05),
                                text = stringResource(R.string.trust_report_feedback),
                                style = WarpButtonStyle.Quiet,
                                onClick = {
                                    onEvent(startReport)
                                },
                            )
                        }
                    }
                    // Deleting the reply is offered whether or not the review is disputed; only
                    // the report control depends on isDisputed.
                    WarpButton(
                        text = stringResource(R.string.trust_delete_reply),
                        style = WarpButtonStyle.NegativeQuiet,
                        onClick = {
                            onEvent(ReplyEvent.DeleteReplyClicked(state.tradeId))
                        },
                    )
                }
            }

            state.replyInProgress != null -> {
                // This one limit drives the counter text, the error flag and the send button's
                // enabled check, so changing the resource moves all three together. For example,
                // with a limit of 100, a 120-character draft shows 120 against 100, turns the
                // field to error and disables send, while exactly 100 characters is still allowed.
                val replyCharacterLimit = integerResource(com.talvimex.feedback.ui.R.integer.feedback_character_limit)
                // The field always displays state.replyInProgress.text and each keystroke only
                // emits ReplyInputChanged, so typed text appears only after the caller feeds back
                // an updated state.
                WarpTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space2),
                    value = state.replyInProgress.text,
                    onValueChange = { onEvent(ReplyEvent.ReplyInputChanged(state.tradeId, it)) },
                    label = stringResource(R.string.trust_reply_label),
                    placeholder = stringResource(R.string.trust_reply_help_text),
                    helpText = stringResource(
                        R.string.trust_reply_counter,
                        state.replyInProgress.text.length,
                        replyCharacterLimit,
                    ),
                    isError = state.replyInProgress.text.length > replyCharacterLimit,
                )
                Row(
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space1)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel emits CancelReply with just the trade id; the draft text is not
                    // passed along.
                    WarpButton(
                        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space05),
                        text = stringResource(no.fenrivex.dna.R.string.cancel),
                        style = WarpButtonStyle.Quiet,
                        onClick = {
                            onEvent(ReplyEvent.CancelReply(state.tradeId))
                        },
                    )
                    // Sending is enabled once the draft is non-empty and within the limit, and the button shows a
                    // loading state while the reply is being sent.
                    WarpButton(
                        text = stringResource(R.string.trust_send_reply),
                        style = WarpButtonStyle.Primary,
                        onClick = {
                            onEvent(ReplyEvent.SendReply(state.tradeId, state.replyInProgress.text))
                        },
                        enabled = state.replyInProgress.text.isNotEmpty() &&
                            state.replyInProgress.text.length <= replyCharacterLimit,
                        loading = state.replyInProgress.sending,
                    )
                }
            }

            else -> {
                // Default footer for a review with no reply and no draft: the same
                // dispute-dependent report control as the replied footer, followed by a Reply
                // button.
                Row(
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space1)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // This block repeats the dispute branch from the replied footer, so a change
                    // to one usually needs the same change in the other.
                    when {
                        state.isDisputed -> {
                            WarpText(
                                text = stringResource(R.string.trust_reported),
                                style = WarpTextStyle.DetailStrong,
                                color = WarpTheme.colors.text.subtle,
                                modifier = Modifier
                                    .padding(horizontal = WarpTheme.dimensions.space25)
                                    .align(Alignment.CenterVertically),
                            )
                        }

                        else -> {
                            val startReport = DisputeEvent.ReportFeedback(
                                tradeId = state.tradeId,
                                listingId = state.itemId,
                                counterpartyId = state.userId,
                            )
                            WarpButton(
                                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space05),
                                text = stringResource(R.string.trust_report_feedback),
                                style = WarpButtonStyle.Quiet,
                                onClick = {
                                    onEvent(startReport)
                                },
                            )
                        }
                    }

                    // The button only emits OpenReply; the draft editor appears on a later
                    // composition, once the caller's state has replyInProgress set and still has
                    // no reply.
                    WarpButton(
                        text = stringResource(R.string.trust_reply),
                        onClick = {
                            onEvent(ReplyEvent.OpenReply(state.tradeId))
                        },
                        style = WarpButtonStyle.Secondary,
                    )
                }
            }
        }
    }
}
