package com.oblera.nmp.foundation.adinput.entrypoints.managead

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the ad management destination, in the shape Safe Args generates; names and defaults are those
 * of its nav graph (adId, title, imageUrl).
 */
data class AdManagementFragmentArgs(
    val adId: Long,
    val title: String = "",
    val imageUrl: String = "",
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putLong("adId", adId)
            putString("title", title)
            putString("imageUrl", imageUrl)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdManagementFragmentArgs {
            bundle.classLoader = AdManagementFragmentArgs::class.java.classLoader
            require(bundle.containsKey("adId")) {
                "Required argument \"adId\" is missing and does not have an android:defaultValue"
            }
            return AdManagementFragmentArgs(
                adId = bundle.getLong("adId"),
                title = bundle.getString("title") ?: "",
                imageUrl = bundle.getString("imageUrl") ?: "",
            )
        }
    }
}
