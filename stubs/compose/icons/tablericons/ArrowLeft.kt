/*
 * Stand-in for the Tabler "arrow-left" icon (see compose/icons/TablerIcons.kt): a left arrow of
 * three strokes on a 24 by 24 grid.
 */
package compose.icons.tablericons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import compose.icons.TablerIcons

val TablerIcons.ArrowLeft: ImageVector get() = arrowLeft

private val arrowLeft: ImageVector by lazy {
    ImageVector.Builder(name = "ArrowLeft", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
        .path(stroke = SolidColor(Color.Black), strokeLineWidth = 2f, strokeLineCap = StrokeCap.Round) {
            moveTo(5f, 12f); lineTo(19f, 12f)
            moveTo(5f, 12f); lineTo(11f, 18f)
            moveTo(5f, 12f); lineTo(11f, 6f)
        }
        .build()
}
