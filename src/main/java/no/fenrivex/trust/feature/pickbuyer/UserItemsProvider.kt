/*
 * Supplies, asynchronously as one Single, the UserItem list for a user's ad.
 */
package no.fenrivex.trust.feature.pickbuyer

import io.reactivex.Single

interface UserItemsProvider {
    fun getConversationsForAd(userId: Long, adId: Long): Single<List<UserItem>>
}
