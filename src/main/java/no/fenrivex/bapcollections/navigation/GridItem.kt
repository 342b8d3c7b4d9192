package no.fenrivex.bapcollections.navigation

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import no.fenrivex.bapcollections.model.CollectionData

/** An entry of the collection page's grid, with its key and span. */
sealed class GridItem(val id: String, val span: StaggeredGridItemSpan) {
    data class CollectionContent(val collection: CollectionData.CollectionContent) :
        GridItem(id = "collection", span = StaggeredGridItemSpan.FullLine)
}
