/*
 * Renders the primary button that opens a story item. It fires onClick with the item's id on a
 * tap, or when a vertical drag over the button ends with net upward movement. A remembered float
 * adds up the drag offset across callbacks and is reset to zero when each drag ends.
 */
package no.fenrivex.storiesui.item

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import no.fenrivex.storiesui.theming.StoryTheme

@Composable
internal fun SeeItemButton(
    modifier: Modifier = Modifier,
    storyItemId: String,
    text: String?,
    onClick: ((String) -> Unit)?
) {
    // Running drag total in pixels; a negative value means upward, since screen y grows downward.
    val buttonState = remember { mutableFloatStateOf(0f) }
    NMPTheme {
        WarpButton(
            modifier = modifier
                .height(StoryTheme.dimensions.buttonHeight)
                // Accumulates the vertical drag and opens the item when it ends upwards
                .pointerInput(storyItemId, onClick) {
                            // pointerInput is keyed on storyItemId and onClick, so this detector
                            // restarts when either changes and does not report a stale id or
                            // callback.
                            detectVerticalDragGestures(
                                onDragEnd = {
                                    if (buttonState.floatValue < 0f) {
                                        // For example, moves of -30 then +10 total -20 and open
                                        // the item, while a net +5 does not. A null onClick turns
                                        // both the tap and the drag into no-ops.
                                        onClick?.invoke(storyItemId)
                                    }
                                    buttonState.floatValue = 0f
                                },
                                onVerticalDrag = { change, dragAmount ->
                                    change.consume()
                                    buttonState.floatValue += dragAmount
                                }
                            )
                },
            text = text.orEmpty(),
            onClick = {
                onClick?.invoke(storyItemId)
            },
            style = WarpButtonStyle.Primary
        )
    }
}

@Preview
@Composable
fun SeeItemButtonPreview() {
    SeeItemButton(
        storyItemId = "test",
        text = "See item",
        onClick = {}
    )
}
