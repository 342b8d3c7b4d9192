package com.oblera.nmp.job.itempage.plugins

import android.view.ViewGroup

/**
 * Provides possibility to extend object page functionality
 */
interface ObjectPagePlugin {
    /**
     * Called with the object page container once its views are inflated.
     */
    fun afterInflate(container: ViewGroup)
}
