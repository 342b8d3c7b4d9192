/*
 * Runs the listing fetch by handing it to ListingRepository and returning its Result unchanged.
 */
package obvolia.listing.domain

class GetListingsUseCase(
    private val listingRepository: ListingRepository
) : UseCase<ListingInfo> {
    override suspend fun execute(): Result<ListingInfo> = listingRepository.getListing()
}
