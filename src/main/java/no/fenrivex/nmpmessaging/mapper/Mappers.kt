/*
 * Maps the service's result types onto the app's data models: ads onto Ad with a status ribbon, a
 * conversation's partner fields onto Partner, and conversation messages onto MessageItem with a
 * java.util.Date. Each mapper is a pure function with no shared state.
 */
package no.fenrivex.nmpmessaging.mapper

import java.util.Date
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.AdStatus
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.services.AdsProviderResults
import no.fenrivex.nmpmessaging.data.services.ConversationMessage
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.toInstantInUtc

/**
 * A null status gives a null AdStatus. SOLD gets the warning ribbon colour, and any other status
 * text gets info.
 */
object AdMapper {
    /** A status such as "SOLD" shows as a ribbon; its text is the status itself. */
    fun toAd(ad: AdsProviderResults.AdResult): Ad = Ad(
        adId = ad.adId,
        adType = ad.adType,
        title = ad.title,
        imageUrl = ad.imageUrl,
        price = ad.price,
        status = ad.status?.let { AdStatus(text = it, ribbonColor = if (it == "SOLD") "warning" else "info") },
        button = ad.button,
        isOwner = ad.isOwner,
        url = ad.url,
        category = ad.category,
        vertical = ad.vertical,
    )
}

object PartnerMapper {
    /**
     * A null isEidVerified counts as not verified. The other fields are copied across as they are,
     * nulls included.
     */
    fun toPartner(conversation: ConversationResult): Partner = Partner(
        id = conversation.partnerId,
        name = conversation.partnerName,
        imageUrl = conversation.partnerImageUrl,
        isEidVerified = conversation.isEidVerified ?: false,
        ratingCount = conversation.partnerRatingCount,
        ratingScore = conversation.partnerRatingScore,
        memberSince = conversation.partnerMemberSince,
        userStatus = conversation.userStatus,
    )
}

/**
 * A null date stays null. Otherwise it goes through toInstantInUtc and becomes a Date with the
 * same epoch milliseconds. A null attachment list stays null rather than becoming empty.
 */
fun ConversationMessage.toMessageItem(): MessageItem = MessageItem(
    id = id,
    date = date?.let(::toInstantInUtc)?.let { Date(it.toEpochMilliseconds()) },
    type = type,
    text = text,
    outgoing = outgoing,
    partnerRead = partnerRead,
    attachments = attachments?.map { MessageItemAttachment(objectId = it.objectId, contentType = it.contentType, name = it.name) },
    typeProperties = typeProperties,
)
