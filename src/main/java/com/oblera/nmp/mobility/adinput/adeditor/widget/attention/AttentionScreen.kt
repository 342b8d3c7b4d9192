/*
 * Renders an attention message as an info-styled WarpBox that spans the full width, with the
 * description as its title and the link label as its subtitle. The box is clickable only when both
 * url and urlLabel are non-empty. A click opens the url with an ACTION_VIEW intent passed to
 * ActivityUtils.safeStartActivity. The previews show the box with and without a link, at font
 * scales 1 to 4, in both light and dark mode.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.attention

import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpBoxStyle
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun AttentionScreen(
    description: String?,
    urlLabel: String?,
    url: String?,
) {
    val context = LocalContext.current

    WarpBox(
        modifier = Modifier.fillMaxWidth(),
        style = WarpBoxStyle.Info,

        title = description?.takeIf { it.isNotNullOrEmpty() },
        subtitle = urlLabel?.takeIf { it.isNotNullOrEmpty() },
        onClick = if (url.isNotNullOrEmpty() && urlLabel.isNotNullOrEmpty()) {
            // Keying remember on context and url rebuilds the click lambda only when one of them
            // changes, not on every recomposition.
            remember(context, url) {
                {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    ActivityUtils.safeStartActivity(context, intent)
                }
            }
        } else {
            null
        }
    )
}

@Preview(name = "Font size 1, bright mode", showBackground = true, fontScale = 1f, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, bright mode", showBackground = true, fontScale = 2f, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Font size 3, dark mode", showBackground = false, fontScale = 3f, uiMode = UI_MODE_NIGHT_YES)
@Preview(name = "Font size 4, dark mode", showBackground = false, fontScale = 4f, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun AttentionScreenPreview() {
    NMPTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AttentionScreen(
                description = "This is important information you should know before continuing with your ad.",
                urlLabel = "Learn more",
                url = "https://www.classifieds.example",
            )
            // The second preview covers the case with no link: only a title is shown, and there is
            // no click action.
            AttentionScreen(
                description = "Just some information without a link.",
                urlLabel = null,
                url = null,
            )
        }
    }
}
