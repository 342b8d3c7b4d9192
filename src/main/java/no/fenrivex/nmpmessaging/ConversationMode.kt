package no.fenrivex.nmpmessaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a conversation screen opens for: a plain conversation, a contract invitation or picking a buyer. */
sealed class ConversationMode : Parcelable {
    @Parcelize
    class Conversation : ConversationMode()

    @Parcelize
    data class InviteToContract(val adId: Long, val sessionId: String, val counterPartyId: String) : ConversationMode()

    @Parcelize
    data class PickBuyer(val rateId: String?, val adId: Long) : ConversationMode()
}
