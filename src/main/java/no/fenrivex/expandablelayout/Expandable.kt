/*
 * Shows content cut to a maximum height until expanded, with a tappable link under it. The caller
 * holds the expanded flag, so the section changes only when onExpandChange leads the caller to
 * pass a new value; the column animates the height change between the clipped and full layouts.
 */
package no.fenrivex.expandablelayout

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A section that shows [content] cut to [collapsedSize] while not [expanded], with a link under it
 * that calls [onExpandChange]: [moreTitle] while collapsed, [lessTitle] while expanded (no link
 * when expanded and [lessTitle] is null).
 */
@Composable
fun Expandable(
    expanded: Boolean,
    onExpandChange: () -> Unit,
    modifier: Modifier = Modifier,
    collapsedSize: Dp,
    lessTitle: String? = null,
    moreTitle: String,
    content: @Composable () -> Unit,
) {
    // animateContentSize makes the jump between the capped and the full height a smooth resize
    // rather than an instant one.
    Column(modifier = modifier.animateContentSize()) {
        Box(
            modifier = if (expanded) {
                Modifier.fillMaxWidth()
            } else {
                // heightIn only caps the height, so shorter content keeps its own size, and
                // clipToBounds hides what lies past the cap. With collapsedSize 120dp, a 300dp
                // content shows its top 120dp; an 80dp content stays 80dp and still shows the
                // link.
                Modifier.fillMaxWidth().heightIn(max = collapsedSize).clipToBounds()
            },
        ) {
            content()
        }
        // moreTitle is non-null, so a collapsed section always shows its link; an expanded one
        // with a null lessTitle has no way to collapse from here.
        val title = if (expanded) lessTitle else moreTitle
        if (title != null) {
            WarpText(
                text = title,
                style = WarpTextStyle.BodyStrong,
                color = WarpTheme.colors.text.link,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onExpandChange)
                    .padding(WarpTheme.dimensions.space2),
            )
        }
    }
}
