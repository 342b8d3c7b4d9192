/*
 * Draws a rule-of-thirds grid over the whole canvas.
 */
package no.fenrivex.camera.composables

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/** The rule-of-thirds grid drawn over the preview: two lines each way. */
@Composable
fun PhotoAlignmentGrid(modifier: Modifier = Modifier) {
    Canvas(modifier) {
        val color = Color.White.copy(alpha = 0.6f)
        for (i in 1..2) {
            // For a 900 px wide canvas, i = 1 and i = 2 give x = 300 and x = 600. The range skips
            // 0 and 3, so no line is drawn on the edges.
            val x = size.width * i / 3
            val y = size.height * i / 3
            drawLine(color, Offset(x, 0f), Offset(x, size.height), strokeWidth = 1f)
            drawLine(color, Offset(0f, y), Offset(size.width, y), strokeWidth = 1f)
        }
    }
}
