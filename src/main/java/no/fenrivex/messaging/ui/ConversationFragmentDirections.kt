/*
 * Builds the navigation action to the image viewer: the factory wraps path and mimetype into a
 * NavDirections whose bundle is made on each read.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the conversation screen. One factory per action, in the shape Safe Args generates.
 */
class ConversationFragmentDirections private constructor() {
    data class ToConversationImageViewer(
        val path: String,
        val mimetype: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toConversationImageViewer

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("path", path)
                    // The key is mimeType, which ConversationImageViewerFragmentArgs.fromBundle
                    // requires, even though the property is spelled mimetype.
                    putString("mimeType", mimetype)
                }
    }

    companion object {
        fun toConversationImageViewer(
            path: String,
            mimetype: String,
        ): NavDirections = ToConversationImageViewer(path, mimetype)
    }
}
