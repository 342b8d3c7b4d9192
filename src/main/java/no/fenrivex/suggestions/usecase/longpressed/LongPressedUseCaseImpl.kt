/*
 * Loads one ad by id from the service and turns it into the item shown when an ad is long-pressed.
 * The service call is awaited inside a supervisor scope. A success value goes through the private
 * mapper into a common ad shape, and its title, description, image URIs and formatted price are
 * copied across. A failure passes through unchanged as the left side of the Either.
 */
package no.fenrivex.suggestions.usecase.longpressed

import arrow.core.Either
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.nam2data.BapAdResponse
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.nam2data.toAd
import no.fenrivex.suggestions.model.suggestions.LongPressedAdItem
import no.fenrivex.suggestions.model.suggestions.LongPressedImage

class LongPressedUseCaseImpl(
    private val nam2Service: Nam2Service
) : LongPressedUseCase {
    override suspend fun get(adId: Long): Either<Throwable, LongPressedAdItem> = supervisorScope {
        val adResponse = async {
            nam2Service.getRecommerceAd(adId)
        }
        adResponse.await()
            .map {
                val ad = mapToRecommerceAd(it)
                LongPressedAdItem(
                    itemId = it.meta.adId.toString(),
                    title = ad.title,
                    description = ad.description,
                    images = ad.images.map { uri -> LongPressedImage(uri = uri) },
                    price = ad.price?.let { price -> formatBrandCurrency(price) }
                )
            }
    }

    /**
     * Both response variants become the same ad type, so the caller needs no branching on which
     * kind came back.
     */
    private fun mapToRecommerceAd(result: RecommerceAdViewData): RecommerceAd {
        return when (val item = result.ad) {
            is RecommerceAdResponse -> item.toAd()
            is BapAdResponse -> item.toAd()
        }
    }
}
