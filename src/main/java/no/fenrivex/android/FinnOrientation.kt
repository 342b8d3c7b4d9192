/*
 * Reports whether the given resources' current configuration is landscape, as a static call Java
 * can make.
 */
package no.fenrivex.android

import android.content.res.Configuration
import android.content.res.Resources

object FinnOrientation {
    @JvmStatic
    fun isLandscape(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
