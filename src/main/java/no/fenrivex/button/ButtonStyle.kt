package no.fenrivex.button

import androidx.compose.ui.graphics.Color

/** Small wraps its text; Medium fills the width; MediumWrap has the medium height but wraps. */
enum class ButtonSize { Small, Medium, MediumWrap }

/** The look of a FinnButton; each variant also carries the button's size. */
sealed class ButtonStyle(val size: ButtonSize) {
    class Primary(size: ButtonSize = ButtonSize.Medium) : ButtonStyle(size)
    class Secondary(size: ButtonSize = ButtonSize.Medium) : ButtonStyle(size)
    class Destructive(size: ButtonSize = ButtonSize.Medium) : ButtonStyle(size)
    class Custom(
        size: ButtonSize = ButtonSize.Medium,
        val backgroundColor: Color = Color.Transparent,
        val contentColor: Color,
    ) : ButtonStyle(size)
}
