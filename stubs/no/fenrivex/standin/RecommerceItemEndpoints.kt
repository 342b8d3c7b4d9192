/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the recommerce item creation
 * flow's item service (RC-ITEM-CREATION-FLOW-API). It creates the logged-in user's items, answers
 * them, applies partial updates that carry the item's current eTag (412 for a stale one) and names
 * the rules an item breaks; it predicts a title and description from what the item holds, a
 * price from the listings it holds whose titles share a word with the item's title, categories
 * from those listings' categories (from all its listings for an item with no title yet), and
 * attribute values from the values most common among the listings of the item's category. Its eID precheck asks for
 * eID unless the item's owner is verified in the user profiles (AdInputEndpoints). It offers the packages it holds as
 * the publish choices of the user's item (the paid ones alone for an upsale). Its shipping page offers the package sizes
 * and providers it holds with the seller's saved details, and keeps the seller's shipping choice on the item (a size
 * and providers it offers, or meeting up), and the details when the seller asks it to remember them.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

/** What the item creation endpoints answer from; tests and tries change it. */
class RecommerceItemData {
    /** An item in creation: what the flow's steps have filled in so far. */
    class Item(val id: Long, val ownerId: Long, val adType: String) {
        @Volatile var version: Int = 1
        @Volatile var title: String? = null
        @Volatile var description: String? = null
        @Volatile var price: Int? = null
        @Volatile var category: Int? = null
        @Volatile var attributes: Map<String, Int> = emptyMap()
        @Volatile var images: List<Map<String, Any?>> = emptyList()
        /** The seller's shipping choice: meetup, size, providers, buyNow; null until the shipping step stores one. */
        @Volatile var shipping: Map<String, Any?>? = null
        val eTag: String get() = "\"$id-$version\""
    }

    /** A published listing that predictions compare an item with. */
    class Listing(
        val id: Long,
        val title: String,
        val price: Int,
        val imageUri: String,
        val category: Int = 0,
        val attributes: Map<String, Int> = emptyMap(),
    )

    /** A select attribute that a category asks for, with its options by id. */
    class Attribute(val name: String, val label: String, val options: Map<Int, String>)

    class Category(val id: Int, val label: String, val parent: Int?, val attributes: List<Attribute> = emptyList())

    private val condition = Attribute("condition", "Condition", mapOf(1 to "New", 2 to "As new", 3 to "Used"))
    val categories = listOf(
        Category(1, "Furniture and interior", null),
        Category(11, "Tables", 1, listOf(condition, Attribute("material", "Material", mapOf(21 to "Oak", 22 to "Pine", 23 to "Glass")))),
        Category(2, "Clothes", null),
        Category(21, "Jackets", 2, listOf(condition, Attribute("size", "Size", mapOf(31 to "S", 32 to "M", 33 to "L")))),
        Category(3, "Sports", null),
        Category(31, "Bicycles", 3, listOf(condition)),
    ).associateBy { it.id }

    val items = ConcurrentHashMap<Long, Item>()
    val listings = mutableListOf(
        Listing(700001, "Oak dining table", 1500, "https://images.example/700001.jpg", 11, mapOf("condition" to 3, "material" to 21)),
        Listing(700002, "Dining table with six chairs", 2500, "https://images.example/700002.jpg", 11, mapOf("condition" to 2, "material" to 21)),
        Listing(700003, "Round dining table", 900, "https://images.example/700003.jpg", 11, mapOf("condition" to 3, "material" to 23)),
        Listing(700004, "Winter jacket, size M", 400, "https://images.example/700004.jpg", 21, mapOf("condition" to 2, "size" to 32)),
        Listing(700005, "Children's bicycle", 600, "https://images.example/700005.jpg", 31, mapOf("condition" to 3)),
    )
    val nextId = AtomicLong(800_001)

    /** A package that an item's ad can be published with; it includes the first products of [packageProducts]. */
    class PublishPackage(val name: String, val type: String, val price: Int, val sellingPoint: String, val recommended: String?, val includes: Int)

    /** The package sizes the shipping step offers, by id, with their icon ids. */
    val packageSizes = linkedMapOf(
        "SMALL" to listOf("Small", "Up to 5 kg", "35 × 25 × 12 cm", "SMALL"),
        "MEDIUM" to listOf("Medium", "Up to 10 kg", "120 cm, length and girth 240 cm", "MEDIUM"),
        "LARGE" to listOf("Large", "Up to 20 kg", "120 cm, length and girth 240 cm", "LARGE"),
    )

    /** The shipping providers' products, by product, with the provider's name and what the buyer pays. */
    val shippingProviders = linkedMapOf("POSTEN" to ("Posten" to 45), "HELTHJEM" to ("Helthjem" to 39))

    /** The sellers' saved contact details by user id: name, phoneNumber, address, postalCode, city. */
    val sellerDetails = ConcurrentHashMap<Long, Map<String, String?>>(
        mapOf(1001L to mapOf("name" to "Test User", "phoneNumber" to "91234567", "address" to "Storgata 1", "postalCode" to "0155", "city" to "Oslo")),
    )

    val packageProducts = listOf("Shown among the others for 30 days", "Top of the list every third day", "Highlighted in the results")
    val publishPackages = mutableListOf(
        PublishPackage("Basic", "STANDARD", 0, "A plain ad", null, 1),
        PublishPackage("Plus", "PREMIUM", 49, "Seen by more buyers", "Recommended", 2),
        PublishPackage("Premium", "PREMIUM", 99, "Seen by the most buyers", null, 3),
    )
}

internal object RecommerceItemEndpoints {
    private const val SERVICE = "RC-ITEM-CREATION-FLOW-API"

    val itemData = RecommerceItemData()

    private fun json(value: Any?, code: Int = 200): MockResponse = GwStandInServer.json(JsonUtils.toJson(value) ?: "null", code)

    /** The rules the item breaks as it stands: a title is required and a price can't be negative. */
    private fun violations(item: RecommerceItemData.Item): List<Map<String, String>> = listOfNotNull(
        if (item.title != null && item.title.isNullOrBlank()) mapOf("field" to "title", "message" to "The title can't be empty") else null,
        if ((item.price ?: 0) < 0) mapOf("field" to "price", "message" to "The price can't be negative") else null,
    )

    private fun answer(item: RecommerceItemData.Item): Map<String, Any?> = mapOf(
        "id" to item.id,
        "eTag" to item.eTag,
        "adType" to item.adType,
        "data" to mapOf(
            "title" to item.title,
            "description" to item.description,
            "price" to item.price?.let { mapOf("amount" to it) },
            "images" to item.images,
            "category" to item.category,
        ) + item.attributes,
        "violations" to violations(item),
    )

    private fun words(text: String?): Set<String> =
        text.orEmpty().lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 2 }.toSet()

    /** The category with its chain of parents, as the item service answers it. */
    private fun category(id: Int): Map<String, Any?>? = itemData.categories[id]?.let {
        mapOf("id" to it.id, "label" to it.label, "parent" to it.parent?.let(::category))
    }

    /** The listings that share a word with the item's title; all of them while it has none. */
    private fun similarListings(item: RecommerceItemData.Item): List<RecommerceItemData.Listing> {
        val titleWords = words(item.title)
        return if (titleWords.isEmpty()) itemData.listings else itemData.listings.filter { listing -> words(listing.title).any { it in titleWords } }
    }

    /** The caller's own item; NoSuchElementException (404) for another's or none. */
    private fun ownItem(call: GwStandInServer.Call): RecommerceItemData.Item? {
        val userId = call.userId ?: return null
        val item = itemData.items[call.groups[0].toLong()] ?: throw NoSuchElementException()
        if (item.ownerId != userId) throw NoSuchElementException()
        return item
    }

    private fun text(text: String?) = mapOf("text" to text)

    /** The shipping page of the item: the sizes and providers held, the seller's saved details, the item's choice. */
    private fun shippingPage(item: RecommerceItemData.Item): Map<String, Any?> = mapOf(
        "header" to mapOf("title" to "Ship it", "text" to "Sell to buyers all over the country"),
        "shipItInfo" to mapOf(
            "actions" to mapOf("showOnboarding" to text("How shipping works")),
            "onboardingModal" to mapOf("title" to "How shipping works", "actions" to mapOf("readMore" to text("Read more"))),
        ),
        "packageSizes" to mapOf(
            "title" to "Package size",
            "sizes" to itemData.packageSizes.map { (id, s) -> mapOf("id" to id, "title" to s[0], "subtitle" to s[1], "text" to s[2], "iconId" to s[3]) },
        ),
        "meetup" to mapOf("title" to "I can't send the item", "text" to "Agree with the buyer to meet"),
        "nameAndNumberHeader" to mapOf("title" to "Name and phone number", "text" to "The carrier sends you its messages"),
        "addressHeader" to mapOf("title" to "Sent from"),
        "address" to itemData.sellerDetails[item.ownerId],
        "saveAddressCheckBox" to mapOf("saveAddress" to text("Remember my details")),
        "termsOfService" to mapOf("textWithLinks" to mapOf("text" to "Shipping follows the <terms>terms</terms>", "links" to listOf(mapOf("title" to "terms", "link" to "https://www.example.com/terms")))),
        "navigation" to mapOf("proceed" to text("Continue"), "proceedChanged" to text("Save the new size"), "back" to text("Back")),
        "providers" to mapOf(
            "title" to "Shipping",
            "subText" to "The item is insured on its way",
            "collapsedText" to "Sent with",
            "options" to itemData.shippingProviders.map { (product, p) -> mapOf("name" to p.first, "title" to p.first, "text" to "Buyer pays NOK ${p.second}", "product" to product, "provider" to product) },
            "actions" to mapOf("change" to text("Change")),
        ),
        "sellingOptions" to mapOf("selling" to "How buyers buy", "buyNow" to mapOf("title" to "Buy now and offers", "text" to "Buyers may buy at your price or make an offer"), "bid" to mapOf("title" to "Offers only")),
        "selected" to (item.shipping ?: emptyMap()),
    )

    private val loginRequired get() = GwStandInServer.json("""{"error":"login required"}""", 401)

    @Suppress("UNCHECKED_CAST")
    fun register(server: GwStandInServer) = with(server) {
        route(SERVICE, "POST", "/items") { call ->
            val userId = call.userId ?: return@route loginRequired
            val body = JsonUtils.readValue(call.body.ifBlank { "{}" }, Map::class.java) as Map<String, Any?>
            val item = RecommerceItemData.Item(itemData.nextId.getAndIncrement(), userId, body["adType"] as? String ?: "RECOMMERCE")
            itemData.items[item.id] = item
            json(answer(item), 201)
        }
        route(SERVICE, "GET", "/items/(\\d+)") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            json(answer(item))
        }
        // The eID precheck before shipping: the item's owner has to verify unless the user profile says they have.
        route(SERVICE, "GET", "/items/(\\d+)/eid-verification") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            json(mapOf("decision" to (item.ownerId !in AdInputEndpoints.adInputData.verifiedUsers)))
        }
        // A partial update applies the fields it carries, only to the item's current version.
        route(SERVICE, "PATCH", "/items/(\\d+)") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            synchronized(item) {
                if (call.request.headers["If-Match"] != item.eTag) {
                    return@route GwStandInServer.json("""{"error":"the item has changed"}""", 412)
                }
                val body = JsonUtils.readValue(call.body, Map::class.java) as Map<String, Any?>
                val data = body["data"] as? Map<String, Any?> ?: return@route GwStandInServer.json("""{"error":"no data"}""", 400)
                if ("title" in data) item.title = data["title"] as String?
                if ("description" in data) item.description = data["description"] as String?
                if ("price" in data) item.price = ((data["price"] as? Map<String, Any?>)?.get("amount") as Number?)?.toInt()
                if ("images" in data) item.images = data["images"] as List<Map<String, Any?>>
                if ("category" in data) item.category = (data["category"] as Number?)?.toInt()
                // Any other field is one of the category's attributes; null clears it.
                val attributes = data - setOf("title", "description", "price", "images", "category")
                item.attributes = item.attributes.filterKeys { it !in attributes } +
                    attributes.mapNotNull { (name, value) -> (value as Number?)?.let { name to it.toInt() } }
                item.version++
            }
            json(answer(item))
        }
        // The title and description the item has so far are what the flow is offered to start from.
        route(SERVICE, "GET", "/items/(\\d+)/predictions/title-and-description") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            json(mapOf("id" to "td-${item.id}-${item.version}", "prediction" to mapOf("title" to item.title, "description" to item.description)))
        }
        // A price from the listings that share a word of the item's title.
        route(SERVICE, "GET", "/items/(\\d+)/predictions/price") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            val titleWords = words(item.title)
            val similar = itemData.listings.filter { listing -> words(listing.title).any { it in titleWords } }
            val prices = similar.map { it.price }.sorted()
            val price = if (prices.isEmpty()) {
                null
            } else {
                mapOf(
                    "minimum" to prices.first(),
                    "average" to prices.sum() / prices.size,
                    "maximum" to prices.last(),
                    "median" to prices[prices.size / 2],
                )
            }
            json(
                mapOf(
                    "id" to "price-${item.id}-${item.version}",
                    "prediction" to mapOf(
                        "price" to price,
                        "similarItems" to similar.map { mapOf("id" to it.id, "imageUris" to listOf(it.imageUri), "label" to it.title, "price" to it.price) },
                    ),
                    "problem" to if (price == null) mapOf("type" to "NO_SIMILAR_ITEMS", "message" to "No similar listings for this title") else null,
                ),
            )
        }
        // The categories of the similar listings, the most frequent first.
        route(SERVICE, "GET", "/items/(\\d+)/predictions/category") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            val ranked = similarListings(item).groupingBy { it.category }.eachCount().entries.sortedByDescending { it.value }
            json(mapOf("id" to "category-${item.id}-${item.version}", "prediction" to mapOf("categories" to ranked.take(3).mapNotNull { category(it.key) })))
        }
        route(SERVICE, "GET", "/items/(\\d+)/attributes") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            val category = item.category?.let { itemData.categories[it] } ?: return@route GwStandInServer.json("""{"error":"the item has no category"}""", 400)
            val attributes = category.attributes.map { attribute ->
                mapOf("name" to attribute.name, "label" to attribute.label, "type" to "SELECT", "options" to attribute.options.map { (id, label) -> mapOf("id" to id, "label" to label) })
            }
            json(mapOf("category" to category(category.id), "attributes" to attributes))
        }
        // The packages the user's item can be published with (APPS-ADINPUT); an upsale offers the paid ones alone.
        route("APPS-ADINPUT", "GET", "/product/(\\w+)/(\\d+)/productcontext") { call ->
            val userId = call.userId ?: return@route loginRequired
            val item = itemData.items[call.groups[1].toLong()]?.takeIf { it.ownerId == userId } ?: throw NoSuchElementException()
            val offered = itemData.publishPackages.filter { call.query("upsale") != "true" || it.price > 0 }
            val choices = offered.map { pp ->
                mapOf(
                    "title" to pp.name, "productName" to pp.name, "name" to pp.name, "price" to pp.price, "supportType" to pp.type,
                    "specificationUrn" to "urn:product:package:${pp.name.lowercase()}:${item.id}",
                    "upsaleProducts" to emptyList<Any>(), "upsaleOfOptions" to emptyList<Any>(),
                    "recommendedInfo" to pp.recommended?.let { mapOf("text" to it) },
                    "mainSellingPoint" to mapOf("text" to pp.sellingPoint),
                    "productsInfo" to itemData.packageProducts.mapIndexed { i, heading -> mapOf("heading" to heading, "enabled" to (i < pp.includes)) },
                )
            }
            json(mapOf("adId" to item.id, "hasProducts" to offered.any { it.price > 0 }, "publishChoices" to choices))
        }
        route(SERVICE, "GET", "/items/(\\d+)/shipping") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            json(shippingPage(item))
        }
        // The seller's choice: meeting up, or a size and providers that the page offers (400 otherwise).
        route(SERVICE, "POST", "/items/(\\d+)/shipping") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            val body = JsonUtils.readValue(call.body, Map::class.java) as Map<String, Any?>
            val meetup = body["meetup"] == true
            val size = body["size"] as String?
            val providers = body["providers"] as? List<String> ?: emptyList()
            if (!meetup && (size !in itemData.packageSizes || providers.isEmpty() || !itemData.shippingProviders.keys.containsAll(providers))) {
                return@route GwStandInServer.json("""{"error":"pick a package size and its providers"}""", 400)
            }
            item.shipping = mapOf("meetup" to meetup, "size" to size.takeUnless { meetup }, "providers" to providers.takeUnless { meetup }.orEmpty(), "buyNow" to (body["buyNow"] == true))
            if (body["rememberAddress"] == true) {
                itemData.sellerDetails[item.ownerId] = listOf("name", "phoneNumber", "address", "postalCode").associateWith { body[it] as String? } +
                    ("city" to itemData.sellerDetails[item.ownerId]?.get("city"))
            }
            json(shippingPage(item))
        }
        // Each attribute's value most common among the similar listings of the item's category.
        route(SERVICE, "GET", "/items/(\\d+)/predictions/attributes") { call ->
            val item = ownItem(call) ?: return@route loginRequired
            val category = item.category?.let { itemData.categories[it] }
            val listings = similarListings(item).filter { it.category == item.category }
            val predicted = category?.attributes.orEmpty().mapNotNull { attribute ->
                val valueId = listings.mapNotNull { it.attributes[attribute.name] }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
                valueId?.let { mapOf("attributeName" to attribute.name, "valueId" to it, "valueLabel" to attribute.options[it]) }
            }
            json(mapOf("id" to "attributes-${item.id}-${item.version}", "prediction" to mapOf("attributes" to predicted)))
        }
    }
}
