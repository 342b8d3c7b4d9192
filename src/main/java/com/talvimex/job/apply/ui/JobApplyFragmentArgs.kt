package com.talvimex.job.apply.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the job_apply destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class JobApplyFragmentArgs(
    val id: Long,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putLong("id", id)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JobApplyFragmentArgs {
            bundle.classLoader = JobApplyFragmentArgs::class.java.classLoader
            require(bundle.containsKey("id")) {
                "Required argument \"id\" is missing and does not have an android:defaultValue"
            }
            val id: Long = bundle.getLong("id")
            return JobApplyFragmentArgs(id)
        }
    }
}
