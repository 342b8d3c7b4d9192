package no.fenrivex.messaging.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.putNavArg
import no.fenrivex.nmpmessaging.ConversationMode

/**
 * The arguments of the conversation destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class ConversationFragmentArgs(
    val conversationId: String,
    val partnerId: String? = null,
    val itemId: String? = null,
    val itemType: String? = null,
    val partnerName: String? = null,
    val ratingScore: String? = null,
    val partnerImage: String? = null,
    val anonymous: Boolean = false,
    val memberSince: Int = 0,
    val eidVerified: Boolean = false,
    val ratingCount: Int = 0,
    val isMasterDetail: Boolean = false,
    val conversationMode: ConversationMode? = null,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("conversationId", conversationId)
            putString("partnerId", partnerId)
            putString("itemId", itemId)
            putString("itemType", itemType)
            putString("partnerName", partnerName)
            putString("ratingScore", ratingScore)
            putString("partnerImage", partnerImage)
            putBoolean("anonymous", anonymous)
            putInt("memberSince", memberSince)
            putBoolean("eidVerified", eidVerified)
            putInt("ratingCount", ratingCount)
            putBoolean("isMasterDetail", isMasterDetail)
            putNavArg("conversationMode", conversationMode)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConversationFragmentArgs {
            bundle.classLoader = ConversationFragmentArgs::class.java.classLoader
            require(bundle.containsKey("conversationId")) {
                "Required argument \"conversationId\" is missing and does not have an android:defaultValue"
            }
            val conversationId: String = bundle.getString("conversationId")!!
            val partnerId: String? = if (bundle.containsKey("partnerId")) bundle.getString("partnerId") else null
            val itemId: String? = if (bundle.containsKey("itemId")) bundle.getString("itemId") else null
            val itemType: String? = if (bundle.containsKey("itemType")) bundle.getString("itemType") else null
            val partnerName: String? = if (bundle.containsKey("partnerName")) bundle.getString("partnerName") else null
            val ratingScore: String? = if (bundle.containsKey("ratingScore")) bundle.getString("ratingScore") else null
            val partnerImage: String? = if (bundle.containsKey("partnerImage")) bundle.getString("partnerImage") else null
            val anonymous: Boolean = if (bundle.containsKey("anonymous")) bundle.getBoolean("anonymous") else false
            val memberSince: Int = if (bundle.containsKey("memberSince")) bundle.getInt("memberSince") else 0
            val eidVerified: Boolean = if (bundle.containsKey("eidVerified")) bundle.getBoolean("eidVerified") else false
            val ratingCount: Int = if (bundle.containsKey("ratingCount")) bundle.getInt("ratingCount") else 0
            val isMasterDetail: Boolean = if (bundle.containsKey("isMasterDetail")) bundle.getBoolean("isMasterDetail") else false
            val conversationMode: ConversationMode? = if (bundle.containsKey("conversationMode")) bundle.getNavArg<ConversationMode?>("conversationMode") else null
            return ConversationFragmentArgs(conversationId, partnerId, itemId, itemType, partnerName, ratingScore, partnerImage, anonymous, memberSince, eidVerified, ratingCount, isMasterDetail, conversationMode)
        }
    }
}
