package no.fenrivex.android.screen

/** A tab's screen that scrolls back to its top when its tab is chosen again. */
interface ScrollableFragment {
    fun scrollToTop()
}
