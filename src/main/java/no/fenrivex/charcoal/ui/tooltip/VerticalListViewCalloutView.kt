package no.fenrivex.charcoal.ui.tooltip

/** The callout over a row of the filter sheet's vertical list; only FilterPresenter's signatures name it. */
class VerticalListViewCalloutView
