package no.fenrivex.charcoal.controllers.viewbuilder

/** Builds the view a top-level filter opens in the filter sheet. */
interface TopLevelFilterViewBuilder
