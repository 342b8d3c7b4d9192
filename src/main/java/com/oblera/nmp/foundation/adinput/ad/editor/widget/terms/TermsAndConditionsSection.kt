/*
 * Renders a centered caption line in which a localized terms message ends in a clickable link and
 * is followed by an inline external-link icon, with both the link and the icon calling
 * onTermsClick. The message is split at its last space into a plain prefix and a linked suffix and
 * built into one AnnotatedString. That string is wrapped again with an inline-content slot keyed
 * "termsIcon", which Text fills from the inlineContent map. The icon is sized from the caption
 * font size, so it scales with the text.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.terms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.getTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Shows the terms and conditions text with its last word as a link,
 * followed by a clickable external-link icon.
 */
@Composable
internal fun TermsAndConditionsSection(onTermsClick: () -> Unit) {
    val termsMessage = stringResource(R.string.ad_editor_terms_and_conditions)

    // Split the message to wrap only the last word in a link
    val lastSpaceIndex = termsMessage.lastIndexOf(' ')
    // The prefix keeps the trailing space: for "Read our terms" the last space is at index 8, so
    // the prefix is "Read our " and the link is "terms". If there is no space, the prefix is
    // empty.
    val primaryPart = if (lastSpaceIndex != -1) termsMessage.take(lastSpaceIndex + 1) else ""
    // When lastSpaceIndex is -1 this is substring(0), so the whole message becomes the link. A
    // message ending in a space gives an empty link.
    val linkPart = termsMessage.substring(lastSpaceIndex + 1)

    val content = buildAnnotatedString {
        withStyle(style = SpanStyle(color = WarpTheme.colors.text.default)) {
            append(primaryPart)
        }

        // Apply clickable link to the last word
        withLink(
            LinkAnnotation.Clickable(
                tag = "URL",
                styles = getTextLinkStyle(true),
                linkInteractionListener = remember(onTermsClick) {
                    // Keyed on onTermsClick, so the listener is rebuilt only when the callback
                    // changes.
                    LinkInteractionListener { onTermsClick() }
                },
            ),
        ) { append(linkPart) }
    }

    val annotated = buildAnnotatedString {
        append(content)
        // The id must match the "termsIcon" key in the inlineContent map below.
        appendInlineContent("termsIcon", "[icon]")
    }

    // The same style sizes the icon placeholder and the Text.
    val textStyle = WarpTextStyle.Caption

    // The placeholder is a square in sp taken from the caption font size, so it grows with font
    // scale.
    val spinnerText = mapOf(
        "termsIcon" to InlineTextContent(
            Placeholder(
                width = getTextStyle(textStyle).fontSize,
                height = getTextStyle(textStyle).fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
            ),
        ) {
            // Inline content sits outside the link annotation, so the icon needs its own clickable
            // to call the same callback.
            WarpIcon(
                modifier = Modifier
                    .clickable(onClick = remember(onTermsClick) { { onTermsClick() } })
                    .fillMaxSize(),
                icon = WarpResources.icons.linkExternal,
                tint = WarpTheme.colors.text.link,
            )
        },
    )

    // The description uses content.text, which leaves out the "[icon]" alternate text of the
    // inline slot.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = WarpDimensions.space15)
            .semantics { contentDescription = content.text },
        text = annotated,
        style = getTextStyle(textStyle),
        textAlign = TextAlign.Center,
        inlineContent = spinnerText,
        color = WarpTheme.colors.text.default,
    )
}

/**
 * Renders at 1.5× font scale, where the sp-sized icon grows with the text.
 */
@Preview(showBackground = true, fontScale = 1.5f)
@Composable
internal fun TermsAndConditionsSectionPreview() {
    NMPTheme {
        TermsAndConditionsSection(
            onTermsClick = {},
        )
    }
}
