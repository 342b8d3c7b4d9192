package com.oblera.nmp.foundation.search.ui.cell

/** One cell of a search result list; its view type picks the view that shows it. */
abstract class Cell {
    abstract val viewType: Int

    /** The ad that the cell shows; a cell without one (a banner, a teaser) gives 0. */
    open val adId: Long get() = 0L
}
