/*
 * Lays the items out as tappable text chips in a wrapping FlowRow. The caller owns the selection
 * and passes it back in as a name.
 */
package no.fenrivex.android.candidateprofile.salary.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.data.ChipItem

/** The items as chips in rows that wrap, the [selected] one marked; a tap on one calls [onChipClick] with it. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChipGroup(
    items: List<ChipItem>,
    modifier: Modifier = Modifier,
    color: Color = WarpTheme.colors.background.subtle,
    spacing: Dp = WarpTheme.dimensions.space1,
    onChipClick: (ChipItem) -> Unit = {},
    selected: String? = null,
) {
    // spacing pads the group as a whole; the gap between chips, across and down, is always space1.
    FlowRow(
        modifier = modifier.padding(spacing),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // A chip shows its name, else its label, else nothing. It is marked only when selected is
        // non-null and equals the item's name, so items without a name are never marked and all
        // items sharing that name are. background comes before clickable and padding, so both the
        // colour and the tap area cover the padded chip.
        items.forEach { item ->
            WarpText(
                text = item.name ?: item.label.orEmpty(),
                modifier = Modifier
                    .background(if (selected != null && item.name == selected) WarpTheme.colors.background.selected else color, RoundedCornerShape(WarpTheme.dimensions.space2))
                    .clickable { onChipClick(item) }
                    .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
            )
        }
    }
}
