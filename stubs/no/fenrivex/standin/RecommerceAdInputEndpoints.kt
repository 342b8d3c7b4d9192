/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the recommerce ad input after the item creation flow.
 * APPS-ADINPUT answers the recommerce ad editor: the form of a recommerce ad type (title, price, description, category
 * and pictures) with the values of the user's item that the flow built (RecommerceItemEndpoints) or of the user's
 * recommerce ad (AdInputEndpoints); it keeps the values the editor saves (an item's title, description, price and
 * pictures on the item; a new ad's first save creates its item) and counts the ad's revision up with each save. It offers
 * a published ad of the user the paid packages (RecommerceItemEndpoints' packages) to buy, and takes the order of a
 * package for an item or an ad: a free one is completed and publishes the item as the user's active ad; any other waits
 * for payment as an unpaid order of AdInputEndpoints while a new ad stays a draft (the payment stand-in never takes
 * money). And it confirms a recommerce ad's order: the ad, whether it is out,
 * the order's package and total.
 */
package no.fenrivex.standin

import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

internal object RecommerceAdInputEndpoints {
    /** An order of an item's publish package: the package and its price. */
    class Ordered(val adId: Long, val packageName: String, val price: Int)

    /** The orders of the user's recommerce ads, by order id. */
    val ordered = ConcurrentHashMap<Long, Ordered>()

    /** The values the editor saved for the user's recommerce ads that are no items, by ad id. */
    val adValues = ConcurrentHashMap<Long, Map<String, Any?>>()

    private val revisions = ConcurrentHashMap<Long, Long>()
    private val nextOrderId = AtomicLong(6001)

    private val itemData get() = RecommerceItemEndpoints.itemData
    private val userAds get() = AdInputEndpoints.adInputData.userAds

    private fun json(value: Any?, code: Int = 200): MockResponse = GwStandInServer.json(JsonUtils.toJson(value) ?: "null", code)

    private val notFound get() = GwStandInServer.json("""{"error":"not found"}""", 404)

    private fun ownItem(call: GwStandInServer.Call, adId: Long): RecommerceItemData.Item? =
        itemData.items[adId]?.takeIf { call.userId != null && it.ownerId == call.userId }

    private fun ownAd(call: GwStandInServer.Call, adId: Long): AdInputData.UserAd? =
        userAds[adId]?.takeIf { call.userId != null && it.ownerId == call.userId && it.vertical == "RECOMMERCE" }

    /** The item's values as the editor holds them; its pictures (multi_image) are its images' paths. */
    private fun values(item: RecommerceItemData.Item): Map<String, Any?> = mapOf(
        "title" to item.title,
        "description" to item.description,
        "price" to item.price,
        "category" to item.category,
        "multi_image" to item.images.mapNotNull { it["id"] as? String }.takeIf { it.isNotEmpty() },
    ).filterValues { it != null }

    private fun values(ad: AdInputData.UserAd): Map<String, Any?> = adValues[ad.id] ?: mapOf("title" to ad.title, "description" to ad.subtitle)

    private fun text(id: String, label: String?) = mapOf("id" to id, "type" to "STATIC_TEXT", "label" to label, "subType" to "string")

    /** The recommerce editor's form for an ad with [values]. */
    private fun form(values: Map<String, Any?>) = listOf(
        listOf(
            mapOf("id" to "item_title", "type" to "SECTION_TITLE", "label" to "About the item"),
            text("title_text", "Title: ${values["title"] ?: ""}"),
            text("price_text", values["price"]?.let { "Price: $it kr" }),
            text("description_text", values["description"]?.let { "Description: $it" }),
            text("category_text", (values["category"] as? Number)?.let { itemData.categories[it.toInt()]?.label }?.let { "Category: $it" }),
            mapOf("id" to "multi_image", "type" to "IMAGES", "label" to "Pictures"),
        ),
    )

    private fun answer(adId: Long, values: Map<String, Any?>, published: Boolean, revision: Long, withForm: Boolean): Map<String, Any?> {
        val answer = mapOf(
            "adId" to adId,
            "adRevision" to revision,
            "notPublished" to !published,
            "redirect" to null,
            "lockedFields" to emptyList<String>(),
            "metadata" to emptyMap<String, Any?>(),
            "problemCount" to 0,
            "values" to values,
        )
        return if (withForm) answer + ("sections" to form(values)) else answer
    }

    /** A package's specification URN for the ad, as RecommerceItemEndpoints' publish choices give it. */
    private fun packageUrn(pp: RecommerceItemData.PublishPackage, adId: Long) = "urn:product:package:${pp.name.lowercase()}:$adId"

    private fun isPublished(adId: Long) = userAds[adId]?.status.let { it != null && it != "DRAFT" }

    fun register(server: GwStandInServer) = with(server) {
        route("APPS-ADINPUT", "GET", "/editor/(RECOMMERCE\\w*)/(-?\\d+)") { call ->
            val adId = call.groups[1].toLong()
            if (adId == -1L) return@route json(answer(-1, emptyMap(), false, 0, withForm = true))
            val item = ownItem(call, adId)
            if (item != null) return@route json(answer(adId, values(item), isPublished(adId), item.version.toLong(), withForm = true))
            val ad = ownAd(call, adId) ?: return@route notFound
            json(answer(adId, values(ad), ad.status != "DRAFT", revisions[adId] ?: 0L, withForm = true))
        }
        route("APPS-ADINPUT", "PUT", "/editor/(RECOMMERCE\\w*)/(-?\\d+)") { call ->
            @Suppress("UNCHECKED_CAST")
            val values = (JsonUtils.readValue(call.body.ifBlank { "{}" }, Map::class.java) as Map<String, Any?>).filterValues { it != null }
            val adId = call.groups[1].toLong().takeIf { it != -1L } ?: run {
                val owner = call.userId ?: return@route GwStandInServer.json("""{"error":"sign in"}""", 401)
                RecommerceItemData.Item(itemData.nextId.getAndIncrement(), owner, call.groups[0]).also { itemData.items[it.id] = it }.id
            }
            val item = ownItem(call, adId)
            if (item != null) {
                synchronized(item) {
                    item.title = values["title"] as String? ?: item.title
                    item.description = values["description"] as String? ?: item.description
                    item.price = (values["price"] as Number?)?.toInt() ?: item.price
                    (values["multi_image"] as? List<*>)?.let { paths -> item.images = paths.map { mapOf("id" to it.toString()) } }
                    item.version++
                }
            } else {
                ownAd(call, adId) ?: return@route notFound
                adValues[adId] = values
            }
            // An item's revision is its version; an ad's is counted here.
            val revision = item?.version?.toLong() ?: revisions.merge(adId, 1L, Long::plus)!!
            json(answer(adId, values, isPublished(adId), revision, withForm = false))
        }
        // The packages a published ad of the user can still buy (its management page's base product page): the paid ones.
        route("APPS-ADINPUT", "GET", "/product/(\\w+)/(\\d+)/productcontext") { call ->
            val ad = ownAd(call, call.groups[1].toLong()) ?: throw NoSuchElementException()
            val offered = itemData.publishPackages.filter { it.price > 0 }
            json(
                mapOf(
                    "adId" to ad.id,
                    "hasProducts" to offered.isNotEmpty(),
                    "publishChoices" to offered.map {
                        mapOf("title" to it.name, "name" to it.name, "price" to it.price, "specificationUrn" to packageUrn(it, ad.id), "upsaleProducts" to emptyList<Any>(), "upsaleOfOptions" to emptyList<Any>())
                    },
                ),
            )
        }
        // An item's or ad's package (the stand-in's packages offer no products on top); any other choice of an ad is
        // left to the next part (RecommerceStatisticsEndpoints' products).
        route("APPS-ADINPUT", "POST", "/order/choices/(\\d+)") { call ->
            val adId = call.groups[0].toLong()
            val item = ownItem(call, adId)
            val ad = if (item == null) ownAd(call, adId) ?: throw NoSuchElementException() else null
            val choices = call.body.split('&').firstOrNull { it.startsWith("choices=") }
                ?.let { URLDecoder.decode(it.removePrefix("choices="), "UTF-8") }.orEmpty().split(',').filter { it.isNotBlank() }
            val pp = itemData.publishPackages.firstOrNull { choices == listOf(packageUrn(it, adId)) }
                ?: if (item != null) return@route GwStandInServer.json("""{"error":"choose one of the item's packages"}""", 400) else throw NoSuchElementException()
            val orderId = nextOrderId.getAndIncrement()
            val completed = pp.price == 0
            ordered[orderId] = Ordered(adId, pp.name, pp.price)
            val userAd = ad ?: userAds.getOrPut(adId) {
                AdInputData.UserAd(adId, item!!.ownerId, item.title ?: "", item.price?.let { "$it kr" }.orEmpty(), adType = item.adType, status = "DRAFT")
            }
            if (completed) userAd.status = "ACTIVE" else AdInputEndpoints.adInputData.orders[orderId] =
                AdInputData.Order(orderId, adId, lines = listOf(pp.name), total = pp.price)
            json(mapOf("order-id" to orderId, "is-completed" to completed))
        }
        route("APPS-ADINPUT", "GET", "/order/confirmation/(\\d+)/(\\d+)") { call ->
            val ad = ownAd(call, call.groups[0].toLong()) ?: throw NoSuchElementException()
            val order = ordered[call.groups[1].toLong()]?.takeIf { it.adId == ad.id } ?: return@route GwStandInServer.json("""{"error":"no such order"}""", 404)
            val summary = mapOf("title" to "Your order", "order-lines" to listOf(order.packageName), "price-label" to "Total", "price-value" to "${order.price} kr")
            val body = if (ad.status == "ACTIVE") "Your ad is published." else "Your ad is published once the order is paid."
            json(mapOf("title" to ad.title, "body" to body, "summary" to summary))
        }
    }
}
