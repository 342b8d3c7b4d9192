package no.fenrivex.android.navigation.finnflow

/**
 * Both callbacks default to no-op, so implementers override only what they need.
 */
interface ViewLifecycle {

    /**
     * Called when the view is created. This method is invoked early in the view's lifecycle.
     */
    fun onCreate() {
        // Default no-op implementation
    }

    /**
     * Called just before the view is destroyed. This method is invoked late in the view's lifecycle.
     */
    fun onDestroy() {
        // Default no-op implementation
    }
}
