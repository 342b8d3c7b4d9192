/*
 * Immutable app-wide UI state combining toolbar animation, base and current routes, the last
 * filter request as a key-to-values map, and the filter sheet state.
 */
package no.fenrivex.fashion.model

import no.fenrivex.fashion.model.ui.Route
import no.fenrivex.fashion.model.ui.ToolbarAnimation

data class GlobalState(
        val toolbarAnimation: ToolbarAnimation = ToolbarAnimation(),
        val baseRoute: Route,
        val currentRoute: Route,
        val lastFilterRequest: Map<String, List<String>> = emptyMap(),
        val filterSheetState: FilterSheetState = FilterSheetState()
)
