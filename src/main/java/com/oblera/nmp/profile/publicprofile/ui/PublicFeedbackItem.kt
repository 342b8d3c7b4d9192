/*
 * Renders one public feedback card in Compose. The card has a header with a score badge, the
 * reviewer's name, a role label and an optional date, then the review text or a fallback notice,
 * then an optional reply box. PublicFeedbackItem builds the layout from a ReviewState. It hands
 * the name line to ReviewerText and the reply to FeedbackReply, which reads a ReplyState. The card
 * can be tapped only when a click handler is given.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.trustcomponent.model.Role as FeedbackRole
import com.talvimex.feedback.ui.R
import no.fenrivex.trustcomponent.ui.summary.TotalScore
import no.fenrivex.trustcomponent.utils.FormatUtils

import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Passing null for onClick leaves the card without a click target, ripple or button role.
 */
@Composable
fun PublicFeedbackItem(
    state: ReviewState,
    onClick: (() -> Unit)?
) {
    // Clip comes before background so the subtle fill takes the rounded shape, and clickable comes
    // after clip so the ripple stays inside the rounded corners. Padding comes last, so the padded
    // area is still part of the tap target.
    Column(
        modifier = Modifier
            .clip(WarpTheme.shapes.roundedMedium)
            .background(WarpTheme.colors.background.subtle)
            .thenIfNonNull(onClick) { click ->
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    role = Role.Button,
                    onClick = click
                )
            }
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The weight makes this group take all width left over by the date, so the date stays
            // at the trailing edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.Top
            ) {
                // The badge text comes from FormatUtils.formatScore applied to state.rating.
                TotalScore(scoreText = FormatUtils.formatScore(state.rating))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ReviewerText(state = state)
                    // A role other than SELLER or BUYER gets an empty string instead of dropping
                    // the text element.
                    WarpText(
                        when (state.role) {
                            FeedbackRole.SELLER -> stringResource(id = R.string.trustcomponent_seller)
                            FeedbackRole.BUYER -> stringResource(id = R.string.trustcomponent_buyer)
                            else -> ""
                        },
                        style = WarpTextStyle.Detail
                    )
                }
            }
            // The date is drawn only when it is non-null.
            state.date?.let {
                WarpText(it, style = WarpTextStyle.Caption)
            }
        }

        // Null or whitespace-only text, such as "   ", shows the localized no-comment notice in
        // the subtle text colour instead.
        if (state.text != null && state.text.isNotBlank()) {
            WarpText(text = state.text, style = WarpTextStyle.Body)
        } else {
            WarpText(
                text = stringResource(id = R.string.trustcomponent_user_no_comment_left),
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Body
            )
        }

        // The reply is passed on only when it exists and its text is non-null. An empty string
        // passes this check, but FeedbackReply then draws nothing.
        state.reply?.let {
            if (it.text != null) FeedbackReply(it)
        }
    }
}

/**
 * placeholderRes is used both as the error image for a failed avatar load and as the icon when
 * there is no avatar URL. maxLines limits only the reply body and defaults to no limit.
 */
@Composable
fun FeedbackReply(
    reply: ReplyState,
    @DrawableRes placeholderRes: Int = R.drawable.nmp_avatar,
    maxLines: Int = Int.MAX_VALUE
) {
    // Empty or null text hides the whole box, header and avatar included. Whitespace-only text is
    // still shown here, unlike the review body check above.
    if (reply.text.isNotNullOrEmpty()) {
        // Background and border use the same rounded shape, so the outline follows the fill.
        Column(
            modifier = Modifier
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
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a URL, GlideImage loads the avatar and shows the placeholder if loading
                // fails. Without one, the run branch draws the placeholder directly.
                reply.avatarUrl?.let {
                    GlideImage(
                        imageModel = it,
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.feedback_item_avatar_size))
                            .clip(CircleShape),
                        contentScale = ContentScale.Fit,
                        contentDescription = stringResource(id = R.string.content_description_profileimage),
                        error = painterResource(id = placeholderRes),
                        previewPlaceholder = placeholderRes
                    )
                } ?: run {
                    // Color.Unspecified turns off tinting, so the drawable keeps its own colours.
                    Icon(
                        painter = painterResource(id = placeholderRes),
                        contentDescription = stringResource(id = R.string.content_description_profileimage),
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.feedback_item_avatar_size))
                            .clip(CircleShape),
                        tint = Color.Unspecified
                    )
                }

                // The weight lets the author label use the width left after the avatar.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The author's name is put into the formatted reply label. A null name is
                    // replaced by the unknown-user string.
                    WarpText(
                        stringResource(
                            id = R.string.trustcomponent_users_reply,
                            reply.authorName ?: stringResource(id = R.string.trustcomponent_unknown_user)
                        ),
                        modifier = Modifier
                            .padding(vertical = WarpTheme.dimensions.space025),
                        style = WarpTextStyle.CaptionStrong
                    )
                }
            }

            // The reply body is limited to maxLines, which is unlimited unless the caller sets it.
            WarpText(
                reply.text,
                modifier = Modifier
                    .padding(vertical = WarpTheme.dimensions.space1),
                style = WarpTextStyle.Caption,
                maxLines = maxLines
            )
        }
    }
}

/**
 * The current user is shown with the "you" string in the default text colour. Anyone else is shown
 * by author name, or the unknown-user string, in the link colour. Either way the name is kept to
 * one line and cut off with an ellipsis.
 */
@Composable
fun ReviewerText(state: ReviewState) {
    WarpText(
        text = if (state.isCurrentUser) {
            stringResource(id = R.string.trustcomponent_you)
        } else {
            state.authorName ?: stringResource(id = R.string.trustcomponent_unknown_user)
        },
        color = if (state.isCurrentUser) {
            WarpTheme.colors.text.default
        } else {
            WarpTheme.colors.text.link
        },
        style = WarpTextStyle.CaptionStrong,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
