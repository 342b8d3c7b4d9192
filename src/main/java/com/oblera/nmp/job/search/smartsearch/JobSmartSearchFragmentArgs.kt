package com.oblera.nmp.job.search.smartsearch

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the smartSearch destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class JobSmartSearchFragmentArgs(
    val isJobProfilePresent: Boolean,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putBoolean("isJobProfilePresent", isJobProfilePresent)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JobSmartSearchFragmentArgs {
            bundle.classLoader = JobSmartSearchFragmentArgs::class.java.classLoader
            require(bundle.containsKey("isJobProfilePresent")) {
                "Required argument \"isJobProfilePresent\" is missing and does not have an android:defaultValue"
            }
            val isJobProfilePresent: Boolean = bundle.getBoolean("isJobProfilePresent")
            return JobSmartSearchFragmentArgs(isJobProfilePresent)
        }
    }
}
