package no.fenrivex.searchutils

import no.ralrizo.search.Vertical

/** Whether a vertical's result page can show its results in a grid: the marketplace's. */
fun hasGridMode(vertical: Vertical): Boolean = vertical == Vertical.BAP || vertical == Vertical.BAP_WEBSTORE
