package no.fenrivex.transactiontorget.compose

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** How a timeline node's dot is drawn: its size and colours, and the icon or number inside it. */
data class CircleParameters(
    val radius: Dp,
    val backgroundColor: Color,
    val strokeColor: Color? = null,
    @DrawableRes val icon: Int? = null,
    val iconColor: Color? = null,
    val number: String? = null,
    val numberColor: Color? = null,
)

/** How the line from a timeline node down to the next is drawn. */
data class LineParameters(val brush: Brush)
