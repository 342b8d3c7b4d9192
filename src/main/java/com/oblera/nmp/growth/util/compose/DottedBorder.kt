package com.oblera.nmp.growth.util.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * A progress ring cut into [totalSteps] arcs, [strokeGap] apart along the ring; the first
 * [completedSteps] arcs are drawn in [progressColor], the others in [dotColor].
 */
data class DottedBorderConfig(
    val strokeWidth: Dp,
    val strokeGap: Dp,
    val totalSteps: Int,
    val completedSteps: Int,
    val progressColor: Color,
    val dotColor: Color,
)

/** Draws [config]'s progress ring around the element, starting at the top and going clockwise. */
fun Modifier.dottedCircleBorderWithSteps(config: DottedBorderConfig): Modifier =
    drawBehind {
        val stroke = config.strokeWidth.toPx()
        val diameter = size.minDimension - stroke
        val topLeft = Offset((size.width - diameter) / 2, (size.height - diameter) / 2)
        val steps = config.totalSteps.coerceAtLeast(1)
        val circumference = (Math.PI * diameter).toFloat()
        // the gap as an angle; with no gap the arcs join into one ring
        val gapAngle = if (steps == 1) 0f else config.strokeGap.toPx() / circumference * 360f
        val sweep = 360f / steps - gapAngle
        for (step in 0 until steps) {
            drawArc(
                color = if (step < config.completedSteps) config.progressColor else config.dotColor,
                startAngle = -90f + step * (360f / steps) + gapAngle / 2,
                sweepAngle = sweep,
                useCenter = false,
                topLeft = topLeft,
                size = Size(diameter, diameter),
                style = Stroke(width = stroke, cap = StrokeCap.Butt),
            )
        }
    }

/** Draws a dashed ring around the element: dashes [dashWidth] long, [gapWidth] apart. */
fun Modifier.dottedCircleBorder(strokeWidth: Dp, color: Color, dashWidth: Dp, gapWidth: Dp): Modifier =
    drawBehind {
        val stroke = strokeWidth.toPx()
        drawCircle(
            color = color,
            radius = (size.minDimension - stroke) / 2,
            style = Stroke(
                width = stroke,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashWidth.toPx(), gapWidth.toPx())),
            ),
        )
    }

/** Draws a dashed, rounded rectangle around the element: dashes [dashWidth] long, [gapWidth] apart. */
fun Modifier.dottedRectangleBorder(strokeWidth: Dp, color: Color, dashWidth: Dp, gapWidth: Dp, cornerRadius: Dp): Modifier =
    drawBehind {
        val stroke = strokeWidth.toPx()
        drawRoundRect(
            color = color,
            topLeft = Offset(stroke / 2, stroke / 2),
            size = Size(size.width - stroke, size.height - stroke),
            cornerRadius = CornerRadius(cornerRadius.toPx()),
            style = Stroke(
                width = stroke,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashWidth.toPx(), gapWidth.toPx())),
            ),
        )
    }
