package no.fenrivex.ui.components.filtertag

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData

/** The side of a row that a fading edge covers. */
enum class FadeEdge { START, END }

/**
 * Keeps the filter tag row's leading content [expanded] while the tags are scrolled to their start
 * (or there are none) and collapses it once they are scrolled away from it.
 */
suspend fun LazyListState.filterTagEffect(expanded: MutableState<Boolean>, filterTags: List<AppliedFilterData>) {
    snapshotFlow { firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset == 0 }
        .distinctUntilChanged()
        .collect { atStart -> expanded.value = atStart || filterTags.isEmpty() }
}

/** The filter button before the tags: the filter icon with its label when [expanded], the icon alone when not. */
@Composable
fun CollapsibleFilterButton(expanded: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val label = stringResource(com.oblera.nmp.warp.R.string.filter)
    val icon: @Composable () -> Unit = { WarpIcon(icon = WarpIconResources.filter, size = WarpTheme.dimensions.icon.small, contentDescription = label) }
    if (expanded) {
        WarpButton(text = label, onClick = onClick, modifier = modifier, style = WarpButtonStyle.Secondary, small = true, leadingIcon = icon)
    } else {
        WarpButton(onClick = onClick, modifier = modifier, style = WarpButtonStyle.Secondary, small = true) { icon() }
    }
}
