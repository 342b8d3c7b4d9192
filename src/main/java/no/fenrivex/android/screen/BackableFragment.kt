package no.fenrivex.android.screen

/** A screen that may handle the back press itself; true when it did. */
interface BackableFragment {
    fun onBackPressedListener(): Boolean
}
