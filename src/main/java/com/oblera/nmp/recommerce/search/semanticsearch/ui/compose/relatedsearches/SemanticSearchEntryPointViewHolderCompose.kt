package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchesViewState

/**
 * View holder hosting the semantic search entry point composable.
 */
class SemanticSearchEntryPointViewHolderCompose(
    val composeView: ComposeView,
) : RecyclerView.ViewHolder(composeView) {

    /**
     * Holds the state from the last bind so callers can read it; only bindViewHolder changes it.
     */
    var viewState: RelatedSearchesViewState? = null
        private set

    /**
     * Binds a [RelatedSearchesViewState] to a [SemanticSearchEntryPointViewHolderCompose].
     *
     * @param viewState [RelatedSearchesViewState] to bind to this view holder.
     * @param entryPointView composable rendered inside the view holder.
     */
    fun bindViewHolder(
        viewState: RelatedSearchesViewState,
        entryPointView: @Composable () -> Unit
    ) {
        // Stored before setContent so viewState matches the content being shown; setContent
        // replaces whatever an earlier bind rendered.
        this.viewState = viewState
        composeView.setContent {
            entryPointView()
        }
    }
}
