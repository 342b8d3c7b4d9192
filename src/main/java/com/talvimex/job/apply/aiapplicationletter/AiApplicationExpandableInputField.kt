/*
 * Renders the text box where the user writes input for an AI-assisted application letter, with a
 * control that switches between compact and full-screen sizes and, depending on expansion, either
 * a send button or a footer with a character counter and a button to adopt the letter. The parent
 * owns the text and both flags: every edit, focus gain, send, resize and adopt request is passed
 * out through a callback, and this code only lays out what the flags say. A local character count
 * mirrors the text so the text colour, the counter and the adopt button's enabled state react
 * together. Text longer than maxLength is still accepted; it is only flagged in the negative
 * colour and blocks the adopt button.
 */
package com.talvimex.job.apply.aiapplicationletter

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.job.shared.ui.TopShadow
import no.fenrivex.android.jobapply.R
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import theme.FinnTheme

@Composable
fun AiApplicationExpandableInputField(
    modifier: Modifier = Modifier,
    inputValue: String,
    isExpanded: Boolean,
    placeholder: String = "",
    isFullScreen: Boolean,
    maxLength: Int = 4000,
    maxLines: Int = 10,
    minLines: Int = 3,
    onFocused: () -> Unit,
    onInputChanged: (String) -> Unit,
    onSendInputClicked: () -> Unit,
    onExpandTextFieldClicked: () -> Unit,
    onCollapseTextFieldClicked: () -> Unit,
    onUseAiApplicationLetterClick: () -> Unit,
) {
    // Keyed on inputValue, so it is re-seeded whenever the parent changes the text. It also
    // changes through the field's own onValueChange, so the counter, the text colour and the
    // button's enabled state all follow the current text.
    var characterCount by remember(inputValue) { mutableIntStateOf(inputValue.length) }
    // The outer box stacks the shadow layer and the input panel at the top-left, so the panel is
    // drawn over the shadow.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Cross-fades over 500 ms whenever isExpanded flips, so the top shadow fades in on
        // expansion and out on collapse; in the collapsed state the content is empty.
        AnimatedContent(
            targetState = isExpanded, label = "Content Animation",
            transitionSpec = {
                (fadeIn(
                    animationSpec = tween(durationMillis = 500),
                    initialAlpha = 0.0f
                ).togetherWith(
                    fadeOut(
                        animationSpec = tween(
                            durationMillis = 500
                        ), targetAlpha = 0.0f
                    )
                ))
            }
        ) { targetExpanded ->
            if (targetExpanded) {
                // Only the top corners are rounded, so the shadow reads as a lip on the upper edge
                // of the panel below it.
                TopShadow(modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .clip(
                        shape = RoundedCornerShape(
                            topStart = FinnTheme.dimensions.cornerMedium,
                            topEnd = FinnTheme.dimensions.cornerMedium,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    ))
            }

        }

        // The small top padding leaves a strip above the opaque background uncovered, so the
        // shadow drawn underneath stays visible there.
        Box(
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingXSmall)
                .fillMaxWidth()
                .background(FinnTheme.warpColors.background.default)
        ) {
            // In full screen the column takes all available height so the input row can grow into
            // it; otherwise it shrinks to its content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (isFullScreen) Modifier.fillMaxHeight() else Modifier.wrapContentHeight()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Holds the text field and, to its right, the column with the resize and send
                // controls.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (isFullScreen) {
                                // In full screen the row takes whatever height is left in the
                                // column after the footer row, which is only present when not
                                // expanded.
                                Modifier.weight(1f)
                            } else {
                                // Outside full screen the row is as tall as its minimum intrinsic
                                // height, which gives the side column's fillMaxHeight a bounded
                                // height matching the text field, so SpaceBetween can put the
                                // resize icon at the top and the send icon at the bottom.
                                Modifier.height(IntrinsicSize.Min)
                            }
                        )
                        .padding(
                            horizontal = FinnTheme.dimensions.paddingMedium,
                            vertical = 0.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Uses the same threshold as the counter and the adopt button: with maxLength
                    // 4000, a count of 4000 keeps the default colour and 4001 switches to
                    // negative.
                    val inputTextFieldTextColor = if (characterCount <= maxLength) {
                        FinnTheme.warpColors.text.default
                    } else {
                        FinnTheme.warpColors.text.negative
                    }
                    // The field is controlled: it always shows inputValue from the parent, and
                    // edits only appear once the parent passes the new text back.
                    TextField(
                        value = inputValue,
                        onValueChange = {
                            characterCount = it.length
                            onInputChanged(it)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .onFocusChanged { focusState ->
                                if (focusState.isFocused) onFocused()
                            }
                            .then(
                                if (isFullScreen) Modifier.fillMaxHeight() else Modifier.wrapContentHeight()
                            )
                            .fillMaxHeight(),
                        placeholder = {
                            Text(
                                text = placeholder,
                                style = FinnTheme.typography.body,
                            )
                        },
                        maxLines = if (isFullScreen) Int.MAX_VALUE else maxLines, // Unlimited lines in full screen
                        minLines = minLines,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
                        keyboardActions = KeyboardActions(onSend = { onSendInputClicked() }),
                        colors = TextFieldDefaults.textFieldColors(textColor = inputTextFieldTextColor, backgroundColor = Color.Transparent, focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent),
                        )
                    // Both icon buttons share this narrow column, so the text field's weight(1f)
                    // gives it all remaining width.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = FinnTheme.dimensions.paddingSmall, vertical = 0.dp),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Which callback fires depends on isFullScreen, not isExpanded: in full
                        // screen the button asks to collapse, otherwise to expand.
                        IconButton(onClick = {
                            if (isFullScreen) {
                                onCollapseTextFieldClicked()
                            } else {
                                onExpandTextFieldClicked()
                            }
                        }) {
                            // The drawable follows the same isFullScreen check as the click
                            // handler, so the icon always matches the action it triggers.
                            Image(
                                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                                painter = painterResource(
                                    if (isFullScreen) R.drawable.ic_shrink else R.drawable.ic_ai_assistant_expand
                                ),
                                contentDescription = null,
                                colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.default)
                            )

                        }
                        // The send button exists only while expanded and fades in and out; when
                        // collapsed, sending is still possible through the keyboard's send action.
                        AnimatedVisibility(
                            visible = isExpanded
                        ) {
                            // Triggers the same callback as the keyboard send action.
                            IconButton(onClick = onSendInputClicked) {
                                Image(
                                    painter = painterResource(R.drawable.ic_ai_assistant_expand),
                                    contentDescription = null
                                )
                            }
                        }
                    }
                }
                // The footer with the counter and the adopt button is composed only in the
                // collapsed state, so when isExpanded becomes true the row leaves composition
                // straight away.
                if (!isExpanded) {
                    // Arrangement.End together with the weighted spacers puts the counter on the
                    // left and the button on the right.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = FinnTheme.dimensions.paddingMedium,
                                vertical = FinnTheme.dimensions.paddingMedium
                            ),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The counter shows characters, not words, formatted as count slash limit,
                        // for example "120/4000" for a 120-character text with the default limit.
                        val wordCounterText = stringResource(R.string.job_screen_cover_letter_word_counter, "$characterCount/$maxLength")
                        // Counter colour uses the same rule as the text colour, so both switch to
                        // negative together once the text exceeds maxLength.
                        val wordCounterTextColor = if (characterCount <= maxLength) {
                            FinnTheme.warpColors.text.default
                        } else {
                            FinnTheme.warpColors.text.negative
                        }
                        Text(
                            text = wordCounterText,
                            color = wordCounterTextColor,
                            style = FinnTheme.typography.body
                        )

                        Spacer(
                            modifier = Modifier.weight(1f)
                        ) // Push Button to the right
                        // Because the enclosing check already requires the collapsed state, this
                        // visibility is true whenever the block is composed.
                        AnimatedVisibility(visible = !isExpanded) {
                            Row {
                                Spacer(
                                    modifier = Modifier.weight(1f)
                                )
                                // The check icon is attached to the adopt button.
                                val iconConfig = IconConfig(R.drawable.ic_check)
                                // Disabled while the text is over the limit, for example 4001
                                // characters with maxLength 4000; at exactly 4000 it stays
                                // enabled.
                                FinnButton(
                                    text = stringResource(R.string.ai_application_letter_use_as_application_letter),
                                    icon = iconConfig,
                                    onClick = { onUseAiApplicationLetterClick() },
                                    style = ButtonStyle.Primary(ButtonSize.Small),
                                    enabled = characterCount <= maxLength
                                )
                            }
                        }
                    }
                }

            }
        }
    }
}
