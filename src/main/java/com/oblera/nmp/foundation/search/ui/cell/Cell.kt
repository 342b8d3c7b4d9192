package com.oblera.nmp.foundation.search.ui.cell

/** One cell of a search result list; its view type picks the view that shows it. */
abstract class Cell {
    abstract val viewType: Int
}
