/*
 * Supplies two sample ViewOptionUiState values for Compose previews. The first has sorting, grid
 * and map options and a visible callout tied to the sort option. The second has only sorting and
 * list, with no callout.
 */
package no.fenrivex.ui.components.button

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.warp.components.CalloutState
import no.fenrivex.dna.R

class ViewOptionUIStateProvider : PreviewParameterProvider<ViewOptionUiState> {
    /**
     * The getter builds a new sequence on every access rather than caching one.
     */
    override val values: Sequence<ViewOptionUiState>
        get() = sequenceOf(
            ViewOptionUiState(
                viewOptionTypes = listOf(
                    ViewOptionType.Sorting,
                    ViewOptionType.Display.Grid,
                    ViewOptionType.Map
                ),
                calloutViewOption = ViewOptionCallout(
                    selectedOptType = ViewOptionType.TypeId.SORT,
                    stringId = R.string.sort_tooltip,
                    calloutState = CalloutState(true)
                )
            ),
            ViewOptionUiState(
                viewOptionTypes = listOf(
                    ViewOptionType.Sorting,
                    ViewOptionType.Display.List
                )
            )
        )
}
