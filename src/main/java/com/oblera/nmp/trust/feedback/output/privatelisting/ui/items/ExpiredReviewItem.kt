/*
 * Renders a row for an expired review that the user never left. The row shows an annotated title
 * built from the state, the item title, and a fixed message. onEvent is passed only to
 * createAnnotatedTitle, so any clickable part of the row lives in that title.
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
public fun ExpiredReviewItem(
    state: ExpiredReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // Merging descendants makes accessibility services read the row's texts as a single node.
    ReviewItemBackground(modifier = Modifier.semantics(mergeDescendants = true) { }) {
        // The title is limited to one line and ellipsized, unlike the two-line item title below.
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

        // This message depends on nothing in state, so it is the same for every expired review.
        WarpText(
            text = stringResource(R.string.trust_you_left_no_review),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        )
    }
}
