/*
 * Carries the group screen's two required strings between a Bundle and a typed object. toBundle
 * and fromBundle use the same keys, so they round-trip.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the conversationGroup destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class ConversationGroupFragmentArgs(
    val groupId: String,
    val itemType: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("groupId", groupId)
            putString("itemType", itemType)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConversationGroupFragmentArgs {
            bundle.classLoader = ConversationGroupFragmentArgs::class.java.classLoader
            // A missing key throws IllegalArgumentException with this message. A key present with
            // a null value passes here and fails with NullPointerException at the !! below.
            require(bundle.containsKey("groupId")) {
                "Required argument \"groupId\" is missing and does not have an android:defaultValue"
            }
            val groupId: String = bundle.getString("groupId")!!
            require(bundle.containsKey("itemType")) {
                "Required argument \"itemType\" is missing and does not have an android:defaultValue"
            }
            val itemType: String = bundle.getString("itemType")!!
            return ConversationGroupFragmentArgs(groupId, itemType)
        }
    }
}
