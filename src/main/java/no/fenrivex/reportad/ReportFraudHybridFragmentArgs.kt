package no.fenrivex.reportad

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the reportFraudHybrid destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class ReportFraudHybridFragmentArgs(
    val link: String,
    val title: String? = null,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("link", link)
            putString("title", title)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportFraudHybridFragmentArgs {
            bundle.classLoader = ReportFraudHybridFragmentArgs::class.java.classLoader
            require(bundle.containsKey("link")) {
                "Required argument \"link\" is missing and does not have an android:defaultValue"
            }
            val link: String = bundle.getString("link")!!
            val title: String? = if (bundle.containsKey("title")) bundle.getString("title") else null
            return ReportFraudHybridFragmentArgs(link, title)
        }
    }
}
