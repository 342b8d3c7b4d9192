package no.fenrivex.messaging.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the messaging screen. One factory per action, in the shape Safe Args generates.
 */
class MessagingContainerFragmentDirections private constructor() {
    data class ToConversationGroup(
        val itemId: String,
        val itemType: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toConversationGroup

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("groupId", itemId)
                    putString("itemType", itemType)
                }
    }

    companion object {
        fun toConversationGroup(
            itemId: String,
            itemType: String,
        ): NavDirections = ToConversationGroup(itemId, itemType)
    }
}
