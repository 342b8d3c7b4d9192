/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the real-estate client's
 * endpoints (com.oblera.nmp.realestate_client). The ad view (NAM2, adview/{adId}) answers the
 * real-estate ads that RealEstateEndpoints.ads holds, with the ad's type in "adViewType"; the side
 * lookups (company profile, breadcrumbs, realtor profile, neighbourhood profile, floor plan, finance
 * links) answer for those ads and 404 for any other; a new-construction ad's details (NEW-CONSTRUCTION, ad-detail/{adId}) give a
 * project's directions and units (the unit ads whose "projectId" is the project), or a unit's with its project's. The ad view gives the ad's position, address, images,
 * viewings, rent and key facts; the neighbourhood profile (NABOLAGSPROFIL pois) the points of interest the gateway holds around the ad,
 * each with its distance from the home as the crow flies and the walking and driving times that follow from it, and
 * (user-poi-routes) the same for the signed-in user's own places.
 * The front page (REALESTATE-FRONTPAGE, realestate-frontpage/{sale|letting}/...) answers from the
 * listings it holds: each tab's markets, tools and tips, and its lists a page at a time (offset,
 * limit): the signed-in user's favourites (from FavoritesEndpoints' folders), the new ads of the
 * user's saved searches, the ads the user has viewed (an ad view adds to them), recommendations
 * (the market's listings the user has neither viewed nor favourited) and the most clicked ads.
 * A real-estate search (SEARCH_ID_REALESTATE_*) searches the listings of the search's ad type, inside the area
 * drawn on the map when it has one (polylocation: "lat,lon;lat,lon;..."); SearchEndpoints' search route narrows
 * them by the query, place and price.
 * The real-estate ad editor (APPS-ADINPUT editor/{adType}/{adId} of a real-estate ad type) answers the form of a home
 * with the values of the user's real-estate ad (a new ad, -1: the form alone) and keeps the values it saves (a new ad's
 * first save adds it to the user's ads of AdInputEndpoints). The user's real-estate ad is offered its packages
 * (APPS-ADINPUT productcontext; an upsale the paid ones) and orders one: a free one publishes the ad, any other waits
 * for payment as an unpaid order of AdInputEndpoints; a published ad's user-ad answer carries the "Buy more" action.
 */
package no.fenrivex.standin

import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

object RealEstateEndpoints {
    class Ad(
        val id: Long,
        val adViewType: String,
        val title: String,
        val floorPlans: List<String> = emptyList(),
        val latitude: Double? = null,
        val longitude: Double? = null,
        val streetAddress: String? = null,
        val postalCode: String? = null,
        val postalName: String? = null,
        val images: List<String> = emptyList(),
        val viewings: List<Map<String, String>> = emptyList(),
        /** The rent a month and the deposit, in kroner, and what the rent includes. */
        val rentPerMonth: Int? = null,
        val deposit: Int? = null,
        val rentIncludes: String? = null,
        /** The key facts: the type of home, the bedrooms and the furnishing. */
        val propertyType: String? = null,
        val bedrooms: Int? = null,
        val furnishing: String? = null,
        /** The fields of the ad's own type (a company's name, a wanted letting's areas, ...), written over the ones above. */
        val fields: Map<String, Any?> = emptyMap(),
    )

    /** A point of interest (or one of a user's own places): its type (the app's PoiType by index), group and position. */
    class Poi(val id: String, val name: String, val poiTypeId: Int?, val group: String?, val latitude: Double, val longitude: Double)

    /** The points of interest around each ad, by ad id; tests and tries change them. */
    val pois = ConcurrentHashMap<Long, List<Poi>>()

    /** The signed-in user's own places (home of a friend, work, ...); tests and tries change them. */
    val userPlaces = java.util.concurrent.CopyOnWriteArrayList<Poi>()

    /** The real-estate ads the gateway holds, by id; tests and tries change it. */
    val ads = ConcurrentHashMap<Long, Ad>()

    const val LETTING_AD_ID = 3000001L
    const val PLOT_AD_ID = 3000002L
    const val LEISURE_PLOT_AD_ID = 3000003L
    const val LETTING_WANTED_AD_ID = 3000004L
    const val COMPANY_FOR_SALE_AD_ID = 3000005L
    const val HOME_AD_ID = 3000006L
    const val NEW_CONSTRUCTION_AD_ID = 3000007L

    init {
        listOf(
            Ad(LETTING_AD_ID, "realestate-letting", "Bright flat by the park", listOf("/floorplans/3000001-1.png"),
                latitude = 59.92, longitude = 10.72, streetAddress = "Parkveien 9", postalCode = "0350", postalName = "Oslo",
                images = listOf("https://images.example/3000001-1.jpg", "https://images.example/3000001-2.jpg"),
                viewings = listOf(mapOf("date" to "2026-12-28", "from" to "17:00", "to" to "18:00")),
                rentPerMonth = 15000, deposit = 45000, rentIncludes = "Heating and internet", propertyType = "Flat", bedrooms = 2, furnishing = "Furnished"),
            Ad(PLOT_AD_ID, "realestate-plot", "Plot with a sea view"),
            Ad(LEISURE_PLOT_AD_ID, "realestate-leisure-plot", "Cabin plot by the lake", streetAddress = "Fjellstien 5", postalCode = "3560", postalName = "Hemsedal",
                propertyType = "Leisure plot", fields = mapOf("price" to mapOf("suggestion" to 950000))),
            Ad(LETTING_WANTED_AD_ID, "realestate-letting-wanted", "Couple looks for a flat", fields = mapOf(
                "propertyType" to listOf("Flat", "Terraced house"), "regions" to listOf(mapOf("area" to "Oslo", "subArea" to listOf("Frogner", "Majorstuen"))),
                "rentalDetails" to mapOf("maxPrice" to 14000, "rentFrom" to "2027-02-01"), "propertyDetails" to mapOf("furnishing" to "Unfurnished", "numRenters" to 2))),
            Ad(COMPANY_FOR_SALE_AD_ID, "company-for-sale", "Bakery in the city centre", streetAddress = "Torget 1", postalCode = "7013", postalName = "Trondheim", fields = mapOf(
                "price" to 2500000, "companyName" to "Torget Bakeri AS", "organisationNumber" to "912345678", "category" to listOf("Bakery", "Cafe"))),
            Ad(HOME_AD_ID, "realestate-home", "Flat with a balcony", latitude = 59.93, longitude = 10.75, streetAddress = "Parkveien 1", postalCode = "0350", postalName = "Oslo",
                images = listOf("https://images.example/3000006-1.jpg"), propertyType = "Flat", bedrooms = 2,
                fields = mapOf("price" to mapOf("suggestion" to 4500000, "total" to 4620000, "salesCostSum" to 120000), "sharedCost" to mapOf("amount" to 3500), "usableArea" to 62)),
            Ad(NEW_CONSTRUCTION_AD_ID, "realestate-development-project", "Harbour Park, stage 2", latitude = 59.91, longitude = 10.73,
                streetAddress = "Havnegata 3", postalCode = "0150", postalName = "Oslo",
                viewings = listOf(mapOf("date" to "2027-01-09", "from" to "12:00", "to" to "13:00")),
                fields = mapOf("advertiserRef" to "HP-2", "directionDescription" to "Follow the harbour walk to the end of the pier",
                    "viewingRegistrationUrl" to "https://www.example.com/harbour-park/viewings")),
            Ad(3000008L, "realestate-development-project-unit", "Flat A101", fields = mapOf("projectId" to NEW_CONSTRUCTION_AD_ID, "bedrooms" to 2, "primarySize" to 54, "totalPrice" to 5200000)),
            Ad(3000009L, "realestate-development-project-unit", "Flat B204", fields = mapOf("projectId" to NEW_CONSTRUCTION_AD_ID, "bedrooms" to 3, "primarySize" to 78, "totalPrice" to 7400000)),
        ).forEach { ads[it.id] = it }
        pois[LETTING_AD_ID] = listOf(
            Poi("bus-1", "Parkveien stop", 0, "TRAVEL", 59.921, 10.721),
            Poi("school-1", "Park School", 3, "SCHOOL", 59.925, 10.715),
            Poi("shop-1", "Corner grocery", 5, "SHOPPING", 59.918, 10.724),
        )
    }

    /** The distance in metres between two positions as the crow flies. */
    private fun metres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Int {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2).let { it * it }
        return (2 * 6_371_000 * Math.asin(Math.sqrt(a))).toInt()
    }

    /** A point of interest as the neighbourhood profile sends it, with the ways of travel to it from the ad's home. */
    private fun poiJson(ad: Ad, poi: Poi): Map<String, Any?> {
        val lat = ad.latitude ?: 0.0
        val lon = ad.longitude ?: 0.0
        val distance = metres(lat, lon, poi.latitude, poi.longitude)
        val path = listOf(listOf(lat, lon), listOf(poi.latitude, poi.longitude))
        // Walking at 80 m and driving at 500 m a minute, at least a minute either way.
        fun mode(metresPerMinute: Int) = mapOf("duration" to maxOf(1, distance / metresPerMinute), "distance" to distance, "path" to path)
        return mapOf(
            "id" to poi.id, "name" to poi.name, "poiTypeId" to poi.poiTypeId, "group" to poi.group,
            "location" to listOf(poi.latitude, poi.longitude), "preferredDistanceType" to "WALK",
            "travel" to mapOf("walk" to mode(80), "drive" to mode(500), "air" to mapOf("duration" to 0, "distance" to distance, "path" to path)),
        )
    }

    class Listing(
        val id: Long,
        val market: String,
        val adType: String,
        val title: String,
        val streetAddress: String,
        val location: String,
        val price: String,
        val bedrooms: Int?,
        val size: String,
        val clicks: Long,
        val favorites: Long,
        val inSavedSearch: Boolean = false,
        val viewings: List<Map<String, String>> = emptyList(),
        val viewingLink: String? = null,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
    )

    /** The front page's listings, by id; tests and tries change them. */
    val listings = ConcurrentHashMap<Long, Listing>()

    /** The ads the signed-in user has viewed, the last first. */
    val viewed = java.util.concurrent.CopyOnWriteArrayList<Long>()

    init {
        listOf(
            Listing(3100001, "sale", "realestate-homes", "Flat with a balcony", "Parkveien 1", "Oslo", "4 500 000 kr", 2, "62 m²", clicks = 900, favorites = 40,
                inSavedSearch = true, latitude = 59.925, longitude = 10.715, viewings = listOf(mapOf("from" to "2026-12-20T12:00:00Z", "to" to "2026-12-20T13:00:00Z")), viewingLink = "https://viewings.example/3100001"),
            Listing(3100002, "sale", "realestate-homes", "Detached house with a garden", "Skogveien 7", "Bergen", "7 900 000 kr", 4, "160 m²", clicks = 1500, favorites = 75, latitude = 60.37, longitude = 5.35),
            Listing(3100003, "sale", "realestate-leisure-sale", "Cabin by the lake", "Fjellstien 3", "Hemsedal", "2 950 000 kr", 3, "80 m²", clicks = 300, favorites = 12, latitude = 60.79, longitude = 8.5),
            Listing(3100004, "letting", "realestate-letting", "Bright flat by the park", "Parkveien 9", "Oslo", "15 000 kr/month", 2, "55 m²", clicks = 700, favorites = 30, inSavedSearch = true, latitude = 59.92, longitude = 10.72),
            Listing(3100005, "letting", "realestate-letting", "Room in a shared flat", "Storgata 12", "Trondheim", "6 500 kr/month", 1, "14 m²", clicks = 250, favorites = 8, latitude = 63.43, longitude = 10.39),
        ).forEach { listings[it.id] = it }
    }

    /** The listings that the real-estate search [searchKey] finds, or null for another search. */
    fun searchListings(searchKey: String, params: Map<String, List<String>>): List<FrontPageData.Listing>? {
        if (!searchKey.startsWith("SEARCH_ID_REALESTATE_")) return null
        val adType = when (searchKey) {
            "SEARCH_ID_REALESTATE_LETTINGS" -> "realestate-letting"
            "SEARCH_ID_REALESTATE_LEISURE_SALE" -> "realestate-leisure-sale"
            else -> "realestate-homes"
        }
        val area = params["polylocation"]?.firstOrNull()?.takeIf { it.isNotBlank() }?.split(";")?.map { corner ->
            corner.split(",").let { (lat, lon) -> lat.trim().toDouble() to lon.trim().toDouble() }
        }
        return listings.values.filter { it.adType == adType && (area == null || inside(it.latitude, it.longitude, area)) }.sortedBy { it.id }
            .map { FrontPageData.Listing(it.id, it.title, it.price.substringBefore("kr").filter(Char::isDigit).toIntOrNull(), it.location, ownerId = 0) }
    }

    /** Whether the point lies inside the area whose corners are given in order (a ray from it crosses the edges an odd number of times). */
    private fun inside(lat: Double, lon: Double, area: List<Pair<Double, Double>>): Boolean {
        var crossings = 0
        for (i in area.indices) {
            val (lat1, lon1) = area[i]
            val (lat2, lon2) = area[(i + 1) % area.size]
            if ((lat1 > lat) != (lat2 > lat) && lon < lon1 + (lat - lat1) * (lon2 - lon1) / (lat2 - lat1)) crossings++
        }
        return crossings % 2 == 1
    }

    private fun listingJson(l: Listing) = mapOf(
        "adId" to l.id, "adType" to l.adType, "image" to "https://images.example/${l.id}.jpg", "location" to l.location, "title" to l.title,
        "streetAddress" to l.streetAddress, "price" to l.price, "bedrooms" to l.bedrooms, "size" to l.size, "clicks" to l.clicks,
        "favorites" to l.favorites, "viewings" to l.viewings, "viewingLink" to l.viewingLink,
    )

    private fun favourites(): Set<Long> = FavoritesEndpoints.folders.flatMap { folder -> folder.items.map { it.itemId } }.toSet()

    /** The list [list] of the market [market] for the user [userId] (null: logged out), or null when it needs a signed-in user. */
    private fun frontpageList(market: String, list: String, userId: Long?): List<Listing>? {
        val inMarket = listings.values.filter { it.market == market }.sortedBy { it.id }
        val personal = list in setOf("favorites", "notifications", "history")
        if (personal && userId == null) return null
        return when (list) {
            "favorites" -> favourites().let { favs -> inMarket.filter { it.id in favs } }
            "notifications" -> inMarket.filter { it.inSavedSearch }
            "history" -> viewed.mapNotNull { id -> inMarket.firstOrNull { it.id == id } }
            "recommendations" -> favourites().let { favs -> inMarket.filter { it.id !in favs && it.id !in viewed } }
            "popular" -> inMarket.sortedByDescending { it.clicks }
            else -> throw NoSuchElementException()
        }
    }

    private fun frontpagePage(market: String): Map<String, Any?> = when (market) {
        "sale" -> mapOf(
            "subVerticals" to listOf(
                mapOf("title" to "Homes", "searchKey" to "SEARCH_ID_REALESTATE_HOMES"),
                mapOf("title" to "New homes", "searchKey" to "SEARCH_ID_REALESTATE_NEWBUILDINGS"),
                mapOf("title" to "Plots", "searchKey" to "SEARCH_ID_REALESTATE_PLOTS"),
                mapOf("title" to "Leisure homes", "searchKey" to "SEARCH_ID_REALESTATE_LEISURE_SALE"),
            ),
            "tools" to listOf(
                mapOf("type" to "DRAW_IN_MAP", "title" to "Draw on the map", "emoji" to "\u270F", "isNew" to true),
                mapOf("type" to "SOLD_MAP", "title" to "Sold homes", "emoji" to "\uD83D\uDCCD", "isExternal" to true),
                mapOf("type" to "ME_VALUE", "title" to "What is my home worth?", "emoji" to "\uD83C\uDFE0", "isExternal" to true),
                mapOf("type" to "MARKET", "title" to "The housing market", "emoji" to "\uD83D\uDCC8", "isExternal" to true),
            ),
            "tips" to listOf(mapOf("type" to "SELL", "title" to "Selling your home?", "description" to "Compare the listing packages.")),
        )
        "letting" -> mapOf(
            "subVerticals" to listOf(
                mapOf("title" to "Homes to rent", "searchKey" to "SEARCH_ID_REALESTATE_LETTINGS"),
                mapOf("title" to "Wanted", "searchKey" to "SEARCH_ID_REALESTATE_LETTINGS_WANTED"),
                mapOf("title" to "Holiday homes", "searchKey" to "SEARCH_ID_REALESTATE_LEISURE_LETTING"),
            ),
            "tips" to listOf(mapOf("type" to "QASA", "title" to "Renting safely", "description" to "Deposit and contract online.")),
            "startMonthFilter" to (0L..3L).map { java.time.YearMonth.now().plusMonths(it) }.map {
                mapOf("name" to "move_in_month", "value" to it.toString(), "month" to it.month.getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH), "year" to it.year.toString())
            },
        )
        else -> throw NoSuchElementException()
    }

    private fun ad(id: String?): Ad = id?.toLongOrNull()?.let { ads[it] } ?: throw NoSuchElementException()

    private fun write(value: Any): String = JsonUtils.getObjectMapper().writeValueAsString(value)

    /** The floor-plan feedback that users sent, oldest first. */
    data class FloorplanFeedback(val adId: Long, val rating: Int, val comment: String?, val question: String)
    val floorplanFeedback = java.util.concurrent.CopyOnWriteArrayList<FloorplanFeedback>()

    /** A new-construction ad's details: a project's directions, or a unit's with its project's (the unit's "projectId") as master. */
    private fun newConstructionDetail(ad: Ad): Map<String, Any?> = when {
        ad.adViewType.startsWith("realestate-development-project-unit") ->
            mapOf("type" to "unit", "master" to (ad.fields["projectId"] as? Long)?.let { ads[it] }?.let(::newConstructionDetail))
        ad.adViewType.startsWith("realestate-development") || ad.adViewType == "realestate-planned" ->
            mapOf(
                "type" to "project", "directionDescription" to ad.fields["directionDescription"],
                "units" to ads.values.filter { it.fields["projectId"] == ad.id }.sortedBy { it.id }.map { unit ->
                    mapOf("adId" to unit.id, "name" to unit.title, "bedrooms" to unit.fields["bedrooms"], "primarySize" to unit.fields["primarySize"],
                        "totalPrice" to unit.fields["totalPrice"], "isDisposed" to (unit.fields["isDisposed"] == true))
                },
            )
        else -> throw NoSuchElementException()
    }

    /** The values of the user's real-estate ads, as the ad editor saved them, by ad id. */
    val editorValues = java.util.concurrent.ConcurrentHashMap<Long, Map<String, Any?>>()
    private val nextEditorAdId = java.util.concurrent.atomic.AtomicLong(9450)

    private fun editorAnswer(adId: Long, values: Map<String, Any?>, withForm: Boolean): String {
        val form = listOf(
            listOf(
                mapOf("id" to "home_title", "type" to "SECTION_TITLE", "label" to "About the home"),
                mapOf(
                    "id" to "rooms", "type" to "RADIO_GROUP", "label" to "Rooms",
                    "items" to listOf("1" to "One room", "2" to "Two rooms", "3" to "Three rooms").map { (value, label) -> mapOf("value" to value, "label" to label) },
                ),
                mapOf("id" to "furnished", "type" to "SWITCH", "label" to "Furnished", "checkedValue" to "yes", "uncheckedValue" to "no"),
            ),
        )
        val answer = mapOf("adId" to adId, "adRevision" to 0, "notPublished" to true, "problemCount" to 0, "values" to values)
        return no.fenrivex.json.JsonUtils.toJson(if (withForm) answer + ("sections" to form) else answer) ?: "null"
    }

    private fun editorAd(call: GwStandInServer.Call, adId: Long) =
        AdInputEndpoints.adInputData.userAds[adId]?.takeIf { it.ownerId == call.userId && it.vertical == "REALESTATE" }

    private fun GwStandInServer.registerEditor() {
        route("APPS-ADINPUT", "GET", "/editor/(REALESTATE\\w*)/(-?\\d+)") { call ->
            val adId = call.groups[1].toLong()
            if (adId == -1L) return@route json(editorAnswer(-1, emptyMap(), withForm = true))
            editorAd(call, adId) ?: return@route json("""{"error":"not found"}""", 404)
            json(editorAnswer(adId, editorValues[adId].orEmpty(), withForm = true))
        }
        route("APPS-ADINPUT", "PUT", "/editor/(REALESTATE\\w*)/(-?\\d+)") { call ->
            @Suppress("UNCHECKED_CAST")
            val values = (no.fenrivex.json.JsonUtils.readValue(call.body.ifBlank { "{}" }, Map::class.java) as Map<String, Any?>).filterValues { it != null }
            val adId = call.groups[1].toLong().takeIf { it != -1L } ?: run {
                val owner = call.userId ?: return@route json("""{"error":"sign in"}""", 401)
                nextEditorAdId.getAndIncrement().also { id ->
                    AdInputEndpoints.adInputData.userAds[id] =
                        AdInputData.UserAd(id, owner, "New home", "", adType = call.groups[0], vertical = "REALESTATE", status = "DRAFT")
                }
            }
            editorAd(call, adId) ?: return@route json("""{"error":"not found"}""", 404)
            editorValues[adId] = values
            json(editorAnswer(adId, values, withForm = false))
        }
    }

    /** A package a real-estate ad is published with, and its price in kroner. */
    class PublishPackage(val name: String, val price: Int) {
        fun urn(adId: Long) = "urn:product:package:${name.lowercase()}:$adId"
    }

    /** The packages that the user's real-estate ads are offered. */
    val publishPackages = java.util.concurrent.CopyOnWriteArrayList(listOf(PublishPackage("Standard", 0), PublishPackage("Plus", 1490)))

    /** The orders of the real-estate ads' packages, by order id: the ad's id and the package. */
    val orders = ConcurrentHashMap<Long, Pair<Long, PublishPackage>>()
    private val nextOrderId = java.util.concurrent.atomic.AtomicLong(8501)

    /** The packages, their order and its confirmation, and the upsale action, of the user's real-estate ads alone. */
    private fun GwStandInServer.registerPublish() {
        route("APPS-ADINPUT", "GET", "/product/(\\w+)/(\\d+)/productcontext") { call ->
            val ad = editorAd(call, call.groups[1].toLong()) ?: throw NoSuchElementException()
            val offered = publishPackages.filter { call.query("upsale") != "true" || it.price > 0 }
            val choices = offered.map {
                mapOf("title" to it.name, "name" to it.name, "price" to it.price, "specificationUrn" to it.urn(ad.id), "upsaleProducts" to emptyList<Any>(), "upsaleOfOptions" to emptyList<Any>())
            }
            json(JsonUtils.toJson(mapOf("adId" to ad.id, "hasProducts" to offered.any { it.price > 0 }, "publishChoices" to choices)) ?: "null")
        }
        route("APPS-ADINPUT", "POST", "/order/choices/(\\d+)") { call ->
            val ad = editorAd(call, call.groups[0].toLong()) ?: throw NoSuchElementException()
            val choices = URLDecoder.decode(call.body.substringAfter("choices=", "").substringBefore('&'), "UTF-8")
            val pp = publishPackages.firstOrNull { it.urn(ad.id) == choices } ?: return@route json("""{"error":"choose one of the ad's packages"}""", 400)
            val orderId = nextOrderId.getAndIncrement()
            orders[orderId] = ad.id to pp
            if (pp.price == 0) ad.status = "ACTIVE" else AdInputEndpoints.adInputData.orders[orderId] = AdInputData.Order(orderId, ad.id, lines = listOf(pp.name), total = pp.price)
            json(JsonUtils.toJson(mapOf("order-id" to orderId, "is-completed" to (pp.price == 0))) ?: "null")
        }
        // A free order's confirmation; an unpaid one's is PaymentEndpoints'.
        route("APPS-ADINPUT", "GET", "/order/confirmation/(\\d+)/(\\d+)") { call ->
            val ad = editorAd(call, call.groups[0].toLong()) ?: throw NoSuchElementException()
            val pp = orders[call.groups[1].toLong()]?.takeIf { it.first == ad.id }?.second ?: throw NoSuchElementException()
            val summary = mapOf("title" to "Your order", "order-lines" to listOf(pp.name), "price-label" to "Total", "price-value" to "${pp.price} kr")
            json(JsonUtils.toJson(mapOf("title" to ad.title, "body" to "Your ad is published.", "summary" to summary)) ?: "null")
        }
        route("APPS-ADINPUT", "GET", "/userad/(\\d+)") { call ->
            val ad = editorAd(call, call.groups[0].toLong())?.takeIf { it.status == "ACTIVE" } ?: throw NoSuchElementException()
            json(JsonUtils.toJson(mapOf("status" to null, "upsale" to mapOf("label" to "Buy more", "info" to "Packages that show ${ad.title} to more people"))) ?: "null")
        }
    }

    fun register(server: GwStandInServer) = with(server) {
        registerEditor()
        registerPublish()
        route("NAM2", "GET", "/adview/(\\d+)") { call ->
            val ad = ad(call.groups[0])
            if (call.userId != null) { viewed.remove(ad.id); viewed.add(0, ad.id) }
            val location = mapOf(
                "position" to ad.latitude?.let { mapOf("lat" to it, "lng" to ad.longitude) },
                "streetAddress" to ad.streetAddress, "postalCode" to ad.postalCode, "postalName" to ad.postalName,
            )
            json(write(mapOf(
                "ad" to mapOf("adViewType" to ad.adViewType, "title" to ad.title, "location" to location, "images" to ad.images.map { mapOf("url" to it) }, "viewings" to ad.viewings,
                    "price" to mapOf("rentPerMonth" to ad.rentPerMonth, "deposit" to ad.deposit, "includes" to ad.rentIncludes),
                    "propertyType" to ad.propertyType, "bedrooms" to ad.bedrooms, "furnishing" to ad.furnishing) + ad.fields,
                "meta" to mapOf("adId" to ad.id),
            )))
        }
        route("COMPANY-PROFILE", "GET", "/public-ad/(\\d+)") { call -> json(write(mapOf("adId" to ad(call.groups[0]).id))) }
        route(null, "GET", "/breadcrumb") { call -> json(write(mapOf("adId" to ad(call.query("adid")).id))) }
        route("NABOLAGSPROFIL", "GET", "/getProfile") { call -> json(write(mapOf("adId" to ad(call.query("id")).id))) }
        route("NABOLAGSPROFIL", "GET", "/pois") { call ->
            val ad = ad(call.query("id"))
            json(write(pois[ad.id].orEmpty().map { poiJson(ad, it) }))
        }
        route("NABOLAGSPROFIL", "GET", "/user-poi-routes") { call ->
            val ad = ad(call.query("id"))
            if (call.userId == null) json("""{"error":"login required"}""", 401) else json(write(userPlaces.map { poiJson(ad, it) }))
        }
        route("MEGLERPROFIL-API", "GET", "/(\\d+)") { call -> json(write(mapOf("adId" to ad(call.groups[0]).id))) }
        route("FLOORPLAN-API", "GET", "/+v1/classification/finncode/(\\d+)/floor-plan") { call ->
            json(write(mapOf("uris" to ad(call.groups[0]).floorPlans)))
        }
        route("NEW-CONSTRUCTION", "GET", "/ad-detail/(\\d+)") { call -> json(write(newConstructionDetail(ad(call.groups[0])))) }
        route("REALESTATE-FRONTPAGE", "GET", "/+realestate-frontpage/(sale|letting)/page") { call -> json(write(frontpagePage(call.groups[0]))) }
        route("REALESTATE-FRONTPAGE", "GET", "/+realestate-frontpage/(sale|letting)/(\\w+)") { call ->
            val list = frontpageList(call.groups[0], call.groups[1], call.userId)
            if (list == null) {
                json("""{"error":"login required"}""", 401)
            } else {
                val offset = call.query("offset")?.toIntOrNull() ?: 0
                val limit = call.query("limit")?.toIntOrNull() ?: 10
                json(write(mapOf("items" to list.drop(offset).take(limit).map(::listingJson), "total" to list.size)))
            }
        }
        route("FINANCE-LINKS-OBJECT-PAGE", "GET", "/app_links/(\\d+)") { call -> json(write(mapOf("adId" to ad(call.groups[0]).id))) }
        route("FLOORPLAN-API", "POST", "/+v1/classification/finncode/(\\d+)/interactive-floor-plan/feedback") { call ->
            val feedback = JsonUtils.getObjectMapper().readTree(call.body)
            val rating = feedback.path("rating").asInt()
            if (rating !in 1..5) {
                json("""{"error":"rating must be 1 to 5"}""", 400)
            } else {
                floorplanFeedback += FloorplanFeedback(ad(call.groups[0]).id, rating, feedback.path("comment").takeUnless { it.isNull }?.asText(), feedback.path("question").asText())
                json("{}")
            }
        }
    }
}
