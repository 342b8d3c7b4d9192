/*
 * Draws a circular progress ring around an icon badge. A gradient arc starts at the top and fills
 * clockwise by a percentage, and a shadowed circle holding the icon sits centred inside it. Both
 * are sized from the available width, so the ring's inner edge meets the circle's rim.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun UpsaleProgress(
    modifier: Modifier,
    @DrawableRes icon: Int,
    iconBackground: Color,
    progress: Int
) {
    // Values outside 0..100 throw IllegalStateException rather than being clamped.
    check(progress in 0..100)
    BoxWithConstraints(modifier) {
        val strokeWidth = 6.dp
        // With available width W, the circle is W minus 12dp and the canvas is W. Padding the
        // canvas by half a stroke (3dp) places the stroke, which is centred on the arc's oval,
        // between 0 and 6dp from the edge, so it touches the circle.
        val frameSize = maxWidth - 2 * strokeWidth
        val iconSize = frameSize + 2 * strokeWidth
        Canvas(Modifier.size(iconSize).padding(strokeWidth / 2).align(Alignment.Center)) {
            val gradientHandleSize = size.width * 1.5f
            // The gradient axis is centred at a quarter of the width and half the height, tilted
            // 15 degrees, and runs half a width to each side.
            val centerHorizontal = (size.width - (gradientHandleSize / 2))
            val centerVertical = size.height / 2

            val gradientStart = Offset(
                x = centerHorizontal - ((size.width / 2) * cos(15f.toRadians())),
                y = centerVertical - ((size.width / 2) * sin(15f.toRadians()))
            )
            val gradientEnd = Offset(
                x = centerHorizontal + ((size.width / 2) * cos(15f.toRadians())),
                y = centerVertical + ((size.width / 2) * sin(15f.toRadians()))
            )

            val brush = Brush.linearGradient(
                listOf(Color(0xFF818CF8), Color(0xFF4F46E5)), start = gradientStart, end = gradientEnd
            )
            // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
            drawArc(
                brush = brush,
                startAngle = -90f,
                sweepAngle = progress.getProgress(),
                useCenter = false,
                size = Size(size.width, size.height),
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            )
        }
        Box(
            Modifier
                .size(frameSize)
                .shadow(2.dp, CircleShape)
                .background(iconBackground, CircleShape)
                .align(Alignment.Center)
        ) {
            Icon(
                painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp),
                tint = Color(0xFF767676)
            )
        }
    }
}

/**
 * Converts a percentage to sweep degrees, clamped to 2..95 so the arc never vanishes or closes: 0
 * gives 7.2, 50 gives 180 and 100 gives 342.
 */
private fun Int.getProgress(): Float {
    val realProgress = when {
        this >= 95 -> 95
        this <= 2 -> 2
        else -> this
    }

    return realProgress * 3.6f
}

/**
 * Converts degrees to radians; 180f gives about 3.1416.
 */
internal fun Float.toRadians(): Float = (this * Math.PI / 180).toFloat()
