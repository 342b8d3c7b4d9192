/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the vehicle ad input's product packages.
 * APPS-ADINPUT answers the packages a vehicle ad of the user can be published with (also as its publish choices) (its price, what it includes and
 * leaves out, the products that can be bought with it; an ad that is already out is offered the paid ones alone), and
 * takes the order of a package with its products: a free order is completed and publishes the ad, any other waits
 * for payment as an unpaid order of AdInputEndpoints (the payment stand-in never takes money); and the confirmation of
 * a vehicle ad's order (the ad, whether it is out or waits for payment, the order's lines and total), and the
 * user-ad upsale action of a vehicle ad that is out (its management page's button to those packages).
 * APPS-ADINPUT also answers the vehicle ad editor (the ad types of neither real estate nor recommerce): the form of a vehicle ad type with the values a vehicle ad of the user
 * holds (a new ad, -1: the form alone; its pictures, multi_image, are the paths ImageUploadEndpoints gave their
 * uploads), the violations of those values (a fuel must be chosen) and the values it locks (the registration number);
 * it keeps the values the editor saves (a new ad's first save adds it to the user's vehicle ads) and counts the ad's
 * revision up with each save; and it keeps the feedback given on the editor's form.
 * TJM-APPS-API answers the guided listing's consent for a vehicle ad of the user (its consent and terms screens; the
 * consent asks for BankID, whose page redirects back to the consent path, with an errorCode when the signing failed,
 * which the consent then tells of) and keeps the consent that the redirect's path posts.
 */
package no.fenrivex.standin

import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import no.fenrivex.json.JsonUtils

object MobilityAdInputEndpoints {
    class Upsell(val title: String, val description: String, val urn: String, val price: Int)

    class Package(
        val name: String,
        val mainSellingPoint: String,
        val urn: String,
        val price: Int,
        val recommendedInfo: String?,
        val included: List<String>,
        val excluded: List<String>,
        val upsells: List<Upsell>,
    )

    private val upsells = listOf(
        Upsell("Top of the list", "Your ad is lifted to the top every third day", "urn:product:upsale:bump", 290),
        Upsell("Highlight", "Your ad gets a coloured frame in the results", "urn:product:upsale:highlight", 190),
    )

    /** What every vehicle package may include, in the order they are shown. */
    private val features = listOf("Ad for 30 days", "Up to 40 pictures", "Shown on the front page", "Sale guide and contract")

    val packages = listOf(
        Package("Basic", "A plain ad", "urn:product:package:basic", 0, null, features.take(2), features.drop(2), emptyList()),
        Package("Standard", "Seen by more buyers", "urn:product:package:standard", 990, "Most chosen", features.take(3), features.drop(3), upsells),
        Package("Premium", "Seen by the most buyers", "urn:product:package:premium", 1990, null, features, emptyList(), upsells),
    )

    private val nextOrderId = AtomicLong(8001)

    /** An order of a vehicle ad: its lines (the package, then the products bought with it) and its total. */
    class Ordered(val adId: Long, val lines: List<String>, val total: Int)

    /** The orders of the user's vehicle ads, by order id. */
    val ordered = ConcurrentHashMap<Long, Ordered>()

    /** The user's vehicle ad that the package tests and tries publish. */
    const val VEHICLE_AD_ID = 9101L

    /** The user's vehicle ads waiting for their package, by id. */
    val vehicleAds = ConcurrentHashMap<Long, AdInputData.UserAd>()

    /** The vehicle ads whose owner has given the guided listing's consent with BankID. */
    val consented: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /** The values of the user's vehicle ads, as the ad editor saved them, by ad id. */
    val editorValues = ConcurrentHashMap<Long, MutableMap<String, Any?>>()

    /** The feedback given on the editor's form, each with its form's id ("containerId"). */
    val editorFeedback = java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>()

    private val revisions = ConcurrentHashMap<Long, Long>()
    private val nextAdId = AtomicLong(9150)

    fun reset() {
        consented.clear()
        editorValues.clear()
        editorFeedback.clear()
        revisions.clear()
        editorValues[VEHICLE_AD_ID] = mutableMapOf("registration_number" to "AB12345", "fuel" to "diesel", "equipment" to listOf("tow_hitch"), "service_history" to "no")
        ordered.clear()
        vehicleAds.clear()
        vehicleAds[VEHICLE_AD_ID] =
            AdInputData.UserAd(VEHICLE_AD_ID, GwStandInServer.TEST_USER_ID, "Volvo V70 2.4", "AB12345", adType = "CAR_USED", vertical = "MOBILITY", status = "DRAFT")
        AdInputEndpoints.adInputData.orders.values.removeIf { it.adId == VEHICLE_AD_ID }
    }

    private fun vehicleAd(call: GwStandInServer.Call, adId: Long): AdInputData.UserAd? =
        vehicleAds[adId]?.takeIf { it.ownerId == call.userId && it.vertical == "MOBILITY" }

    private fun section(heading: String, enabled: Boolean) = mapOf(
        "heading" to heading,
        "enabled" to enabled,
        "supportText" to if (enabled) null else "Not included",
        "paragraphs" to listOf(mapOf("heading" to heading, "body" to "$heading for your vehicle ad.")),
    )


    private fun widget(id: String, type: String, label: String?, vararg more: Pair<String, Any?>) = mapOf("id" to id, "type" to type, "label" to label) + more

    private fun items(vararg items: Pair<String, String>) = "items" to items.map { (value, label) -> mapOf("value" to value, "label" to label) }

    /** The vehicle editor's form, in its sections, for an ad with [values]. */
    private fun form(values: Map<String, Any?>) = listOf(
        listOf(
            widget("vehicle_title", "SECTION_TITLE", "About the vehicle"),
            widget("registration_text", "STATIC_TEXT", values["registration_number"]?.let { "Registration number $it" }, "subType" to "string"),
            // The ad's pictures: their value (multi_image) holds the uploaded images' paths.
            widget("multi_image", "IMAGES", "Pictures"),
            widget("fuel", "RADIO_GROUP", "Fuel", items("petrol" to "Petrol", "diesel" to "Diesel", "electric" to "Electric")),
            widget("fast_charging", "SWITCH", "Supports fast charging", "checkedValue" to "yes", "uncheckedValue" to "no", "exclDependencies" to mapOf("fuel" to listOf("electric"))),
        ),
        listOf(
            widget("equipment_title", "SECTION_TITLE", "Equipment"),
            widget("equipment", "EQUIPMENT", "Equipment", items("tow_hitch" to "Tow hitch", "roof_rails" to "Roof rails", "heated_seats" to "Heated seats")),
            widget("service_history", "SWITCH", "Complete service history", "checkedValue" to "yes", "uncheckedValue" to "no"),
        ),
        listOf(
            widget("service_attention", "ATTENTION", null, "description" to "Vehicles with a complete service history sell faster."),
            widget(
                "editor_feedback", "FEEDBACK", null,
                "entry" to mapOf("title" to "How was it to write your ad?", "action-text" to "Give feedback"),
                "feedback" to mapOf(
                    "id" to "vehicle-editor", "path" to "mobility-editor", "title" to "How was it to write your ad?",
                    "options" to listOf(mapOf("type" to "positive", "label" to "Good"), mapOf("type" to "negative", "label" to "Not good")),
                ),
            ),
        ),
    )

    /** The editor's answer for the ad [adId] with [values]: its revision, state, locked values and violations. */
    private fun editorAnswer(adId: Long, values: Map<String, Any?>, withForm: Boolean): String {
        // A new ad's form breaks no rule until the ad is saved.
        val violations = if (adId != -1L && values["fuel"] == null) mapOf("fuel" to mapOf("violations" to listOf(mapOf("message" to "Choose the fuel")))) else emptyMap()
        val answer = mapOf(
            "adId" to adId,
            "adRevision" to (revisions[adId] ?: 0L),
            "notPublished" to (vehicleAds[adId]?.status ?: "DRAFT").equals("DRAFT"),
            "redirect" to null,
            "lockedFields" to listOfNotNull("registration_number".takeIf { values["registration_number"] != null }),
            "metadata" to violations,
            "problemCount" to violations.size,
            "values" to values,
        )
        return JsonUtils.toJson(if (withForm) answer + ("sections" to form(values)) else answer) ?: "null"
    }

    fun register(server: GwStandInServer) = with(server) {
        reset()
        route("APPS-ADINPUT", "GET", "/editor/((?!REALESTATE|RECOMMERCE)\\w+)/(-?\\d+)") { call ->
            val adId = call.groups[1].toLong()
            if (adId == -1L) return@route json(editorAnswer(-1, emptyMap(), withForm = true))
            vehicleAd(call, adId) ?: return@route json("""{"error":"not found"}""", 404)
            json(editorAnswer(adId, editorValues[adId].orEmpty(), withForm = true))
        }
        route("APPS-ADINPUT", "POST", "/feedback/([\\w-]+)") { call ->
            @Suppress("UNCHECKED_CAST")
            val feedback = JsonUtils.readValue(call.body.ifBlank { "{}" }, Map::class.java) as Map<String, Any?>
            editorFeedback += feedback + ("containerId" to call.groups[0])
            json("{}")
        }
        route("APPS-ADINPUT", "PUT", "/editor/((?!REALESTATE|RECOMMERCE)\\w+)/(-?\\d+)") { call ->
            @Suppress("UNCHECKED_CAST")
            val values = (JsonUtils.readValue(call.body.ifBlank { "{}" }, Map::class.java) as Map<String, Any?>).filterValues { it != null }
            val adId = call.groups[1].toLong().takeIf { it != -1L } ?: run {
                val owner = call.userId ?: return@route json("""{"error":"sign in"}""", 401)
                nextAdId.getAndIncrement().also { id ->
                    vehicleAds[id] = AdInputData.UserAd(id, owner, "New vehicle", values["registration_number"]?.toString().orEmpty(), adType = call.groups[0], vertical = "MOBILITY", status = "DRAFT")
                }
            }
            vehicleAd(call, adId) ?: return@route json("""{"error":"not found"}""", 404)
            editorValues[adId] = values.toMutableMap()
            revisions.merge(adId, 1L, Long::plus)
            json(editorAnswer(adId, values, withForm = false))
        }
        route("APPS-ADINPUT", "GET", "/product/(\\w+)/(\\d+)/packages") { call ->
            val ad = vehicleAd(call, call.groups[1].toLong()) ?: return@route json("""{"error":"not found"}""", 404)
            val upsale = call.query("upsale") == "true" || ad.status != "DRAFT"
            val offered = packages.filter { !upsale || it.price > 0 }
            json(
                JsonUtils.toJson(
                    mapOf(
                        "packages" to offered.map { pp ->
                            mapOf(
                                "name" to pp.name,
                                "mainSellingPoint" to pp.mainSellingPoint,
                                "specificationUrn" to pp.urn,
                                "recommendedInfo" to pp.recommendedInfo,
                                "price" to pp.price,
                                "sections" to pp.included.map { section(it, true) } + pp.excluded.map { section(it, false) },
                                "upsellOptions" to pp.upsells.map { mapOf("title" to it.title, "description" to it.description, "specificationUrn" to it.urn, "price" to it.price) },
                            )
                        },
                    ),
                ) ?: "null",
            )
        }
        // The packages as publish choices of a vehicle ad (its management page's base product page: the paid ones for an
        // upsale), with the products each offers on top.
        route("APPS-ADINPUT", "GET", "/product/(\\w+)/(\\d+)/productcontext") { call ->
            val ad = vehicleAd(call, call.groups[1].toLong()) ?: throw NoSuchElementException()
            val offered = packages.filter { call.query("upsale") != "true" || it.price > 0 }
            val choices = offered.map { pp ->
                mapOf(
                    "title" to pp.name, "name" to pp.name, "price" to pp.price, "specificationUrn" to pp.urn, "upsaleProducts" to emptyList<Any>(),
                    "upsaleOfOptions" to pp.upsells.map { mapOf("specificationUrn" to it.urn, "heading" to it.title, "description" to it.description, "price" to it.price) },
                )
            }
            json(JsonUtils.toJson(mapOf("adId" to ad.id, "hasProducts" to offered.any { it.price > 0 }, "publishChoices" to choices)) ?: "null")
        }
        // A vehicle ad that is out is offered more (the paid packages); a draft or any other ad is left to the next part.
        route("APPS-ADINPUT", "GET", "/userad/(\\d+)") { call ->
            val ad = vehicleAd(call, call.groups[0].toLong())?.takeIf { it.status != "DRAFT" } ?: throw NoSuchElementException()
            json(JsonUtils.toJson(mapOf("status" to null, "upsale" to mapOf("label" to "Buy more", "info" to "Packages that show ${ad.title} to more buyers"))) ?: "null")
        }
        route("APPS-ADINPUT", "POST", "/order/choices/(\\d+)") { call ->
            // An ad that is no vehicle ad of the user's is left to the next part (RecommerceStatisticsEndpoints).
            val ad = vehicleAd(call, call.groups[0].toLong()) ?: throw NoSuchElementException()
            val choices = call.body.split('&').firstOrNull { it.startsWith("choices=") }
                ?.let { URLDecoder.decode(it.removePrefix("choices="), "UTF-8") }.orEmpty().split(',').filter { it.isNotBlank() }
            val pp = packages.firstOrNull { it.urn == choices.firstOrNull() }
                ?: return@route json("""{"error":"the first choice must be a package"}""", 400)
            val bought = choices.drop(1).map { urn -> pp.upsells.firstOrNull { it.urn == urn } ?: return@route json("""{"error":"$urn is not offered with ${pp.name}"}""", 400) }
            val orderId = nextOrderId.getAndIncrement()
            val completed = pp.price + bought.sumOf { it.price } == 0
            if (completed) ad.status = "ACTIVE" else AdInputEndpoints.adInputData.orders[orderId] =
                AdInputData.Order(orderId, ad.id, lines = listOf(pp.name) + bought.map { it.title }, total = pp.price + bought.sumOf { it.price })
            ordered[orderId] = Ordered(ad.id, listOf(pp.name) + bought.map { it.title }, pp.price + bought.sumOf { it.price })
            json(JsonUtils.toJson(mapOf("order-id" to orderId, "is-completed" to completed)) ?: "null")
        }
        route("APPS-ADINPUT", "GET", "/order/confirmation/(\\d+)/(\\d+)") { call ->
            // An ad that is no vehicle ad of the user's is left to the next part (RecommerceAdInputEndpoints).
            val ad = vehicleAd(call, call.groups[0].toLong()) ?: throw NoSuchElementException()
            val order = ordered[call.groups[1].toLong()]?.takeIf { it.adId == ad.id } ?: return@route json("""{"error":"no such order"}""", 404)
            val summary = mapOf("title" to "Your order", "order-lines" to order.lines, "price-label" to "Total", "price-value" to "${order.total} kr")
            val body = if (ad.status == "ACTIVE") "Your ad is published." else "Your ad is published once the order is paid."
            json(JsonUtils.toJson(mapOf("title" to ad.title, "body" to body, "summary" to summary)) ?: "null")
        }
        route("TJM-APPS-API", "GET", "/api/ad-input-page2/model") { call ->
            val ad = vehicleAd(call, call.query("adId")?.toLongOrNull() ?: -1) ?: return@route json("""{"error":"not found"}""", 404)
            fun paragraph(header: String, body: String) = mapOf("header" to mapOf("text" to header, "type" to "H3"), "body" to mapOf("text" to body))
            val failed = call.query("errorCode")?.let { paragraph("The BankID signing failed", "The signing stopped ($it). Please try again.") }
            val consent = mapOf(
                "id" to "consent",
                "tracking" to mapOf("@type" to "View", "object" to mapOf("@id" to "smidig-consent")),
                "sections" to listOf(
                    mapOf(
                        "component" to "section",
                        "paragraphs" to listOfNotNull(failed, paragraph("Sell your ${ad.title} with the sale guide", "Confirm with BankID that the vehicle is yours and that you agree to the sale guide's terms.")),
                        "items" to listOf(
                            mapOf("component" to "button", "text" to "Read the terms", "type" to "Link", "url" to "terms"),
                            mapOf("component" to "button", "text" to "Confirm with BankID", "type" to "Primary", "externalUrl" to "https://127.0.0.1/bankid/sign?adId=${ad.id}&redirect=/smidig/bankid/complete"),
                        ),
                    ),
                ),
            )
            val terms = mapOf(
                "id" to "terms",
                "sections" to listOf(
                    mapOf(
                        "component" to "section",
                        "paragraphs" to listOf(paragraph("The sale guide's terms", "The buyer pays through the sale guide; the money is paid out to you once the buyer has the vehicle.")),
                        "items" to listOf(mapOf("component" to "button", "text" to "Back to the consent", "type" to "Secondary", "url" to "consent")),
                    ),
                ),
            )
            json(JsonUtils.toJson(mapOf("screens" to listOf(consent, terms), "overrideUrlPaths" to listOf("/smidig/bankid/"))) ?: "null")
        }
        route("TJM-APPS-API", "POST", "/smidig/bankid/complete") { call ->
            val ad = vehicleAd(call, call.query("adId")?.toLongOrNull() ?: -1) ?: return@route json("""{"error":"not found"}""", 404)
            consented += ad.id
            json("{}")
        }
    }
}
