/*
 * Contract for loading listing data, with success or failure carried in the Result.
 */
package obvolia.listing.domain

interface ListingRepository {
    suspend fun getListing(): Result<ListingInfo>
}
