package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import androidx.annotation.StringRes
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

/**
 * One entry of the AI search's result grid (written from SemanticSearchScreen, which draws each kind): the related
 * searches over the whole row, a result in one cell, or the feedback section over the whole row.
 */
sealed interface SemanticSearchItemViewState

data class RelatedSearchesSectionViewState(
    val relatedSearchesViewState: RelatedSearchTextOnlyViewState,
) : SemanticSearchItemViewState

data class SemanticSearchResultItemViewState(
    val itemViewState: RecommerceSearchResultItemViewState,
    val rowConfig: RowConfig,
) : SemanticSearchItemViewState

data class SemanticSearchFeedbackSectionViewState(
    val id: String,
) : SemanticSearchItemViewState

/** One section of the AI search's "how it works" sheet: its title, text, tip and an example search that may be tapped. */
data class SemanticSearchFurtherInfoViewState(
    @StringRes val titleStringId: Int,
    @StringRes val descriptionStringId: Int,
    @StringRes val tipHeaderStringId: Int,
    @StringRes val tipStringId: Int,
    @StringRes val feedbackTipStringId: Int,
)
