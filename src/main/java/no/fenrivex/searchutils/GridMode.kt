package no.fenrivex.searchutils

import no.fenrivex.android.AppEnvironment
import no.ralrizo.search.Vertical

/** Whether a vertical's result page can show its results in a grid: the marketplace's. */
fun hasGridMode(vertical: Vertical): Boolean = vertical == Vertical.BAP || vertical == Vertical.BAP_WEBSTORE

/** A vertical's columns in its result page's grid: none without a grid, four on a tablet, else two. */
fun getColumns(vertical: Vertical): Int = if (!hasGridMode(vertical)) 0 else if (AppEnvironment.isTablet()) 4 else 2
