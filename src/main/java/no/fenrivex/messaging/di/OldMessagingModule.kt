/*
 * Registers a Koin factory for UserItemsProvider that turns each inbox conversation found for an
 * item and ad into a UserItem with partner id, conversation id, partner name and picture.
 */
package no.fenrivex.messaging.di

import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.trust.feature.pickbuyer.UserItem
import no.fenrivex.trust.feature.pickbuyer.UserItemsProvider
import org.koin.dsl.module

val finnboxModule = module {
    factory { UserItemsProvider { itemId, adId -> get<MessagingInboxService>().getConversationsForItem(itemId.toString(), adId.toString()).map { it.map { conversation -> UserItem(conversation.partner.id.toLong(), conversation.id, conversation.partner.name, conversation.partner.profilePictureUrl) } } } }
}
