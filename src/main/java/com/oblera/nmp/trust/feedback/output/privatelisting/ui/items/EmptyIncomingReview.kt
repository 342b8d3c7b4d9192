/*
 * Renders the list rows for incoming reviews that were never written, whether still pending or
 * expired. Both public composables pass their state to one private composable and differ only in
 * the message string they supply. Each row shows a bought or sold label, the item title, and a
 * message containing the other user's name. When both the user id and name are known, the name
 * becomes a clickable link that sends OpenProfile through onEvent. Otherwise the message is shown
 * as plain formatted text.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle

import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OpenProfile
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlin.text.substringAfter
import kotlin.text.substringBefore

import no.fenrivex.trust.R

/**
 * Tag attached to the clickable link annotation wrapped around the user name.
 */
private const val USER_NAME_TAG = "user_name"

@Composable
public fun PendingIncomingItem(
    state: PendingIncomingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    EmptyIncomingReview(
        userIsBuyer = state.userIsBuyer,
        itemTitle = state.itemTitle,
        textRes = R.string.trust_user_pending_review,
        userId = state.userId,
        userName = state.userName,
        onEvent = onEvent,
    )
}

@Composable
public fun ExpiredIncomingItem(
    state: ExpiredIncomingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    EmptyIncomingReview(
        userIsBuyer = state.userIsBuyer,
        itemTitle = state.itemTitle,
        textRes = R.string.trust_user_left_no_review,
        userId = state.userId,
        userName = state.userName,
        onEvent = onEvent,
    )
}

/**
 * textRes is expected to hold a "%1$s" placeholder for the user name; only its first occurrence is
 * used to split the text in the linked branch.
 */
@Composable
private fun EmptyIncomingReview(
    userIsBuyer: Boolean,
    itemTitle: String,
    @StringRes textRes: Int,
    userId: String?,
    userName: String?,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // Merging descendants lets accessibility services read the label, title and message as one
    // node.
    ReviewItemBackground(modifier = Modifier.semantics(mergeDescendants = true) { }) {
        WarpText(
            text = if (userIsBuyer) {
                stringResource(R.string.trust_you_bought)
            } else {
                stringResource(R.string.trust_you_sold)
            },
            style = WarpTextStyle.Body,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )

        WarpText(
            text = itemTitle,
            style = WarpTextStyle.BodyStrong,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )

        // Only link the user name to the profile when both user id and name are known
        if (userId != null && userName != null) {
            // The raw, unformatted string is read so the placeholder can be found and replaced by
            // a styled, clickable span.
            val message: String = stringResource(textRes)

            val annotatedText = buildAnnotatedString {
                withStyle(SpanStyle(color = WarpTheme.colors.text.default)) {
                    // Text before the placeholder, so "A %1$s B" gives "A ".
                    append(message.substringBefore("%1\$s"))
                }
                // The link colour is applied to the name span only; the surrounding text keeps the
                // default colour.
                withStyle(SpanStyle(color = WarpTheme.colors.text.link)) {
                    withLink(
                        LinkAnnotation.Clickable(
                            USER_NAME_TAG,
                            getTextLinkStyle(),
                        ) {
                            // The userId captured from the enclosing scope is non-null here
                            // because of the check above.
                            onEvent(OpenProfile(userId = userId))
                        },
                    ) {
                        append(userName)
                    }
                }
                withStyle(SpanStyle(color = WarpTheme.colors.text.default)) {
                    // Text after the placeholder, so "A %1$s B" gives " B".
                    append(message.substringAfter("%1\$s"))
                }
            }

            WarpText(
                text = annotatedText,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            )
        } else {
            // Without a link, the name is substituted by normal string formatting. A missing name
            // becomes the anonymous-user string, and a name with no id is shown as plain text.
            WarpText(
                text = stringResource(
                    textRes,
                    userName ?: stringResource(R.string.trust_anonymous_user),
                ),
                style = WarpTextStyle.Body,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            )
        }
    }
}
