/*
 * Renders one public feedback entry as a Compose card: a score badge, the reviewer line and role,
 * the date the feedback was given, the review text or a fallback message, and an optional reply
 * box. PublicFeedbackItem lays out the card and hands the reviewer line to ReviewerText and the
 * reply box to FeedbackReply. Data moves one way, from the Participant argument down into these
 * composables. The only state kept across recompositions is the remembered date string. A preview
 * at the end renders the card twice, once as is and once in night mode at double font scale.
 */
package no.fenrivex.trustcomponent.ui.publicfeedback

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.skydoves.landscapist.glide.GlideImage
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import java.util.Date

import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.model.Feedback
import no.fenrivex.trustcomponent.model.Participant
import no.fenrivex.trustcomponent.model.Reply
import no.fenrivex.trustcomponent.model.Role
import no.fenrivex.trustcomponent.ui.summary.TotalScore
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.trustcomponent.utils.TrustDateFormatter

/**
 * Builds the whole card from participant; isOwnerFeedback only changes how ReviewerText shows the
 * name, and onClick, when given, makes the entire card a click target.
 */
@Composable
fun PublicFeedbackItem(
    participant: Participant,
    isOwnerFeedback: Boolean,
    dateFormatter: TrustDateFormatter,
    onClick: (() -> Unit)?,
) {
    // The background is applied before clickable and padding, so the rounded fill and the click
    // area both span the padded content rather than just the inner text.
    Column(
        modifier = Modifier
            .background(
                color = WarpTheme.colors.background.subtle,
                shape = WarpTheme.shapes.roundedMedium,
            ).thenIfNonNull(onClick) { onClick ->
                Modifier.clickable(onClick = onClick)
            }.fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start,
    ) {
        // The outer row pushes the date to the trailing edge with SpaceBetween, while the score
        // and names stay grouped at the start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) lets this group take all width the date does not need, so a long reviewer
            // name is squeezed and ellipsized instead of pushing the date off the card.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.Top,
            ) {
                // A participant without feedback passes a null score into formatScore, so the
                // badge still renders with whatever text that formatter gives for null.
                TotalScore(
                    scoreText = FormatUtils.formatScore(participant.feedback?.score),
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    ReviewerText(isOwnerFeedback, participant)
                    // Any role other than SELLER or BUYER, including null, produces an empty
                    // string, so the text slot is still emitted but shows nothing.
                    WarpText(
                        text =
                            when (participant.role) {
                                Role.SELLER -> stringResource(R.string.trustcomponent_seller)
                                Role.BUYER -> stringResource(R.string.trustcomponent_buyer)
                                else -> ""
                            },
                        style = WarpTextStyle.Detail,
                    )
                }
            }

            // remember is keyed only on givenAt, so the date is formatted again only when the
            // timestamp changes; passing a different dateFormatter with the same date keeps the
            // cached string.
            val date = remember(participant.feedback?.givenAt) { dateFormatter.formatDate(participant.feedback?.givenAt, FormatUtils.DateType.FULL) }
            // A null result from formatDate leaves out the date text entirely rather than showing
            // a blank caption.
            date?.let {
                WarpText(
                    text = it,
                    style = WarpTextStyle.Caption,
                )
            }
        }

        // takeIf turns a null, empty or whitespace-only review into null, so the elvis branch
        // shows the subtle "no comment" message; for example "   " falls through to the
        // placeholder.
        participant.feedback?.textReview
            ?.takeIf { it.isNotBlank() }
            ?.let {
                WarpText(
                    text = it,
                    style = WarpTextStyle.Body,
                )
            }
            ?: WarpText(
                text = stringResource(id = R.string.trustcomponent_user_no_comment_left),
                style = WarpTextStyle.Body,
                color = WarpTheme.colors.text.subtle,
            )
        // The reply box is requested only when the reply text is non-null; an empty string still
        // reaches FeedbackReply, whose own isNotNullOrEmpty check then renders nothing.
        participant.reply?.text?.let {
            FeedbackReply(participant.reply)
        }
    }
}

/**
 * Draws a bordered reply box with avatar, a "reply from name" header and the reply body.
 * placeholder is the avatar drawable used when there is no URL or loading fails, and maxLines lets
 * callers truncate the body, which is unlimited by default.
 */
@Composable
fun FeedbackReply(
    reply: Reply,
    @DrawableRes placeholder: Int = R.drawable.nmp_avatar,
    maxLines: Int = Int.MAX_VALUE,
) {
    with(reply) {
        if (text.isNotNullOrEmpty()) {
            Column(
                modifier =
                    Modifier
                        .background(
                            color = WarpTheme.colors.background.default,
                            shape = WarpTheme.shapes.roundedMedium,
                        ).border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = WarpTheme.shapes.roundedMedium,
                        ).padding(WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                ) {
                    // With a non-null avatarUrl the image is loaded through Glide, which falls
                    // back to the placeholder on error and in previews; a null URL skips loading
                    // and draws the placeholder directly.
                    if (avatarUrl != null) {
                        GlideImage(
                            imageModel = avatarUrl,
                            contentScale = ContentScale.Fit,
                            contentDescription = stringResource(id = R.string.content_description_profileimage),
                            modifier =
                                Modifier
                                    .size(dimensionResource(id = R.dimen.feedback_item_avatar_size))
                                    .clip(CircleShape),
                            error = painterResource(placeholder),
                            previewPlaceholder = placeholder,
                        )
                    } else {
                        // tint is Color.Unspecified so the drawable keeps its own colours instead
                        // of being tinted with the icon content colour.
                        Icon(
                            painter = painterResource(placeholder),
                            contentDescription = stringResource(id = R.string.content_description_profileimage),
                            modifier =
                                Modifier
                                    .size(dimensionResource(id = R.dimen.feedback_item_avatar_size))
                                    .clip(CircleShape),
                            tint = Color.Unspecified,
                        )
                    }
                    // weight(1f) gives the header column the rest of the row after the fixed-size
                    // avatar.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.weight(1f),
                    ) {
                        // A null reply author name is replaced by the unknown-user string before
                        // being inserted into the reply header resource.
                        WarpText(
                            modifier =
                                Modifier.padding(
                                    vertical = WarpTheme.dimensions.space025,
                                ),
                            style = WarpTextStyle.CaptionStrong,
                            text =
                                stringResource(
                                    id = R.string.trustcomponent_users_reply,
                                    name ?: stringResource(id = R.string.trustcomponent_unknown_user),
                                ),
                        )
                    }
                }
                // The reply body sits under the avatar row, full width, and obeys the caller's
                // maxLines.
                WarpText(
                    modifier =
                        Modifier.padding(
                            vertical = WarpTheme.dimensions.space1,
                        ),
                    style = WarpTextStyle.Caption,
                    text = text,
                    maxLines = maxLines,
                )
            }
        }
    }
}

/**
 * Shows who wrote the feedback: the "you" string in default text colour for the owner's own
 * feedback, otherwise the participant name, or the unknown-user string if the name is null, in
 * link colour. The text is one line with an ellipsis, which relies on the weighted parent row to
 * bound its width.
 */
@Composable
fun ReviewerText(
    isOwnerFeedback: Boolean,
    participant: Participant,
) {
    val nameText = if (isOwnerFeedback) stringResource(R.string.trustcomponent_you) else participant.name ?: stringResource(R.string.trustcomponent_unknown_user)
    WarpText(
        text = nameText,
        style = WarpTextStyle.CaptionStrong,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        color = if (isOwnerFeedback) {
            WarpTheme.colors.text.default
        } else {
            WarpTheme.colors.text.link
        },
    )
}

/**
 * The second preview doubles the font scale and uses night mode to check wrapping, ellipsizing and
 * dark colours. isOwnerFeedback is true, so the name line shows the "you" string rather than the
 * participant name.
 */
@Preview
@Preview(fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PublicFeedbackItemPreview() {
    NMPTheme {
        // onClick is a no-op lambda, so the preview renders the clickable variant of the card.
        PublicFeedbackItem(
            participant =
                Participant(
                    name = "Kari Testesen",
                    role = Role.SELLER,
                    reply =
                        Reply(
                            text =
                                "Thank you so much for buying my stuff!Thank you so much for buying my stuff!" +
                                    "Thank you so much for buying my stuff!Thank you so much for buying my stuff!",
                            name = "Ola Eksempel",
                            avatarUrl = "",
                            givenAt = null,
                        ),
                    avatarUrl = null,
                    feedback =
                        Feedback(
                            score = 1f,
                            textReview = "boughtBought this item for just $15 plus shipping at Best Buy. Very smooth transaction, and the item was not used by another customer, still with its AntiTheft tags on it.",
                            givenAt = Date(),
                        ),
                ),
            isOwnerFeedback = true,
            onClick = {},
            dateFormatter = TrustDateFormatter(LocalContext.current),
        )
    }
}
