/*
 * Groups the items that one listing fetch returns into one value.
 */
package obvolia.listing.domain

data class ListingInfo(
    val items: List<Item>
)
