/*
 * Shows a yes/no feedback prompt whose text and picture depend on a FeedbackState, in one of two
 * layouts chosen by a flag. LegacyFeedbackContent crossfades on the state and hands the current
 * state to either the row-based list layout or the column-based card layout. It passes both click
 * callbacks and the caller's modifier straight through. Both layouts get their text and image from
 * the two lookup functions at the bottom and reuse one shared button composable: the list layout
 * asks it for side-by-side buttons and the card layout for stacked ones. The callbacks are only
 * forwarded, and the state is owned and changed by the caller.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Legacy feedback prompt with a list and a card layout, crossfading between feedback states.
 * Nothing is shown once the state is [FeedbackState.DISMISSED].
 */
@Composable
fun LegacyFeedbackContent(
    state: FeedbackState,
    isList: Boolean,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 200 ms tween is keyed on state, so a change from PROMPT_LIKE to PROMPT_RATING fades the
    // old text and image out while the new ones fade in over that time. The isList flag is not
    // part of the target state.
    Crossfade(
        targetState = state,
        animationSpec = tween(200),
        label = "feedback_state_transition"
    ) { currentState ->
        if (currentState == FeedbackState.DISMISSED) {
            // Returning here composes nothing for DISMISSED, so a change to DISMISSED fades the
            // last prompt out to empty space instead of into another layout.
            return@Crossfade
        }

        // The caller's modifier is applied inside the Crossfade to whichever layout is drawn, not
        // to the Crossfade itself, so the caller's padding or size ends up on that layout's
        // background box.
        if (isList) {
            LegacyFeedbackListContent(
                state = currentState,
                onYesClick = onYesClick,
                onNoClick = onNoClick,
                modifier = modifier
            )
        } else {
            LegacyFeedbackCardContent(
                state = currentState,
                onYesClick = onYesClick,
                onNoClick = onNoClick,
                modifier = modifier
            )
        }
    }
}

/**
 * Row layout with a 96 dp image on the left and a weighted column that takes the remaining width
 * for the text and buttons.
 */
@Composable
private fun LegacyFeedbackListContent(
    state: FeedbackState,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // List layout: image beside the text and side-by-side buttons
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = WarpTheme.colors.background.subtle,
                shape = WarpTheme.shapes.roundedMedium,
            )
            .padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Feedback image
        Image(
            painter = painterResource(id = getImageResourceId(state)),
            contentDescription = null,
            modifier = Modifier
                .height(96.dp)
                .padding(end = WarpTheme.dimensions.space2),
        )

        // Content column with weight
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Feedback text
            WarpText(
                text = getTextString(state),
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
                style = WarpTextStyle.BodyStrong,
            )

            // Passing isList = false selects the Row branch of LegacyFeedbackButtons, so this list
            // layout shows No and Yes side by side, each taking half the column width.
            LegacyFeedbackButtons(onYesClick, onNoClick, isList = false)
        }
    }
}

/**
 * Shared yes/no buttons. The flag picks either a stacked Column branch or a side-by-side Row
 * branch, and the order of the two buttons differs between the branches.
 */
@Composable
private fun LegacyFeedbackButtons(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
    isList: Boolean
) {
    // true gives Yes above No, both at full width. false gives No on the left and Yes on the
    // right, with equal weights and a space05 gap.
    if (isList) {
        // Vertical layout: Yes button, No button
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Yes button (above No)
            WarpButton(
                text = stringResource(R.string.foundation_feedback_prompt_yes),
                onClick = onYesClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = WarpTheme.dimensions.space05),
                style = WarpButtonStyle.Primary,
                rightIcon = true,
            )

            // No button (below Yes)
            WarpButton(
                text = stringResource(R.string.foundation_feedback_prompt_no),
                onClick = onNoClick,
                modifier = Modifier.fillMaxWidth(),
                style = WarpButtonStyle.Secondary,
                rightIcon = true,
            )
        }
    } else {
        // Horizontal layout: No button, Yes button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
            verticalAlignment = Alignment.Top,
        ) {
            // No button (left side)
            WarpButton(
                text = stringResource(R.string.foundation_feedback_prompt_no),
                onClick = onNoClick,
                modifier = Modifier.weight(1f),
                style = WarpButtonStyle.Secondary,
                rightIcon = true,
            )

            // Yes button (right side)
            WarpButton(
                text = stringResource(R.string.foundation_feedback_prompt_yes),
                onClick = onYesClick,
                modifier = Modifier.weight(1f),
                style = WarpButtonStyle.Primary,
                rightIcon = true,
            )
        }
    }
}

/**
 * Card layout that centres everything in a column, with a 108 dp image above the centred text and
 * the buttons.
 */
@Composable
private fun LegacyFeedbackCardContent(
    state: FeedbackState,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Card layout: Image above text/buttons
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = WarpTheme.colors.background.subtle,
                shape = WarpTheme.shapes.roundedMedium,
            )
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Feedback image
        Image(
            painter = painterResource(id = getImageResourceId(state)),
            contentDescription = null,
            modifier = Modifier
                .height(108.dp)
                .padding(WarpTheme.dimensions.space1),
        )

        // Feedback text
        WarpText(
            text = getTextString(state),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = WarpTheme.dimensions.space1),
            style = WarpTextStyle.BodyStrong,
            textAlign = TextAlign.Center,
        )
        // isList = true selects the stacked Column branch, so the card shows Yes above No at full
        // width.
        LegacyFeedbackButtons(onYesClick, onNoClick, isList = true)
    }
}

/**
 * Composable because it resolves string resources for the current configuration through
 * stringResource.
 */
@Composable
private fun getTextString(state: FeedbackState): String {
    return when (state) {
        FeedbackState.PROMPT_LIKE -> stringResource(R.string.foundation_feedback_prompt_like)
        FeedbackState.PROMPT_RATING -> stringResource(R.string.foundation_feedback_prompt_rating)
        FeedbackState.PROMPT_FEEDBACK -> stringResource(R.string.foundation_feedback_prompt_feedback)
        // Present so the when stays exhaustive. The only callers are the two layouts, which are
        // composed only for states other than DISMISSED.
        FeedbackState.DISMISSED -> ""
    }
}

/**
 * A plain lookup of a drawable id that needs no composition, because painterResource at each call
 * site does the loading.
 */
private fun getImageResourceId(state: FeedbackState): Int {
    return when (state) {
        FeedbackState.PROMPT_LIKE -> R.drawable.ic_feedback_prompt_neutral
        // PROMPT_RATING is the only state mapped to the positive image. Every other state,
        // including DISMISSED, uses the neutral one.
        FeedbackState.PROMPT_RATING -> R.drawable.ic_feedback_prompt_positive
        FeedbackState.PROMPT_FEEDBACK -> R.drawable.ic_feedback_prompt_neutral
        FeedbackState.DISMISSED -> R.drawable.ic_feedback_prompt_neutral
    }
}
