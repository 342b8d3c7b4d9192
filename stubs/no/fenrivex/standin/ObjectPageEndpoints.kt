/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the object pages' endpoints.
 * The ad-meta lookup (REDIRECT, ad-meta/{adId}) answers the type of each ad the server holds: the
 * front page's listings are recommerce ads, the contact ads those of their category, and the ads
 * of ObjectPageData.adTypes the type given there, the real-estate ads (RealEstateEndpoints.ads) their ad view type. The ad view (NAM2, adview/{adId}) answers a
 * front-page listing as the recommerce ad it is: its title, price, area, seller, and the description
 * and categories ObjectPageData holds for it; the breadcrumbs (BREADCRUMBS) are those categories'
 * path, and the buyer's tips (RC-BUYER-EXPERIENCE-API, buyers-tips/{adId}) the ones it holds for
 * every recommerce ad. Its finance links (FINANCE-LINKS-OBJECT-PAGE, app_links/{adId}) follow its price: an
 * insurance from 50 €, whose monthly premium is 2 % of the price, and from 200 € a part payment over twelve
 * months. The ad view's preview (NAM2, adview/preview/{adId}) answers one of the
 * signed-in user's own ads (AdInputData.userAds) before it is published, to its owner alone.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

/** What the object pages' endpoints answer from; tests and tries change it. */
class ObjectPageData {
    /** Ads of a given type, beside the front page's listings and the contact ads. */
    val adTypes = ConcurrentHashMap<Long, String>()

    /** The description and categories of a front-page listing. */
    val descriptions = ConcurrentHashMap<Long, String>()
    val categories = ConcurrentHashMap<Long, List<String>>()

    /** The buyer's tips of the recommerce ads: a heading and its paragraphs (title, body). */
    @Volatile var buyersTipsHeading = "Buying safely"
    val buyersTips = mutableListOf(
        "Meet the seller" to "Look at the item before you pay, in a public place.",
        "Pay safely" to "Never pay in advance to someone you have not met.",
    )

    init {
        adTypes[1100001L] = "travel-package"
        descriptions[900001L] = "Solid oak, seats six. Collect in Tampere."
        categories[900001L] = listOf("Huonekalut ja sisustus", "Pöydät")
        categories[900002L] = listOf("Clothes", "Outerwear")
    }
}

object ObjectPageEndpoints {
    val objectPage = ObjectPageData()

    fun register(server: GwStandInServer) = with(server) {
        route("REDIRECT", "GET", "/ad-meta/(\\d+)") { call ->
            val adId = call.groups[0].toLong()
            val adType = adTypeOf(adId) ?: throw NoSuchElementException()
            json("""{"adViewType":"$adType","canonicalUrl":"${call.request.url.resolve("/$adId")}"}""")
        }
        route("NAM2", "GET", "/adview/(\\d+)") { call ->
            val listing = FrontPageEndpoints.frontPage.listings.first { it.id == call.groups[0].toLong() }
            json(
                JsonUtils.objectMapper.writeValueAsString(
                    mapOf(
                        "ad" to mapOf(
                            "adViewType" to "recommerce-sell",
                            "title" to listing.title,
                            "description" to objectPage.descriptions[listing.id],
                            "price" to listing.price,
                            "location" to mapOf("postalName" to listing.location),
                            "categories" to objectPage.categories[listing.id].orEmpty(),
                        ),
                        "meta" to mapOf("adId" to listing.id, "ownerId" to listing.ownerId, "isOrganisation" to false),
                    ),
                ),
            )
        }
        route("NAM2", "GET", "/adview/preview/(\\d+)") { call ->
            val ad = AdInputEndpoints.adInputData.userAds[call.groups[0].toLong()]?.takeIf { it.ownerId == call.userId }
                ?: throw NoSuchElementException()
            json(
                JsonUtils.objectMapper.writeValueAsString(
                    mapOf(
                        "ad" to mapOf("adViewType" to ad.adType.lowercase().replace('_', '-'), "title" to ad.title, "description" to ad.subtitle),
                        "meta" to mapOf("adId" to ad.id, "ownerId" to ad.ownerId, "isOrganisation" to false),
                    ),
                ),
            )
        }
        route("BREADCRUMBS", "GET", "/breadcrumbs/recommerce/(\\d+)") { call ->
            val listing = recommerceListing(call.groups[0])
            val path = objectPage.categories[listing.id].orEmpty()
            val steps = path.mapIndexed { index, name ->
                mapOf("id" to index + 1, "name" to name, "coBePath" to path.take(index + 1).joinToString("/"), "relatedParameters" to emptyList<String>())
            }
            json(JsonUtils.objectMapper.writeValueAsString(mapOf("collapseIndex" to "${listing.id}", "coBeCategoryPath" to path.joinToString("/"), "breadcrumbList" to steps)))
        }
        route("FINANCE-LINKS-OBJECT-PAGE", "GET", "/app_links/(\\d+)") { call ->
            val listing = recommerceListing(call.groups[0])
            val price = listing.price ?: 0
            val links = mutableMapOf<String, Any>()
            if (price >= 50) {
                links["insuranceLink"] = mapOf(
                    "text" to "Insure the item", "href" to "https://www.marketplace.example/finance/insurance/${listing.id}",
                    "heading" to "Insurance", "subHeading" to "from ${maxOf(1, price * 2 / 100)} €/month",
                )
            }
            if (price >= 200) {
                links["loanLink"] = mapOf(
                    "text" to "Pay in parts", "href" to "https://www.marketplace.example/finance/loan/${listing.id}",
                    "heading" to "Part payment", "subHeading" to "from ${(price + 11) / 12} €/month over 12 months", "mainLink" to true,
                )
            }
            json(JsonUtils.objectMapper.writeValueAsString(links))
        }
        route("RC-BUYER-EXPERIENCE-API", "GET", "/buyers-tips/(\\d+)") { call ->
            recommerceListing(call.groups[0])
            val paragraphs = objectPage.buyersTips.map { (title, body) -> mapOf("title" to title, "body" to body) }
            json(JsonUtils.objectMapper.writeValueAsString(mapOf("heading" to objectPage.buyersTipsHeading, "paragraphs" to paragraphs)))
        }
    }

    private fun recommerceListing(adId: String) = FrontPageEndpoints.frontPage.listings.first { it.id == adId.toLong() }

    private fun GwStandInServer.adTypeOf(adId: Long): String? =
        objectPage.adTypes[adId]
            ?: FrontPageEndpoints.frontPage.listings.firstOrNull { it.id == adId }?.let { "recommerce-sell" }
            ?: RealEstateEndpoints.ads[adId]?.adViewType
            ?: data.ads[adId]?.trackingCategory?.let { category ->
                when (category.substringBefore('.')) {
                    "realestate" -> "realestate-home"
                    "jobs" -> "job-full-time"
                    else -> category
                }
            }
}
