/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the business shop profile pages
 * (RECOMMERCE-SHOP-PROFILE). It answers a shop's profile from the shops it holds, and pages
 * through the shop's items, sorted as asked and narrowed to those whose titles hold every word of
 * the query and that lie in the picked categories, with the category filter of the query's items
 * (each category with its count) and their number.
 */
package no.fenrivex.standin

import java.util.concurrent.CopyOnWriteArrayList
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

internal object RecommerceShopProfileEndpoints {
    private const val SERVICE = "RECOMMERCE-SHOP-PROFILE"
    const val PAGE_SIZE = 10
    const val SHOP_ID = 5005001L

    class Item(val adId: Long, val title: String, val price: Int, val location: String, val published: Int, val category: String)

    class Shop(val profile: Map<String, Any?>, val items: MutableList<Item>)

    private val sorts = listOf(
        mapOf("sort" to "PUBLISHED_DESC", "description" to "Newest first"),
        mapOf("sort" to "PRICE_ASC", "description" to "Lowest price"),
        mapOf("sort" to "PRICE_DESC", "description" to "Highest price"),
    )

    /** The shops by organisation id; tests and tries change them. */
    val shops = mutableMapOf<Long, Shop>()

    fun reset() {
        shops.clear()
        val week = listOf("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY").map { mapOf("day" to it, "hours" to "09:00-18:00") } +
            listOf(mapOf("day" to "SATURDAY", "hours" to "10:00-15:00"), mapOf("day" to "SUNDAY", "hours" to null))
        shops[SHOP_ID] = Shop(
            mapOf(
                "organisationId" to SHOP_ID,
                "name" to "Second Round Electronics",
                "description" to "Refurbished phones and laptops with a year's warranty.",
                "homepageUrl" to "https://second-round.example",
                "phoneNumber" to "22 33 44 55",
                "address" to "Harbour Street 4, Tampere",
                "latitude" to 61.4978,
                "longitude" to 23.761,
                "companyRegistrationNumber" to "912 345 678",
                "companyRegistrationNumberUrl" to "https://registry.example/912345678",
                "verified" to true,
                "services" to listOf(
                    mapOf("type" to "WARRANTY", "title" to "One year warranty", "description" to "On every refurbished item."),
                    mapOf("type" to "SHIPPING", "title" to "Shipping", "description" to "Sent within two days."),
                ),
                "openingHours" to week,
                "profileUrl" to "app://recommerce/shop-profile?organisationId=$SHOP_ID",
            ),
            CopyOnWriteArrayList((1..12).map { n ->
                val kind = listOf("Phone", "Laptop", "Tablet")[n % 3]
                Item(5100000L + n, "Refurbished $kind model $n", 1000 + n * 250, "Tampere", published = n, category = "${kind}s")
            }),
        )
    }

    init {
        reset()
    }

    private fun json(value: Any?): MockResponse = GwStandInServer.json(JsonUtils.toJson(value) ?: "null")

    fun register(server: GwStandInServer) = with(server) {
        route(SERVICE, "GET", "/shop-profile/organisation/(\\d+)") { call ->
            json(shops[call.groups[0].toLong()]?.profile ?: throw NoSuchElementException())
        }
        route(SERVICE, "GET", "/shop-profile/organisation/(\\d+)/listings") { call ->
            val shop = shops[call.groups[0].toLong()] ?: throw NoSuchElementException()
            val sort = call.query("sort")?.takeIf { s -> sorts.any { it["sort"] == s } } ?: "PUBLISHED_DESC"
            val words = call.query("q")?.lowercase()?.split(" ")?.filter { it.isNotBlank() }.orEmpty()
            val found = shop.items.filter { item -> words.all { it in item.title.lowercase() } }
            val categories = call.query("category")?.split(",")?.filter { it.isNotBlank() }.orEmpty()
            val matching = found.filter { categories.isEmpty() || it.category in categories }.let { items ->
                when (sort) {
                    "PRICE_ASC" -> items.sortedBy { it.price }
                    "PRICE_DESC" -> items.sortedByDescending { it.price }
                    else -> items.sortedByDescending { it.published }
                }
            }
            val lastPage = maxOf(1, (matching.size + PAGE_SIZE - 1) / PAGE_SIZE)
            val page = (call.query("page")?.toIntOrNull() ?: 1).coerceIn(1, lastPage)
            json(
                mapOf(
                    "items" to matching.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map {
                        mapOf("adId" to it.adId, "title" to it.title, "price" to it.price, "location" to it.location, "imageUrl" to null)
                    },
                    "sorts" to sorts,
                    "selectedSort" to sort,
                    "page" to page,
                    "lastPage" to lastPage,
                    "hits" to matching.size,
                    "filters" to listOf(
                        mapOf(
                            "name" to "category",
                            "displayName" to "Category",
                            "type" to "STANDARD_FILTER",
                            "filterItems" to found.groupingBy { it.category }.eachCount().toSortedMap().map { (category, hits) ->
                                mapOf("displayName" to category, "value" to category, "hits" to hits, "name" to "category")
                            },
                        ),
                    ),
                ),
            )
        }
    }
}
