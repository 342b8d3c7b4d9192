/*
 * Shows a like/dislike feedback card for semantic search, and a feature flag picks one of two
 * behaviours. With the flag off, taps only toggle a local selection and send a click tracking
 * event when the choice changes. With the flag on, a tap sends tracking and a GetFeedbackFormUrl
 * action, then the buttons are replaced by a prompt whose button opens the form. Once the form has
 * been opened, the whole section is hidden. All state lives in rememberSaveable flags, so it
 * survives configuration changes and process recreation.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.FeedbackClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.ui.GetFeedbackFormUrl
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.Feature

@Composable
internal fun FeedbackSection(
    modifier: Modifier = Modifier,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
    sendAction: (SemanticSearchAction) -> Unit,
    onOpenFeedbackForm: () -> Unit,
) {
    // Read on every recomposition and consulted in each branch below, so it decides both the
    // layout and what each tap does.
    val isFeedbackV2Supported = Feature.RECOMMERCE_SEMANTIC_SEARCH_FEEDBACK.isSupported()
    // Written only by the flag-on tap handlers; once true, the card shows FeedbackFormPrompt
    // instead of the two icon buttons.
    val hasSelectedFeedback = rememberSaveable { mutableStateOf(false) }
    // Set only from the prompt's button, and checked by the early return below so the section
    // stops rendering.
    val isFeedbackFormShown = rememberSaveable { mutableStateOf(false) }
    // Together with isNegativeFeedback, written only in the flag-off path; they drive icon
    // highlighting, and the handlers keep at most one of them true.
    val isPositiveFeedback = rememberSaveable { mutableStateOf(false) }
    val isNegativeFeedback = rememberSaveable { mutableStateOf(false) }

    // Once the feedback form has been opened, the section is hidden
    if (isFeedbackV2Supported && isFeedbackFormShown.value) return

    // The caller's modifier is not applied to the Card itself but to whichever content root is
    // shown inside it.
    Card(
        colors =
            CardDefaults.cardColors().copy(
                containerColor = WarpTheme.colors.background.infoSubtle,
            ),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
    ) {
        if (isFeedbackV2Supported && hasSelectedFeedback.value) {
            // The flag is set before the callback runs, so the next recomposition hits the early
            // return and the section disappears.
            FeedbackFormPrompt(
                modifier = modifier.padding(WarpTheme.dimensions.space2).fillMaxWidth(),
                prompt = stringResource(R.string.recommerce_semantic_search_feedback_banner_prompt),
                onOpenFeedbackForm = {
                    isFeedbackFormShown.value = true
                    onOpenFeedbackForm()
                },
            )
        } else {
            Row(
                modifier.padding(WarpTheme.dimensions.space2).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WarpText(
                    stringResource(R.string.recommerce_semantic_search_feedback_banner_initial_prompt),
                    style = WarpTextStyle.Title4,
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space3).weight(1f),
                )
                IconButton(
                    onClick = {
                        if (isFeedbackV2Supported) {
                            // Every tap is tracked here without deduplication, because the buttons
                            // are swapped for the prompt right after this handler.
                            sendTracking(FeedbackClickTracking(feedback = true))
                            sendAction(GetFeedbackFormUrl(positiveFeedback = true))
                            hasSelectedFeedback.value = true
                        } else {
                            // Tracking fires only when the selection changes to positive: tapping
                            // like twice sends one event, while like, dislike, like sends three.
                            if (!isPositiveFeedback.value) {
                                sendTracking(FeedbackClickTracking(feedback = true))
                            }
                            // Clearing the opposite flag first keeps the two choices mutually
                            // exclusive.
                            isNegativeFeedback.value = false
                            isPositiveFeedback.value = true
                        }
                    },
                    modifier =
                        Modifier
                            .padding(end = WarpTheme.dimensions.space2)
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(
                                color = if (isPositiveFeedback.value) {
                                    // A selected button gets the primary background with an
                                    // inverted icon tint, and an unselected one gets the default
                                    // background with the primary tint.
                                    WarpTheme.colors.background.primary
                                } else {
                                    WarpTheme.colors.background.default
                                },
                            ),
                ) {
                    WarpIcon(
                        icon = WarpTheme.resources.icons.like,
                        tint = if (isPositiveFeedback.value) {
                            WarpTheme.colors.icon.inverted
                        } else {
                            WarpTheme.colors.icon.primary
                        },
                    )
                }
                // Mirrors the like button with feedback = false, and also lacks its end padding
                // because it is the last item in the row.
                IconButton(
                    onClick = {
                        if (isFeedbackV2Supported) {
                            sendTracking(FeedbackClickTracking(feedback = false))
                            sendAction(GetFeedbackFormUrl(positiveFeedback = false))
                            hasSelectedFeedback.value = true
                        } else {
                            // Same deduplication as the like button: repeat taps on an already
                            // selected dislike send no further event.
                            if (!isNegativeFeedback.value) {
                                sendTracking(FeedbackClickTracking(feedback = false))
                            }
                            isPositiveFeedback.value = false
                            isNegativeFeedback.value = true
                        }
                    },
                    modifier =
                        Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(
                                color = if (isNegativeFeedback.value) {
                                    WarpTheme.colors.background.primary
                                } else {
                                    WarpTheme.colors.background.default
                                },
                            ),
                ) {
                    WarpIcon(
                        icon = WarpTheme.resources.icons.dislike,
                        tint = if (isNegativeFeedback.value) {
                            WarpTheme.colors.icon.inverted
                        } else {
                            WarpTheme.colors.icon.primary
                        },
                    )
                }
            }
        }
    }
}

/**
 * Stacks the prompt text above a full-width secondary button that only forwards
 * onOpenFeedbackForm, so all state changes stay in the caller.
 */
@Composable
private fun FeedbackFormPrompt(
    modifier: Modifier = Modifier,
    prompt: String,
    onOpenFeedbackForm: () -> Unit,
) {
    Column(modifier) {
        WarpText(
            text = prompt,
            style = WarpTextStyle.Title4,
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
        )
        WarpButton(
            text = stringResource(R.string.recommerce_semantic_search_feedback_button),
            onClick = onOpenFeedbackForm,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
        )
    }
}
