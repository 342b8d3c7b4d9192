package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.theme.WarpTheme

/** One solid colour per colour id of the search's colour filter (ids counted from 1); other ids show grey. */
private val colourCircleColours = listOf(
    Color(0xFF000000), Color(0xFFFFFFFF), Color(0xFF808080), Color(0xFF1E3A8A), Color(0xFF2563EB),
    Color(0xFF16A34A), Color(0xFFDC2626), Color(0xFFF9A8D4), Color(0xFF7C3AED), Color(0xFFFACC15),
    Color(0xFFF97316), Color(0xFF92400E), Color(0xFFD6C6A5), Color(0xFFC0C0C0), Color(0xFFD4AF37),
)

/** A filled circle in the colour of [colour] (a colour filter value's id), outlined so white shows. */
@Composable
fun GetColourCircle(colour: String, size: Dp = WarpTheme.dimensions.space2) {
    val fill = colour.toIntOrNull()?.let { colourCircleColours.getOrNull(it - 1) } ?: Color.Gray
    Box(
        modifier = Modifier
            .size(size)
            .background(fill, CircleShape)
            .border(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default, CircleShape)
    )
}
