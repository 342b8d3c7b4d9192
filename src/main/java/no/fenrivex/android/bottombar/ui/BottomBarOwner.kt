package no.fenrivex.android.bottombar.ui

/**
 * Implemented by the activity that holds the bottom bar. Only the lifecycle controllers below may
 * call it, which the context parameters enforce.
 */
interface BottomBarOwner {
    context(HideBottomBarController)
    fun hideBottomBar()

    context(HideBottomBarController)
    fun showBottomBar()

    context(BehindBottomBarController)
    fun drawBehindBottomBar()

    context(BehindBottomBarController)
    fun drawOverBottomBar()
}
