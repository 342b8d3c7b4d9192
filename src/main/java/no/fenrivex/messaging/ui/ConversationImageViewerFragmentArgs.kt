/*
 * Carries the image viewer's path and mime type between a Bundle and a typed object. fromBundle
 * reads the keys that toBundle writes, so a round trip keeps both values.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the conversation_image_viewer destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class ConversationImageViewerFragmentArgs(
    val path: String,
    val mimeType: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("path", path)
            putString("mimeType", mimeType)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConversationImageViewerFragmentArgs {
            bundle.classLoader = ConversationImageViewerFragmentArgs::class.java.classLoader
            // Both keys are required. An absent key throws IllegalArgumentException, and a key
            // stored as null gets past require, then throws NullPointerException at the !!.
            require(bundle.containsKey("path")) {
                "Required argument \"path\" is missing and does not have an android:defaultValue"
            }
            val path: String = bundle.getString("path")!!
            require(bundle.containsKey("mimeType")) {
                "Required argument \"mimeType\" is missing and does not have an android:defaultValue"
            }
            val mimeType: String = bundle.getString("mimeType")!!
            return ConversationImageViewerFragmentArgs(path, mimeType)
        }
    }
}
