/*
 * Shows a modal bottom sheet that asks the user to confirm deleting their own review, and reports
 * the outcome through onEvent as a PrivateFeedbackViewEvent. The caller owns the SheetState and
 * the DeleteReviewState, which carries the review item. Escape, the Cancel button and the delete
 * button each first animate the sheet away in a coroutine and only send their event once the sheet
 * is no longer visible. Dismissing by the sheet's own request sends the cancel event directly.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewAcknowledged
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewCancelled
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.Review
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.dna.R as DnaR
import no.fenrivex.trust.R

/**
 * The caller is expected to show this only while a deletion is pending and to remove it once it
 * receives DeleteReviewAcknowledged or DeleteReviewCancelled.
 */
@Composable
@Suppress("EXPERIMENTAL_IS_NOT_ENABLED")
@OptIn(ExperimentalMaterial3Api::class)
fun DeleteReviewBottomSheet(
    state: DeleteReviewState,
    sheetState: SheetState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    // This scope is tied to this composition, so pending hide animations stop if the sheet leaves
    // the composition.
    val scope = rememberCoroutineScope()

    // Escape hides the sheet and cancels the deletion
    val modifier = Modifier.onKeyEvent { event ->
        if (event.key == Key.Escape) {
            // invokeOnCompletion also runs when the hide coroutine is cancelled, which is why the
            // visibility check follows.
            scope.launch {
                sheetState.hide()
            }.invokeOnCompletion {
                // If hiding was interrupted, for example by the scope being cancelled, the sheet
                // may still be visible and no event is sent.
                if (!sheetState.isVisible) {
                    onEvent(DeleteReviewCancelled)
                }
            }
            // Returning true consumes Escape. Any other key returns false so other handlers still
            // receive it.
            true
        } else {
            false
        }
    }

    // onDismissRequest covers dismissal by the sheet itself, such as a scrim tap or swipe-down.
    // Material has already hidden the sheet then, so the event is sent without calling hide.
    ModalBottomSheet(
        onDismissRequest = { onEvent(DeleteReviewCancelled) },
        modifier = modifier,
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
    ) {
        WarpText(
            text = stringResource(R.string.trust_delete_review),
            modifier = Modifier.padding(WarpTheme.dimensions.space3),
            style = WarpTextStyle.Title3,
        )
        // The reviewer name is the fixed "you" string because only the user's own review is shown.
        // The empty-review text is passed as a resource id, not a resolved string.
        Review(
            Modifier.padding(horizontal = WarpTheme.dimensions.space3),
            state.item.review.score,
            stringResource(R.string.trust_you),
            state.item.review.role,
            state.item.review.date,
            state.item.review.reviewText,
            R.string.trust_you_left_no_review,
        )
        WarpText(
            text = stringResource(
                if (state.item.userIsBuyer) {
                    R.string.trust_delete_review_explanation_buyer
                } else {
                    R.string.trust_delete_review_explanation_seller
                },
            ),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space3,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space3,
            ),
            style = WarpTextStyle.Caption,
        )
        WarpButton(
            text = stringResource(R.string.trust_delete_review),
            onClick = {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        // The review's id is captured from state when the click runs, so the event
                        // names the review the sheet was showing.
                        onEvent(DeleteReviewAcknowledged(state.item.review.reviewId))
                    }
                }
            },
            style = WarpButtonStyle.Primary,
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space3,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space3,
                )
                .fillMaxWidth(),
        )
        // Cancel behaves like Escape: hide first, then send DeleteReviewCancelled only once the
        // sheet is hidden.
        WarpButton(
            text = stringResource(DnaR.string.cancel),
            onClick = {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onEvent(DeleteReviewCancelled)
                    }
                }
            },
            style = WarpButtonStyle.Quiet,
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space3,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space3,
                    bottom = WarpTheme.dimensions.space3,
                )
                .fillMaxWidth(),
        )
    }
}
