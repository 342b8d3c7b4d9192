package no.fenrivex.android.track

/**
 * The object page's scroll tracker; the page's Koin definitions build a new one for each page.
 */
class ScrollTracker
