package no.fenrivex.fashion.model.ui

/** How far the main toolbar is shown (height) and the styles toolbar faded in (alpha), as fractions. */
data class ToolbarAnimation(
    val heightPercentage: Float = 1f,
    val alphaPercentage: Float = 0f,
    val animationEnabled: Boolean = true,
)
