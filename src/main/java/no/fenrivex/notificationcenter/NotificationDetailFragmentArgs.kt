/*
 * Carries the detail screen's navigation arguments. toBundle writes them under fixed keys, and
 * fromBundle reads them back, failing on any required key that is missing. The keys match those
 * written by NotificationCenterGraphDirections.
 */
package no.fenrivex.notificationcenter

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the notificationDetailFragment destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class NotificationDetailFragmentArgs(
    val firstItemId: String,
    val singleDay: Boolean,
    val searchId: String,
    val lastViewedId: String? = null,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("firstItemId", firstItemId)
            putBoolean("singleDay", singleDay)
            putString("searchId", searchId)
            putString("lastViewedId", lastViewedId)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationDetailFragmentArgs {
            // The class loader is set before any read so that values in the bundle can be
            // unparcelled.
            bundle.classLoader = NotificationDetailFragmentArgs::class.java.classLoader
            // require throws IllegalArgumentException with this message when the key is absent.
            require(bundle.containsKey("firstItemId")) {
                "Required argument \"firstItemId\" is missing and does not have an android:defaultValue"
            }
            // The key can be present with a null value, in which case !! throws
            // NullPointerException.
            val firstItemId: String = bundle.getString("firstItemId")!!
            require(bundle.containsKey("singleDay")) {
                "Required argument \"singleDay\" is missing and does not have an android:defaultValue"
            }
            // The key is known to exist, but a stored value that is not a boolean still reads as
            // false.
            val singleDay: Boolean = bundle.getBoolean("singleDay")
            require(bundle.containsKey("searchId")) {
                "Required argument \"searchId\" is missing and does not have an android:defaultValue"
            }
            val searchId: String = bundle.getString("searchId")!!
            // The argument is optional: a missing key and a stored null both give null.
            val lastViewedId: String? = if (bundle.containsKey("lastViewedId")) bundle.getString("lastViewedId") else null
            return NotificationDetailFragmentArgs(firstItemId, singleDay, searchId, lastViewedId)
        }
    }
}
