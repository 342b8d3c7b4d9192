package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme

/** How a pill stands out: on the page's information colour, or subtly. */
enum class PillKind { Default, Subtle }

/** A pill's text, its icon if any, and its kind. */
data class PillSpec(
    val text: String,
    val icon: WarpIconResource? = null,
    val kind: PillKind = PillKind.Default,
)

/** A small rounded label with an optional leading icon (key facts of a job ad, a "beta" mark). */
@Composable
fun Pill(spec: PillSpec, modifier: Modifier = Modifier, style: TextStyle = WarpTheme.typography.detail) {
    val background = when (spec.kind) {
        PillKind.Default -> WarpTheme.colors.background.infoSubtle
        PillKind.Subtle -> WarpTheme.colors.background.subtle
    }
    Row(
        modifier = modifier
            .background(background, RoundedCornerShape(WarpTheme.dimensions.borderRadius2))
            .padding(horizontal = WarpTheme.dimensions.space1, vertical = WarpTheme.dimensions.space05),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        spec.icon?.let { WarpIcon(icon = it, size = WarpTheme.dimensions.icon.small) }
        Text(text = spec.text, style = style, color = WarpTheme.colors.text.default)
    }
}
