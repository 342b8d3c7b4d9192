/*
 * Draws a fixed-height, bordered, multi-line search input with optional leading and trailing
 * icons, a vertically scrolling BasicTextField and a thin scrollbar on top of it. The field keeps
 * its own TextFieldValue so the selection survives recomposition; it copies in the caller's text
 * when that text changes and reports only plain text back on each edit. After each change of
 * selection, layout or viewport height, an effect scrolls just far enough to keep the cursor
 * inside the visible band with some padding. The scrollbar reads the same ScrollState and shows
 * while the area is pressed, after typing, or whenever the content is scrolled away from the top.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Used as dp for both the scrollbar track and its thumb.
 */
internal const val semanticSearchTextAreaScrollbarWidth = 4f
/**
 * Margin in raw pixels (never converted through density) kept between the cursor and the viewport
 * edges when auto-scrolling.
 */
internal const val semanticSearchTextAreaScrollPadding = 10f
/**
 * Fixed outer height of the area, also the basis for the visible scroll height below.
 */
val semanticSearchTextAreaHeight = 72.dp

@Composable
internal fun SemanticSearchTextArea(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit = {},
    placeholder: String? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    val interactionSource = remember { MutableInteractionSource() }

    // Despite the name, this is the full merged text style given to the field, not just a color.
    val textColor = LocalTextStyle.current.merge(
        TextStyle(
            color = WarpTheme.colors.text.default,
        )
    )
    val borderColor = WarpTheme.colors.border.default
    val scrollPadding = semanticSearchTextAreaScrollPadding
    // isInteracting is true while a press is held on the text area; isTyping is set on every edit
    // and cleared by the auto-scroll effect. Either one keeps the scrollbar visible.
    val isInteracting = remember { mutableStateOf(false) }
    val isTyping = remember { mutableStateOf(false) }
    // Latest layout from onTextLayout, needed to turn the cursor offset into a pixel rectangle.
    val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    // Seeded once from value; later caller updates come through the effect below rather than by
    // re-creating this state.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(text = value)) }
    // Replaces only the text when the caller's value differs, so copy keeps the current selection;
    // equal text is skipped so edits echoed back by the caller do not reset anything.
    LaunchedEffect(value) {
        if (textFieldValue.value.text != value) {
            textFieldValue.value = textFieldValue.value.copy(text = value)
        }
    }

    val density = LocalDensity.current
    val verticalPadding = WarpTheme.dimensions.space15

    // Viewport height in pixels is the outer height minus top and bottom padding; with a
    // hypothetical 12dp padding at density 2 that is 144 − 48 = 96px. It is recomputed only when
    // verticalPadding changes.
    val visibleHeight =
        remember(verticalPadding) {
            with(density) {
                semanticSearchTextAreaHeight.toPx() - (verticalPadding.toPx() * 2)
            }
        }

    NMPTheme {
        val textAreaColor = WarpTheme.colors.background.default
        val cursorColor = WarpTheme.colors.icon.default
        val dimens = WarpTheme.dimensions
        val cornerRadius = dimens.space1
        val horizontalPadding = dimens.space1
        val textAreaVerticalPadding = dimens.space15

        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(semanticSearchTextAreaHeight)
                .background(
                    color = textAreaColor,
                    shape = RoundedCornerShape(cornerRadius),
                )
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(cornerRadius),
                )
                .padding(
                    horizontal = horizontalPadding,
                    vertical = textAreaVerticalPadding,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Top padding lines the icon up with the first text line; its end padding supplies the
            // gap before the text.
            if (leadingIcon != null) {
                Box(
                    modifier =
                        Modifier.padding(top = dimens.space05, end = horizontalPadding),
                    contentAlignment = Alignment.TopStart,
                ) {
                    leadingIcon()
                }
            }

            // Without a leading icon the field needs its own start gap; with one, the icon's end
            // padding already provides it.
            val textFieldStartPadding = if (leadingIcon == null) horizontalPadding else 0.dp

            // One scroll state shared by the text field, the auto-scroll effect and the scrollbar.
            val scrollState = rememberScrollState()

            // Inner: contains text field and scrollbar so scrollbar is at far right of text area
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(start = textFieldStartPadding)
                        .then(
                            if (enabled) {
                                // onPress suspends in tryAwaitRelease until the finger lifts or
                                // the gesture is cancelled, so isInteracting covers the whole
                                // press. A disabled area gets no press tracking.
                                Modifier
                                    .pointerInput(Unit) {
                                        detectTapGestures(
                                            onPress = {
                                                isInteracting.value = true
                                                tryAwaitRelease()
                                                isInteracting.value = false
                                            },
                                        )
                                    }
                            } else {
                                Modifier
                            },
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                BasicTextField(
                    value = textFieldValue.value,
                    onValueChange = { newValue ->
                        isTyping.value = true
                        textFieldValue.value = newValue
                        onValueChange(newValue.text)
                    },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .verticalScroll(scrollState),
                    enabled = enabled,
                    readOnly = !enabled,
                    textStyle = textColor,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    onTextLayout = { textLayoutResult.value = it },
                    interactionSource = interactionSource,
                    cursorBrush = SolidColor(cursorColor),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.TopStart) {
                            // Checks the caller's value, not the internal text, and draws the
                            // placeholder underneath the inner field so the cursor still shows.
                            if (placeholder != null && value.isEmpty()) {
                                NMPTheme {
                                    WarpText(
                                        text = placeholder,
                                        color = WarpTheme.colors.text.placeholder,
                                        style = WarpTextStyle.Body,
                                    )
                                }
                            }
                            innerTextField()
                        }
                    },
                )

                // Auto-scroll with minimum scroll amounts:
                // - Down: scroll just enough to show cursor at obvious(ish) altitude (bottom padding)
                // - Up: scroll just enough to show cursor at obvious(ish) altitude (top padding)
                val cursorPosition = textFieldValue.value.selection
                // Keying on selection and layout reruns the effect when the cursor moves or the
                // text is laid out again; a new key cancels a running scroll animation.
                val layout = textLayoutResult.value
                LaunchedEffect(cursorPosition, layout, visibleHeight) {
                    // Nothing to scroll to when disabled, empty, or before the first layout.
                    if (!enabled || textFieldValue.value.text.isEmpty() || textLayoutResult.value == null) return@LaunchedEffect
                    val result = textLayoutResult.value ?: return@LaunchedEffect
                    // Skip layouts that belong to an older text
                    if (result.layoutInput.text.text != textFieldValue.value.text) return@LaunchedEffect
                    // An empty layout has no cursor rectangle to measure.
                    if (result.lineCount == 0 || result.layoutInput.text.isEmpty()) return@LaunchedEffect
                    // getCursorRect needs an offset within the laid-out text, so the selection
                    // start is clamped to its length.
                    val cursorIndex =
                        textFieldValue.value.selection.start
                            .coerceIn(0, result.layoutInput.text.length)
                    val cursorRect = result.getCursorRect(cursorIndex)
                    val currentScroll = scrollState.value.toFloat()
                    val viewportHeight = visibleHeight
                    val cursorTop = cursorRect.top
                    val cursorBottom = cursorRect.bottom

                    // Example with viewport 96, padding 10 and scroll 0: a cursor bottom at 100
                    // gives 110 > 96, so the field scrolls to 14 and the cursor ends 10px above
                    // the bottom edge. With scroll 30 and a cursor top at 20, 10 < 30, so it
                    // scrolls up to 10. Otherwise no scroll happens.
                    if (cursorBottom + scrollPadding > currentScroll + viewportHeight) {
                        scrollState.animateScrollTo(
                            (cursorBottom + scrollPadding - viewportHeight).coerceAtLeast(0f).toInt(),
                        )
                    } else if (cursorTop - scrollPadding < currentScroll) {
                        scrollState.animateScrollTo(
                            (cursorTop - scrollPadding).coerceAtLeast(0f).toInt(),
                        )
                    }
                    // Reached only after any animation has finished; the early returns above, or a
                    // cancelled run, leave isTyping unchanged.
                    isTyping.value = false
                }

                // Aligned to the end of the inner box, so it overlays the right edge of the text
                // field.
                VerticalScrollbar(
                    scrollState = scrollState,
                    isInteracting = isInteracting.value || isTyping.value,
                    modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
                )
            }

            if (trailingIcon != null) {
                Box(
                    modifier = Modifier.padding(start = horizontalPadding, top = dimens.space05),
                    contentAlignment = Alignment.TopStart,
                ) {
                    trailingIcon()
                }
            }
        }
    }
}

/**
 * Draws a thumb whose height and offset follow the scroll state proportionally; the caller decides
 * visibility through isInteracting.
 */
@Composable
internal fun VerticalScrollbar(
    scrollState: ScrollState,
    isInteracting: Boolean,
    modifier: Modifier = Modifier,
    width: Float = semanticSearchTextAreaScrollbarWidth,
) {
    // Content that fits needs no scrollbar; otherwise it stays visible when scrolled below the top
    // even without interaction.
    if (scrollState.maxValue <= 0) return
    val canScrollUp = scrollState.value > 0
    val shouldShow = isInteracting || canScrollUp
    if (!shouldShow) return

    val thumbColor = WarpTheme.colors.border.default
    val density = LocalDensity.current
    // Track size comes from onSizeChanged, so it is zero on the first composition and the thumb
    // appears only after measurement.
    val trackSize = remember { mutableStateOf(IntSize.Zero) }

    Box(
        modifier =
            modifier
                .width(width.dp)
                .padding(end = 2.dp)
                .fillMaxHeight()
                .onSizeChanged { trackSize.value = it },
        contentAlignment = Alignment.TopStart,
    ) {
        // Zero height means the track has not been measured yet.
        val h = trackSize.value.height.toFloat()
        if (h <= 0f) return@Box
        // Total content is modelled as track height plus maxValue. Example: h = 100 and maxValue =
        // 300 give 400, a ratio of 0.25 and a 25px thumb; at scroll value 150 the fraction is 0.5
        // and the offset is (100 − 25) × 0.5 = 37.5px.
        val contentHeight = h + scrollState.maxValue
        val maxScroll = scrollState.maxValue
        // Clamped to at least 0.1 so very long content still leaves a visible thumb.
        val thumbHeightRatio = (h / contentHeight).coerceIn(0.1f, 1f)
        val thumbHeightPx = h * thumbHeightRatio
        val scrollFraction = if (maxScroll > 0) scrollState.value.toFloat() / maxScroll else 0f
        // Offset ranges from 0 at the top to h − thumbHeight at full scroll, keeping the thumb
        // inside the track.
        val thumbOffsetY = (h - thumbHeightPx) * scrollFraction

        Box(
            modifier =
                Modifier
                    .align(Alignment.TopStart)
                    .width(width.dp)
                    .height(with(density) { thumbHeightPx.toDp() })
                    .offset(y = with(density) { thumbOffsetY.toDp() })
                    .background(thumbColor, RoundedCornerShape(2.dp)),
        )
    }
}
