/*
 * Renders filter values as a wrapping set of toggleable pills. PillList lays out each
 * FilterValueUi in a FlowRow and passes each toggle up as the filter itself. Pill draws one value
 * and keeps its own selected state, seeded from filter.selected. It picks colours from that state
 * and the useless flag, and shows an optional colour circle before the name.
 */
package no.fenrivex.fashion.composables.filters.pill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.composables.metadata.GetColourCircle
import no.fenrivex.fashion.model.ui.FilterValueUi

/**
 * Fixed height given to every pill.
 */
val pillHeight = 34.dp

@Composable
internal fun PillList(
    filters: List<FilterValueUi>,
    onToggle: (FilterValueUi) -> Unit,
) {
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // Keying by uuid keeps each pill's remembered selection with its own filter when the list
        // is reordered or items are added or removed.
        filters.forEach { filter ->
            key(filter.uuid) {
                Pill(
                    colourId = filter.filterTheme?.colourId,
                    filter = filter,
                ) {
                    // The Boolean from Pill is dropped, so the caller gets only the filter and
                    // must work out its new state itself.
                    onToggle(filter)
                }
            }
        }
    }
}

@Composable
fun Pill(
    modifier: Modifier = Modifier,
    colourId: String?,
    filter: FilterValueUi,
    onToggle: (Boolean) -> Unit,
) {
    // A pill with an empty display name renders nothing, takes no space in the flow and cannot be
    // toggled.
    if (filter.displayName.isEmpty()) return
    // Local selection state, reset whenever the filter's selected flag changes
    val selected = remember(filter.selected) { mutableStateOf(filter.selected) }
    val shape = RoundedCornerShape(WarpTheme.dimensions.space3)
    // Background follows the local selection state, not filter.selected directly, so it changes on
    // tap before the parent updates.
    val bgColor = when {
        selected.value -> WarpTheme.colors.background.inverted
        else -> WarpTheme.colors.background.subtle
    }

    // Useless picks the subtle text colour within each selection state, e.g. selected and useless
    // gives invertedSubtle, unselected and useless gives subtle.
    val color = when {
        selected.value -> when {
            filter.useless -> WarpTheme.colors.text.invertedSubtle
            else -> WarpTheme.colors.text.inverted
        }
        else -> when {
            filter.useless -> WarpTheme.colors.text.subtle
            else -> WarpTheme.colors.text.default
        }
    }

    // Clip comes before toggleable so the touch feedback stays inside the rounded shape, and the
    // 48 dp minimum width keeps pills with short names tappable.
    Surface(
        modifier = modifier
            .height(pillHeight)
            .clip(shape)
            .toggleable(
                value = selected.value,
                role = Role.Button,
                onValueChange = {
                    onToggle(it)
                    selected.value = it
                },
            )
            .defaultMinSize(
                minWidth = 48.dp,
            ),
        shape = shape,
        color = bgColor,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The colour circle and its spacer are drawn only when a colourId is given.
            colourId?.let {
                GetColourCircle(
                    it,
                    WarpTheme.dimensions.space2,
                )
                Spacer(Modifier.width(WarpTheme.dimensions.space1))
            }
            WarpText(
                text = filter.displayName,
                color = color,
                style = WarpTextStyle.CaptionStrong,
                textDecoration = when {
                    // Useless filters get a strike-through as well as the subtle colour.
                    filter.useless -> TextDecoration.LineThrough
                    else -> null
                },
            )
        }
    }
}
