/*
 * Loads ads from ListingService and turns the Either into a Result, with ListingResponseMapper
 * building ListingInfo from a Right value.
 */
package obvolia.listing.data

import obvolia.listing.domain.ListingInfo
import obvolia.listing.domain.ListingRepository
import arrow.core.Either

class ListingRepositoryImpl(
    private val listingService: ListingService,
    private val listingMapper: ListingResponseMapper
) : ListingRepository {

    override suspend fun getListing(): Result<ListingInfo> =
        when(val result = listingService.getAds()) {
            is Either.Left -> Result.failure(Throwable("Failed to fetch listings"))
            is Either.Right -> Result.success(listingMapper.mapResponseToListing(result.value))
        }
}
