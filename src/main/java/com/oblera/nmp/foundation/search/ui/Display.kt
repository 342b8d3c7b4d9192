package com.oblera.nmp.foundation.search.ui

/** How a result page lays out its results: one a row, or in a grid of columns. */
enum class Display {
    LIST,
    GRID,
}
