/*
 * Carries the statistics page's link through a navigation Bundle under the key targetUrl, in both
 * directions.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import android.os.Bundle
import androidx.navigation.NavArgs

/** The statistics page's argument (recommerce_statistics_graph): the link that names the listing. */
data class StatisticsDetailsFragmentArgs(
    val targetUrl: String,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("targetUrl", targetUrl) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StatisticsDetailsFragmentArgs {
            bundle.classLoader = StatisticsDetailsFragmentArgs::class.java.classLoader
            // Throws IllegalArgumentException when the key is absent or null. It reads the same
            // key that toBundle writes, so the two must change together.
            val targetUrl = requireNotNull(bundle.getString("targetUrl")) { "Argument \"targetUrl\" is missing and does not have an android:defaultValue" }
            return StatisticsDetailsFragmentArgs(targetUrl)
        }
    }
}
