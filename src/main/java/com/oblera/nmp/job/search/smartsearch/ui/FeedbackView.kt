/*
 * Draws a feedback strip for smart search that cross-fades between views according to a
 * FeedbackState value, plus a separate bottom-sheet form for written negative feedback.
 * FeedbackView is the entry point: it picks the thumbs prompt, the success confirmation or the
 * keyword pills, and forwards each click callback unchanged to the chosen view. The views hold no
 * state of their own. The caller owns the state, the keyword list and the typed text, and must
 * pass back a new FeedbackState or text for the screen to change.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import theme.FinnTheme

@Composable
fun FeedbackView(
    modifier: Modifier = Modifier,
    feedbackState: FeedbackState,
    feedbackNegativeKeywordsList: List<String>,
    onPositiveFeedbackClicked: () -> Unit,
    onNegativeFeedbackClicked: () -> Unit,
    onNegativePillClicked: (pill: String) -> Unit,
    animationDuration: Int = 700 // Fade duration in milliseconds
) {
    // AnimatedContent keeps the outgoing view on screen while the new one fades in. Because both
    // fades run together for animationDuration (700 ms by default), the two views overlap and
    // cross-fade instead of running one after the other. The caller's modifier applies to this
    // animated container, so every inner view gets a plain Modifier.
    AnimatedContent(
        targetState = feedbackState,
        modifier = modifier,
        transitionSpec = {
            fadeIn(animationSpec = tween(animationDuration), initialAlpha = 0f) togetherWith
                    fadeOut(animationSpec = tween(animationDuration), targetAlpha = 0f)
        },
    ) { state ->
        when (state) {
            // Changing feedbackState, for example from Default to NegativePills after a
            // thumbs-down, is what starts the cross-fade. The callbacks only report clicks and do
            // not change the state here.
            FeedbackState.Default -> {
                FeedbackDefaultView(
                    modifier = Modifier,
                    onPositiveFeedbackClicked = onPositiveFeedbackClicked,
                    onNegativeFeedbackClicked = onNegativeFeedbackClicked
                )
            }

            FeedbackState.Success -> {
                FeedbackSuccessView(
                    modifier = Modifier
                )
            }

            FeedbackState.NegativePills -> {
                FeedbackNegativePillsView(
                    modifier = Modifier,
                    keywordList = feedbackNegativeKeywordsList,
                    onNegativePillClicked = onNegativePillClicked
                )
            }

            // The NegativeBottomSheet state shows the same success row as Success.
            // FeedbackNegativeBottomSheetView is never drawn inside this strip; the caller must
            // draw it somewhere else.
            FeedbackState.NegativeBottomSheet -> {
                FeedbackSuccessView(
                    modifier = Modifier
                )
            }

            else -> FeedbackDefaultView(
                modifier = Modifier,
                onPositiveFeedbackClicked = onPositiveFeedbackClicked,
                onNegativeFeedbackClicked = onNegativeFeedbackClicked
            )
        }
    }
}

/**
 * Draws a keyword as a pill. The passed modifier is applied before the background, so padding or
 * clickable from the caller sits outside the pill's coloured ellipse.
 */
@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
private fun KeywordView(
    modifier: Modifier = Modifier,
    keyword: String,
) {
    Box(
        modifier =
            modifier
                .background(
                    color = WarpTheme.colors.components.pill.suggestionBackground,
                    shape = WarpTheme.shapes.ellipse,
                ).padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space1
                ),
    ) {
        // The text adds its own XSmall padding on top of the Box's space2/space1 padding, so the
        // gap around the keyword is the sum of both.
        WarpText(
            text = keyword,
            modifier =
                Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingXSmall, vertical = FinnTheme.dimensions.paddingXSmall),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong,
        )
    }
}

/**
 * Shows a prompt followed by thumbs-up and thumbs-down buttons in one left-aligned row. Each
 * button only invokes its callback.
 */
@Composable
fun FeedbackDefaultView(
    modifier: Modifier = Modifier,
    onPositiveFeedbackClicked: () -> Unit,
    onNegativeFeedbackClicked: () -> Unit,
) {
    Row(
        modifier =
            modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = stringResource(id = R.string.smart_search_feedback_default),
            modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Body,
        )
        IconButton(onClick = { onPositiveFeedbackClicked() }) {
            Icon(
                painter = painterResource(id = no.fenrivex.ui.components.R.drawable.ic_thumb_up),
                contentDescription = null,
                tint = WarpTheme.colors.icon.default,
            )
        }
        IconButton(onClick = { onNegativeFeedbackClicked() }) {
            Icon(
                painter = painterResource(id = no.fenrivex.ui.components.R.drawable.ic_thumb_down),
                contentDescription = null,
                tint = WarpTheme.colors.icon.default,
            )
        }
    }
}

/**
 * Form for written negative feedback. It has a title with a close icon, an optional keyword pill,
 * a caption and a multi-line text field, with Close and Send buttons at the bottom.
 */
@Composable
fun FeedbackNegativeBottomSheetView(
    modifier: Modifier = Modifier,
    keyword: String?,
    feedbackText: String?,
    onFeedbackInputChanged: (text: String) -> Unit,
    onSendClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    Column(
        modifier =
        modifier
            .fillMaxWidth()
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title has weight 1f, so it takes all free width and pushes the close icon to the
        // row's end.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpText(
                text = stringResource(id = R.string.smart_search_feedback_bottom_sheet_title),
                modifier = Modifier.weight(1f),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Title3,
            )
            // The close icon and the Close button below both call onCloseClicked, so closing
            // behaves the same from either place.
            IconButton(
                onClick = { onCloseClicked() },
            ) {
                Icon(
                    painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_close),
                    contentDescription = null,
                    tint = WarpTheme.colors.icon.default,
                )
            }
        }
        // Optionally show selected keyword
        if (keyword != null) {
            // The keyword is shown only when not null. A null keyword leaves out the pill and its
            // bottom padding, so the caption moves up.
            KeywordView(
                modifier = Modifier.padding(
                    bottom = FinnTheme.dimensions.paddingMedium
                ),
                keyword = keyword
            )
        }
        // WarpTextField is controlled. A null feedbackText shows as an empty field. Each keystroke
        // only goes to onFeedbackInputChanged, so the field shows new text only once the caller
        // passes it back in as feedbackText.
        WarpText(
            text = stringResource(id = R.string.smart_search_feedback_bottom_sheet_text_field_title),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.CaptionStrong,
        )
        // Input feedback field
        WarpTextField(
            value = feedbackText ?: "",
            onValueChange = { onFeedbackInputChanged(it) },
            modifier = Modifier,
            minLines = 3,
            maxLines = 5
        )
        // spacedBy also puts a gap between the Spacer and the Close button, but the Spacer absorbs
        // all free width anyway, so both buttons end up aligned to the row's end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = FinnTheme.dimensions.paddingLarge,
                    bottom = FinnTheme.dimensions.paddingMedium
                ),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.weight(1f))
            WarpButton(
                text = stringResource(id = R.string.smart_search_feedback_bottom_sheet_negative_close),
                onClick = { onCloseClicked() },
                style = WarpButtonStyle.Utility,
            )
            WarpButton(
                text = stringResource(id = R.string.smart_search_feedback_bottom_sheet_positive_send),
                onClick = { onSendClicked() },
                style = WarpButtonStyle.Primary
            )
        }
    }
}

/**
 * Shows a caption above the keywords as tappable pills. An empty keywordList leaves only the
 * caption.
 */
@Composable
fun FeedbackNegativePillsView(
    modifier: Modifier = Modifier,
    keywordList: List<String>,
    onNegativePillClicked: (pill: String) -> Unit,
) {
    Column(
        modifier =
        modifier
            .fillMaxWidth()
            .padding(vertical = FinnTheme.dimensions.paddingSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The caption uses a string resource named for the bottom sheet, but it is drawn here in
        // the inline pills view.
        WarpText(
            text = stringResource(id = R.string.smart_search_feedback_bottom_sheet_negative_keywords_title),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.CaptionStrong,
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall)
        )
        // Flow row of tappable keywords
        FlowRow(modifier = Modifier) {
            // FlowRow wraps pills onto new lines when the width runs out. Each list entry makes
            // its own pill, so duplicate strings make duplicate pills that report the same value.
            keywordList.forEach { keyword ->
                KeywordView(
                    modifier = Modifier
                        .padding(
                            horizontal = FinnTheme.dimensions.paddingXSmall,
                            vertical = FinnTheme.dimensions.paddingXSmall
                        )
                        .clickable {
                            // The padding comes before clickable in the chain, so the XSmall
                            // margin around each pill is not part of its touch area.
                            onNegativePillClicked(keyword)
                        },
                    keyword = keyword
                )
            }
        }
    }
}

/**
 * Confirms that feedback was received with a check icon and a message.
 */
@Composable
fun FeedbackSuccessView(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(vertical = FinnTheme.dimensions.paddingSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon's height is fixed to iconSizeMedium. The end padding is horizontal only, so it
        // adds a gap before the text without shrinking the icon's height.
        Icon(
            painter = painterResource(id = R.drawable.ic_check_circle),
            contentDescription = null,
            modifier =
                Modifier
                    .height(FinnTheme.dimensions.iconSizeMedium)
                    .padding(end = FinnTheme.dimensions.paddingXSmall),
            tint = WarpTheme.colors.icon.positive,
        )
        WarpText(
            text = stringResource(id = R.string.smart_search_feedback_success),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Body,
        )
    }
}
