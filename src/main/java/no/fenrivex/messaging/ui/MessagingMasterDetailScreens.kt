package no.fenrivex.messaging.ui

import java.io.Serializable
import no.fenrivex.nmpmessaging.data.Partner

/** What a messaging list opens beside itself (master/details) or in its place. */
sealed interface MessagingMasterDetailScreens : Serializable {
    data class Conversation(
        val id: String,
        val partnerId: String? = null,
        val adId: String? = null,
        val adType: String? = null,
        @Transient val partner: Partner? = null,
    ) : MessagingMasterDetailScreens

    data class Group(val groupId: String, val itemType: String) : MessagingMasterDetailScreens
}
