/*
 * Turns tagged text into links. A regex finds each <name>…</name> span and looks up the Link whose
 * title equals the tag name. The matched words get the link colour and a URL annotation.
 * ClickableText then opens the annotation under the tapped offset.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.getTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.PersistentList
import no.fenrivex.transactiontorget.Link

/**
 * A text whose <title>…</title> tags are links: each tag's words show in the link colour and a tap
 * opens the link of that title, then calls onLinkClicked.
 */
@Composable
fun TextViewWithLink(
    text: String,
    links: PersistentList<Link>,
    modifier: Modifier = Modifier,
    textStyle: WarpTextStyle = WarpTextStyle.Body,
    onLinkClicked: (() -> Unit)? = null,
) {
    val uriHandler = LocalUriHandler.current
    val linkColor = WarpTheme.colors.text.link
    // The backreference \1 makes the closing tag match the opening one, and the lazy .*? stops at
    // the first such closing tag. For example, in "Read <terms>our terms</terms>." group 1 is
    // terms and group 2 is "our terms".
    val tag = Regex("<([\\w-]+)>(.*?)</\\1>")
    val annotated = buildAnnotatedString {
        var last = 0
        tag.findAll(text).forEach { match ->
            append(text.substring(last, match.range.first))
            val url = links.firstOrNull { it.title == match.groupValues[1] }?.link
            // A tag with no matching link title is still coloured but gets no annotation, so
            // tapping it does nothing. pop is called only when an annotation was pushed.
            if (url != null) pushStringAnnotation(LINK_TAG, url)
            withStyle(SpanStyle(color = linkColor)) { append(match.groupValues[2]) }
            if (url != null) pop()
            // range.last is inclusive, so adding 1 resumes just after the closing tag. The final
            // append adds whatever follows the last match, or the whole text when nothing matched.
            last = match.range.last + 1
        }
        append(text.substring(last))
    }
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = getTextStyle(textStyle).copy(color = WarpTheme.colors.text.default),
        onClick = { offset ->
            annotated.getStringAnnotations(LINK_TAG, offset, offset).firstOrNull()?.let {
                uriHandler.openUri(it.item)
                onLinkClicked?.invoke()
            }
        },
    )
}

private const val LINK_TAG = "link"
