package no.fenrivex.messaging

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the messaging graph. One factory per action, in the shape Safe Args generates.
 */
class MessagingGraphDirections private constructor() {
    data class ToConversation(
        val conversationId: String,
        val partnerId: String?,
        val itemId: String?,
        val itemType: String?,
        val partnerName: String?,
        val ratingScore: String?,
        val ownerProfilePictureSource: String?,
        val isAnonymous: Boolean,
        val memberSince: Int,
        val eidVerified: Boolean,
        val ratingCount: Int,
    ) : NavDirections {
        override val actionId: Int = R.id.toConversation

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("conversationId", conversationId)
                    putString("partnerId", partnerId)
                    putString("itemId", itemId)
                    putString("itemType", itemType)
                    putString("partnerName", partnerName)
                    putString("ratingScore", ratingScore)
                    putString("partnerImage", ownerProfilePictureSource)
                    putBoolean("anonymous", isAnonymous)
                    putInt("memberSince", memberSince)
                    putBoolean("eidVerified", eidVerified)
                    putInt("ratingCount", ratingCount)
                }
    }

    companion object {
        fun toConversation(
            conversationId: String,
            partnerId: String? = null,
            itemId: String? = null,
            itemType: String? = null,
            partnerName: String? = null,
            ratingScore: String? = null,
            ownerProfilePictureSource: String? = null,
            isAnonymous: Boolean = false,
            memberSince: Int = 0,
            eidVerified: Boolean = false,
            ratingCount: Int = 0,
        ): NavDirections = ToConversation(conversationId, partnerId, itemId, itemType, partnerName, ratingScore, ownerProfilePictureSource, isAnonymous, memberSince, eidVerified, ratingCount)
    }
}
