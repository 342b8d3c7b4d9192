package no.fenrivex.transactiontorget.buyerbiddetails

import io.reactivex.Single
import java.util.Optional

/** The user's conversation about an ad, if there is one. */
fun interface GetAdConversationId {
    fun invoke(userId: Long, adId: Long): Single<Optional<String>>
}
