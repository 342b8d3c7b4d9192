/*
 * Maps each response ad to an Item in the same order: heading becomes description and imagePath
 * becomes imageUrl.
 */
package obvolia.listing.data

import obvolia.listing.domain.Item
import obvolia.listing.domain.ListingInfo

class ListingResponseMapper {
    fun mapResponseToListing(response: ListingResponse): ListingInfo =
        ListingInfo(response.ads.map { Item(id = it.id, description = it.heading, price = it.price, imageUrl = it.imagePath) })
}
