/*
 * Builds the modifier for a chat bubble: a rounded shape with square corners at its tail, filled
 * for outgoing messages and outlined for incoming ones. bubbleBackground chooses the fill or
 * border and clips to the shape from bubbleShape, which picks the corners from direction and
 * grouping.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.nmpmessaging.R

/**
 * Wrapped in composed because colorResource and bubbleShape are composable and must run inside a
 * composition.
 */
fun Modifier.bubbleBackground(
    outgoing: Boolean,
    isSameGroup: Boolean,
    showBorder: Boolean = true,
    isBigEmoji: Boolean,
) = composed {
    // Big emoji messages get no clip, fill or border, so the emoji shows without a bubble.
    if (isBigEmoji) {
        Modifier
    } else {
        val shape = bubbleShape(outgoing, isSameGroup)
        val clipModifier = clip(shape)
        val boxModifier = if (outgoing) {
            Modifier.background(color = colorResource(R.color.chat_bubble_outgoing))
        } else {
            if (showBorder) {
                // The border uses the same shape so the outline follows the rounded corners; with
                // showBorder false, an incoming bubble is only clipped.
                Modifier.border(1.dp, colorResource(R.color.chat_bubble_incoming), shape)
            } else {
                Modifier
            }
        }
        // The clip comes first, so the outgoing fill is drawn inside the rounded shape.
        clipModifier then boxModifier
    }
}

@Composable
private fun bubbleShape(
    outgoing: Boolean,
    isSameGroup: Boolean,
): RoundedCornerShape {
    val bigCorner = WarpDimensions.borderRadius4
    // For outgoing bubbles, bottomEnd is always square and topEnd is square when isSameGroup;
    // incoming bubbles mirror this. For example, an outgoing grouped bubble rounds only its two
    // start corners.
    val shape = if (outgoing) {
        RoundedCornerShape(
            topStart = bigCorner,
            topEnd = if (isSameGroup) 0.dp else bigCorner,
            bottomStart = bigCorner,
            bottomEnd = 0.dp
        )
    } else {
        RoundedCornerShape(
            topStart = if (isSameGroup) 0.dp else bigCorner,
            topEnd = bigCorner,
            bottomStart = 0.dp,
            bottomEnd = bigCorner
        )
    }
    return shape
}
