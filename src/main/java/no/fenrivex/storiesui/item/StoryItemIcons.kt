/*
 * Draws a row of two icon buttons for one story item, share first and then heart, and each passes
 * the item id to its optional callback. The heart's drawable and its selected semantics both
 * follow the nullable state, which counts as false when null. The preview supplies a remembered
 * false state and no callbacks.
 */
package no.fenrivex.storiesui.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.storiesui.R
import no.fenrivex.storiesui.model.ContentDescriptions
import no.fenrivex.storiesui.util.PreviewContentDescriptions

@Composable
fun StoryItemIcons(storyItemId: String, state: State<Boolean>?, uiConfig: ContentDescriptions, onHeartClick: ((String) -> Unit)? = null, onShareClick: ((String) -> Unit)? = null) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        IconButton(
            onClick = {
                onShareClick?.invoke(storyItemId)
            },
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_share_story),
                contentDescription = uiConfig.shareContentDescription
            )
        }
        IconButton(
            onClick = {
                onHeartClick?.invoke(storyItemId)
            },
            modifier = Modifier.semantics { selected = state?.value ?: false }
        ) {
            Icon(
                painter = painterResource(if (state?.value == true) R.drawable.ic_heart_filled else R.drawable.ic_heart),
                contentDescription = uiConfig.heartContentDescription,
                tint = Color.Unspecified
            )
        }
    }
}

@Preview
@Composable
fun StoryItemIconsPreview() {
    // No heart callback is passed, so this state stays false.
    val state = remember { mutableStateOf(false) }
    StoryItemIcons(
        storyItemId = "test",
        state = state,
        uiConfig = PreviewContentDescriptions.contentDescriptions,
    )
}
