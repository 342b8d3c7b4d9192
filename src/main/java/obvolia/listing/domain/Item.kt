/*
 * One listed ad, where price is nullable and may be absent.
 */
package obvolia.listing.domain

data class Item(
    val id: String,
    val description: String,
    val price: Int?,
    val imageUrl: String,
)
