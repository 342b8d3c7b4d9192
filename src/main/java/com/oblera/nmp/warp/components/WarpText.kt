/*
 * Maps the design system's named text styles to theme typography and draws text through Material's
 * Text. The String overload wraps its input in an AnnotatedString, adding a whole-string
 * decoration span when one is given. It forwards all other arguments to the AnnotatedString
 * overload, which resolves the style through getTextStyle. When no colour is passed, the text uses
 * the theme's default text colour.
 */
package com.oblera.nmp.warp.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Each constant has its own entry in getTextStyle. Because that when is exhaustive, a new constant
 * will not compile until a matching branch is added there.
 */
enum class WarpTextStyle {
    Display,
    Title1,
    Title2,
    Title3,
    Title4,
    Title5,
    Title6,
    Preamble,
    Body,
    BodyStrong,
    Caption,
    CaptionStrong,
    Detail,
    DetailStrong,
}

/** The theme's text style for [style]. */
@Composable
@ReadOnlyComposable
fun getTextStyle(style: WarpTextStyle): TextStyle {
    // Typography is read from the enclosing WarpTheme, so the result follows whichever theme wraps
    // the caller. ReadOnlyComposable marks that the function only reads the composition and writes
    // nothing to it.
    val typography = WarpTheme.typography
    return when (style) {
        WarpTextStyle.Display -> typography.display
        WarpTextStyle.Title1 -> typography.title1
        WarpTextStyle.Title2 -> typography.title2
        WarpTextStyle.Title3 -> typography.title3
        WarpTextStyle.Title4 -> typography.title4
        WarpTextStyle.Title5 -> typography.title5
        WarpTextStyle.Title6 -> typography.title6
        WarpTextStyle.Preamble -> typography.preamble
        WarpTextStyle.Body -> typography.body
        WarpTextStyle.BodyStrong -> typography.bodyStrong
        WarpTextStyle.Caption -> typography.caption
        WarpTextStyle.CaptionStrong -> typography.captionStrong
        WarpTextStyle.Detail -> typography.detail
        WarpTextStyle.DetailStrong -> typography.detailStrong
    }
}

/**
 * Only this overload takes textDecoration. To combine a decoration with other spans, build an
 * AnnotatedString and call the other overload.
 */
@Composable
fun WarpText(
    text: String,
    modifier: Modifier = Modifier,
    style: WarpTextStyle = WarpTextStyle.Body,
    color: Color = WarpTheme.colors.text.default,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    textDecoration: TextDecoration? = null,
) {
    // Arguments are passed by position, so their order must match the AnnotatedString overload's
    // parameter list. A decoration such as underline becomes one span covering the whole text.
    WarpText(if (textDecoration == null) AnnotatedString(text) else AnnotatedString(text, SpanStyle(textDecoration = textDecoration)), modifier, style, color, maxLines, minLines, textAlign, overflow, softWrap, onTextLayout)
}

@Composable
fun WarpText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: WarpTextStyle = WarpTextStyle.Body,
    color: Color = WarpTheme.colors.text.default,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // The color argument goes to Text directly, so it takes precedence over any colour carried by
    // the resolved typography style.
    Text(
        text = text,
        modifier = modifier,
        style = getTextStyle(style),
        color = color,
        maxLines = maxLines,
        minLines = minLines,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = softWrap,
        onTextLayout = onTextLayout,
    )
}
