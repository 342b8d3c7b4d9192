package no.fenrivex.recommendationsapi.view

import android.view.View
import no.fenrivex.recommendationsapi.model.DiscoveryItem

/** What a discover view shows above its recommendations: one view of the page, the full width. */
sealed class NestedItems {
    data class SingleItem(val view: View) : NestedItems()
}

/** Makes the discover views that show a page's recommendations below the page's own content. */
interface DiscoverViewFactory {
    /**
     * A discover view in [wrapper]'s context with [columns] columns, [nestedItems] on top, that
     * hands a tapped recommendation to [onClick].
     */
    fun createDiscoverViewWithScrollTracking(
        wrapper: View,
        columns: Int,
        nestedItems: NestedItems,
        onClick: (DiscoveryItem) -> Unit,
    ): DiscoverView
}
