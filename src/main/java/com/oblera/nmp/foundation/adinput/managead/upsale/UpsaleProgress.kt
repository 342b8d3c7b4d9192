/*
 * Draws a circular progress ring around a shadowed, filled circle with a centered icon, sized from
 * the incoming width constraint. The percent is checked, converted to a clamped sweep angle and
 * drawn as a gradient arc starting at the top. The inner circle is 12dp smaller than the canvas,
 * so it sits exactly inside the 6dp ring. A percent outside 0..100 throws before anything is laid
 * out.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
internal fun UpsaleProgress(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    backgroundColor: Color,
    percent: Int,
) {
    // check throws IllegalStateException, so callers must clamp values such as 101 or -1
    // themselves.
    check(percent in (0..100))
    BoxWithConstraints(
        modifier = modifier,
    ) {
        val strokeWidth = 6.dp

        // With a 100dp max width, minW is 88dp (inner circle) and maxW is 100dp (ring canvas), so
        // the inner circle stops where the ring's inner edge begins.
        val minW = maxWidth - (strokeWidth * 2f)
        val maxW = minW + (strokeWidth * 2f)
        // Half the stroke is inset because a stroke is centered on the arc's path; without it the
        // outer 3dp of the ring would be clipped.
        val padding = strokeWidth / 2f
        // Keyed on percent so the draw lambda, which captures the sweep angle, is rebuilt only
        // when the percent changes.
        val brush = remember<DrawScope.() -> Unit>(percent) {
            {
                // Gradient axis runs through this point at a 15 degree tilt
                val centerX = size.width - size.width * 1.5f / 2f
                val centerY = size.height / 2f
                val radius = size.width / 2f
                drawArc(
                    brush =
                        Brush.linearGradient(
                            colors =
                                listOf(
                                    Color(0xFF818CF8),
                                    Color(0xFF4F46E5),
                                ),
                            start =
                                Offset(
                                    x = centerX - cos(15f.toRadians()) * radius,
                                    y = centerY - sin(15f.toRadians()) * radius,
                                ),
                            end =
                                Offset(
                                    x = centerX + cos(15f.toRadians()) * radius,
                                    y = centerY + radius * sin(15f.toRadians()),
                                ),
                        ),
                    startAngle = -90f,
                    sweepAngle = percent.getProgress(),
                    useCenter = false,
                    size = size,
                    style =
                        Stroke(
                            width = strokeWidth.toPx(),
                            cap = StrokeCap.Round,
                        ),
                )
            }
        }

        // Drawn first so the inner Box paints over the canvas centre.
        Canvas(
            modifier =
                Modifier
                    .size(maxW)
                    .padding(padding)
                    .align(Alignment.Center),
            onDraw = brush,
        )

        Box(
            modifier =
                Modifier
                    .size(minW)
                    .shadow(
                        elevation = 2.dp,
                        shape = CircleShape,
                    ).background(color = backgroundColor, shape = CircleShape)
                    .align(Alignment.Center),
        ) {
            Icon(
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .size(24.dp),
                painter = painterResource(id = iconRes),
                contentDescription = null,
                tint = Color(0xFF767676),
            )
        }
    }
}

// Clamps the percentage to 2..95 and converts it to a sweep angle in degrees
private fun Int.getProgress() = when {
    // For example 100 gives 342 degrees and 50 gives 180, so the ring never closes fully.
    this >= 95 -> 95 * 3.6f
    // Any value of 2 or less, including 0, still shows a short 7.2 degree arc.
    this <= 2 -> 2 * 3.6f
    else -> this * 3.6f
}

/**
 * For example 15f gives about 0.2618.
 */
fun Float.toRadians(): Float = (this * PI / 180).toFloat()
