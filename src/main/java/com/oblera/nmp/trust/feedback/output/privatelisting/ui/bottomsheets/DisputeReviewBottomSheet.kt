/*
 * Shows a modal bottom sheet that walks the user through disputing a review, one page at a time,
 * and reports every user action upward as a PrivateFeedbackViewEvent instead of changing anything
 * itself. The parent owns the DisputeReviewState: which page is shown, the comment text and the
 * two yes/no answers all come from it, so each page only reflects state and sends events such as
 * OnCommentChanged or NextDisputePage back. DisputeReviewBottomSheet picks the page composable for
 * state.page and animates between pages by comparing page indices. The comment pages hide the
 * sheet first and send SubmitDispute only after the hide has finished.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets

import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.DismissDisputeDialog
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.NextDisputePage
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.OnCommentChanged
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.OpenConversation
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.PopDisputePage
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.ReplyToReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.SensitiveSelection
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.StartDispute
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.SubmitDispute
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent.TradeHappenedSelection
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeReviewPage
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeReviewState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.trust.R

/**
 * Hosts the dispute flow inside a ModalBottomSheet with no drag handle; swiping or tapping outside
 * calls onDismissRequest, which sends DismissDisputeDialog with the ad id and true, the same event
 * the Escape handler sends.
 */
@Composable
fun DisputeReviewBottomSheet(
    state: DisputeReviewState,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false),
    onEvent: (PrivateFeedbackViewEvent) -> Unit
) {
    // Needed because SheetState.hide() is a suspend function and the key handler is not a
    // coroutine.
    val scope = rememberCoroutineScope()

    ModalBottomSheet(
        onDismissRequest = { onEvent(DismissDisputeDialog(state.adId, true)) },
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
        dragHandle = null,
        // Escape hides the sheet and dismisses the dialog once it is gone
        modifier = Modifier.onKeyEvent { event ->
            if (event.key == Key.Escape) {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onEvent(DismissDisputeDialog(state.adId, true))
                    }
                }
                // Returning true consumes the Escape event so it does not reach other handlers;
                // any other key returns false and passes through.
                true
            } else {
                false
            }
        }
    ) {
        // Every new value of state.page swaps the content with a horizontal slide; the lambda
        // below receives the page being drawn, which during a transition can be the outgoing one.
        AnimatedContent(
            targetState = state.page,
            modifier = Modifier.fillMaxWidth(),
            transitionSpec = {
                if (targetState.index > initialState.index) {
                    // Moving to a page with a higher index slides the new page in from the right
                    // edge (offset fullWidth) while the old one leaves to the left, so forward
                    // steps read left to right.
                    slideInHorizontally(
                        initialOffsetX = { fullWidth -> fullWidth }
                    ) togetherWith slideOutHorizontally(
                        targetOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    // Moving to a page with a lower index mirrors the forward case: the new page
                    // enters from the left and the old one exits to the right.
                    slideInHorizontally(
                        initialOffsetX = { fullWidth -> -fullWidth }
                    ) togetherWith slideOutHorizontally(
                        targetOffsetX = { fullWidth -> fullWidth }
                    )
                }
            },
            label = "DisputeDialogContentAnimatedContent"
        ) { page ->
            when (page) {
                // Only the two comment pages receive sheetState, because they hide the sheet
                // themselves before submitting; the landing and selection pages only emit events.
                DisputeReviewPage.Claim -> {
                    DisputeDialogClaim(
                        state = state,
                        sheetState = sheetState,
                        onEvent = onEvent
                    )
                }

                DisputeReviewPage.Feedback -> {
                    DisputeDialogFeedback(
                        state = state,
                        sheetState = sheetState,
                        onEvent = onEvent
                    )
                }

                DisputeReviewPage.LandingPage -> DisputeDialogLandingPage(state, onEvent)
                DisputeReviewPage.SelectionPage -> DisputeDialogSelectionPage(state, onEvent)
            }
        }
    }
}

/**
 * Comment page for a claim: a back button, a multi-line comment field with a 500-character counter
 * and a button that hides the sheet and then submits the dispute.
 */
@VisibleForTesting
@Composable
fun DisputeDialogClaim(
    state: DisputeReviewState,
    sheetState: SheetState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit
) {
    // Scope for the hide() call in the submit button, tied to this page's composition.
    val scope = rememberCoroutineScope()
    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back sends PopDisputePage with the ad id and the value 2; the parent decides which
            // page follows, and the slide direction comes from the resulting page index.
            IconButton(
                onClick = { onEvent(PopDisputePage(state.adId, 2)) }
            ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            WarpText(
                stringResource(R.string.trust_dispute_dialog_claim_title),
                style = WarpTextStyle.Title3
            )
        }
        Column(
            Modifier.padding(all = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val label = stringResource(R.string.trust_dispute_dialog_claim_description)
            // The limit is checked here only to style the field; typing past 500 characters is
            // still forwarded through OnCommentChanged.
            val isError = state.comment.length > 500
            // Builds the counter text shown under the field, e.g. 120 characters give "120 / 500 "
            // and 512 give "512 / 500 " followed by the limit error string; at exactly 500 there
            // is no error.
            val supportingText =
                "${state.comment.length} / 500 " + if (state.comment.length > 500) stringResource(
                    R.string.trust_dispute_dialog_character_limit_error
                ) else ""
            // The field is controlled: each edit goes to the parent as OnCommentChanged, and only
            // the comment the parent writes back into state is displayed.
            WarpTextField(
                value = state.comment,
                onValueChange = {
                    onEvent(OnCommentChanged(it))
                },
                label = label,
                isError = isError,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space15),
                helpText = supportingText
            )
            // Hiding first and submitting in invokeOnCompletion lets the sheet finish its
            // slide-down animation before the parent reacts to SubmitDispute.
            WarpButton(
                text = stringResource(R.string.trust_dispute_dialog_send_dispute),
                onClick = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // If the hide was cancelled or the sheet is still visible, for example
                        // because the user grabbed it mid-animation, no submission is sent.
                        if (!sheetState.isVisible) {
                            // Maps nullable state into the event: a blank adId such as "" or "  "
                            // becomes null, and unanswered sensitive or tradeHappened values
                            // become false.
                            onEvent(
                                SubmitDispute(
                                    tradeId = state.tradeId,
                                    adId = state.adId.takeIf { it.isNotBlank() },
                                    sensitive = state.sensitive ?: false,
                                    tradeHappened = state.tradeHappened ?: false,
                                    comment = state.comment
                                )
                            )
                        }
                    }
                },
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space3)
                    .fillMaxWidth(),
                style = WarpButtonStyle.Primary,
            )
        }
    }
}

/**
 * Same layout and submit path as DisputeDialogClaim, but with the feedback title, label and button
 * text, and a single-line comment field.
 */
@VisibleForTesting
@Composable
fun DisputeDialogFeedback(
    state: DisputeReviewState,
    sheetState: SheetState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit
) {
    val scope = rememberCoroutineScope()
    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = { onEvent(PopDisputePage(state.adId, 2)) }
            ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            WarpText(
                stringResource(R.string.trust_dispute_dialog_feedback_title),
                style = WarpTextStyle.Title3
            )
        }
        Column(
            Modifier.padding(all = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Same 500-character rule as the claim page: only the error styling and counter text
            // change, and nothing is truncated.
            val isError = state.comment.length > 500
            val supportingText =
                "${state.comment.length} / 500 " + if (state.comment.length > 500) stringResource(
                    R.string.trust_dispute_dialog_character_limit_error
                ) else ""
            val label = stringResource(R.string.trust_dispute_dialog_feedback_description)
            // singleLine = true is what separates this field from the claim page's, so the comment
            // is entered on one line.
            WarpTextField(
                value = state.comment,
                onValueChange = {
                    onEvent(OnCommentChanged(it))
                },
                label = label,
                isError = isError,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space15),
                helpText = supportingText,
                singleLine = true
            )
            WarpButton(
                text = stringResource(R.string.trust_dispute_dialog_send_feedback),
                onClick = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // Same guard as the claim page: SubmitDispute goes out only if the sheet
                        // actually ended up hidden.
                        if (!sheetState.isVisible) {
                            onEvent(
                                SubmitDispute(
                                    tradeId = state.tradeId,
                                    adId = state.adId.takeIf { it.isNotBlank() },
                                    sensitive = state.sensitive ?: false,
                                    tradeHappened = state.tradeHappened ?: false,
                                    comment = state.comment
                                )
                            )
                        }
                    }
                },
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space3)
                    .fillMaxWidth(),
                style = WarpButtonStyle.Primary,
            )
        }
    }
}

/**
 * First page of the flow: a title, a description and up to three action rows, each of which sends
 * one event carrying the ids the parent needs.
 */
@VisibleForTesting
@Composable
fun DisputeDialogLandingPage(
    state: DisputeReviewState, onEvent: (PrivateFeedbackViewEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(all = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            stringResource(R.string.trust_dispute_dialog_title),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            style = WarpTextStyle.Title3
        )
        WarpText(
            stringResource(R.string.trust_dispute_dialog_description),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            style = WarpTextStyle.Caption
        )
        WarpText(
            stringResource(R.string.trust_dispute_dialog_subtitle),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            style = WarpTextStyle.BodyStrong
        )
        // Sends OpenConversation with both the ad id and the user id from state, so both must
        // already be filled in.
        DisputeDialogOption(
            icon = R.drawable.ic_message,
            title = stringResource(R.string.trust_dispute_dialog_contact_sender_description),
            action = stringResource(R.string.trust_dispute_dialog_contact_sender_action),
            onClick = { onEvent(OpenConversation(state.adId, state.userId)) }
        )
        // The reply row is left out entirely when the review already has a reply, so the page then
        // shows two options instead of three.
        if (!state.hasReply) {
            DisputeDialogOption(
                icon = R.drawable.ic_feedback,
                title = stringResource(R.string.trust_dispute_dialog_reply_description),
                action = stringResource(R.string.trust_dispute_dialog_reply_action),
                onClick = { onEvent(ReplyToReview(state.adId, state.tradeId)) }
            )
        }
        // The last row gets extra bottom padding so it does not sit against the sheet's edge;
        // StartDispute carries only the ad id.
        DisputeDialogOption(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
            icon = R.drawable.ic_support,
            title = stringResource(R.string.trust_dispute_dialog_customer_service_description),
            action = stringResource(R.string.trust_dispute_dialog_customer_service_action),
            onClick = { onEvent(StartDispute(state.adId)) }
        )
    }
}

/**
 * One action row: a large tinted icon next to a caption and a small quiet button; the icon has no
 * content description, so the caption and button text carry the meaning for screen readers.
 */
@Composable
private fun DisputeDialogOption(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    title: String,
    action: String,
    onClick: () -> Unit
) {
    // The caller's modifier comes first and the top padding is chained after it, so a caller's
    // bottom padding adds to this spacing and does not replace it.
    Row(
        modifier.padding(top = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(id = icon),
            contentDescription = null,
            Modifier.size(WarpTheme.dimensions.icon.large),
            tint = WarpTheme.colors.icon.default
        )
        Column(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This start padding adds to the column's own start padding, indenting the caption
            // further than the button below it.
            WarpText(
                title,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space15),
                style = WarpTextStyle.Caption
            )
            // Only the button is clickable; tapping the icon or the caption does nothing.
            WarpButton(
                text = action,
                style = WarpButtonStyle.Quiet,
                onClick = onClick,
                small = true
            )
        }
    }
}

/**
 * Asks whether the trade happened and whether the content is sensitive, stores each answer through
 * the parent and unlocks Continue once both are answered.
 */
@VisibleForTesting
@Composable
fun DisputeDialogSelectionPage(
    state: DisputeReviewState, onEvent: (PrivateFeedbackViewEvent) -> Unit
) {
    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This back button sends the value 1, where the comment pages send 2.
            IconButton(
                onClick = { onEvent(PopDisputePage(state.adId, 1)) }
            ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
            WarpText(
                stringResource(R.string.trust_dispute_dialog_page2_title),
                style = WarpTextStyle.Title3
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                stringResource(R.string.trust_dispute_dialog_subtitle_trade),
                modifier = Modifier.semantics { heading() },
                style = WarpTextStyle.BodyStrong
            )
            // Comparing with == true is needed because tradeHappened is a Boolean?; while it is
            // null neither radio is selected.
            WarpRadio(
                text = stringResource(R.string.trust_dispute_dialog_trade_positive_option),
                selected = state.tradeHappened == true,
                onClick = {
                    onEvent(TradeHappenedSelection(true))
                }
            )
            // Selecting "no" sends false, which is different from not answering; only null keeps
            // Continue disabled.
            WarpRadio(
                text = stringResource(R.string.trust_dispute_dialog_no),
                selected = state.tradeHappened == false,
                onClick = {
                    onEvent(TradeHappenedSelection(false))
                }
            )
            WarpText(
                stringResource(R.string.trust_dispute_dialog_subtitle_sensitive),
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .semantics { heading() },
                style = WarpTextStyle.BodyStrong
            )
            // Same three-state pattern as the trade question, driven by state.sensitive.
            WarpRadio(
                text = stringResource(R.string.trust_dispute_dialog_sensitive_positive_option),
                selected = state.sensitive == true,
                onClick = { onEvent(SensitiveSelection(true)) }
            )
            WarpRadio(
                text = stringResource(R.string.trust_dispute_dialog_no),
                selected = state.sensitive == false,
                onClick = { onEvent(SensitiveSelection(false)) }
            )
            // Continue stays disabled until both answers are non-null, so the comment pages never
            // open with a question unanswered from this page; it sends NextDisputePage with the
            // value 3.
            WarpButton(
                text = stringResource(R.string.trust_dispute_dialog_continue),
                onClick = { onEvent(NextDisputePage(state.adId, 3)) },
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space3)
                    .fillMaxWidth(),
                enabled = state.sensitive != null && state.tradeHappened != null,
                style = WarpButtonStyle.Primary,
            )
        }
    }
}
