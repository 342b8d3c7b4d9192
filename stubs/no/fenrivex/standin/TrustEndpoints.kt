/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the trust services. It keeps the
 * users' public profiles and the trades between them with their reviews and replies, and answers
 * from them: the user's token for the trust services, a trade between an ad's seller and the buyer
 * picked and which review the seller of an ad may give (REVIEW-RUNWAY), the user's own reviews,
 * given, received and pending (TRUST-FEEDBACK-API), a user's public reviews and profile
 * (TRUST-PROFILE-API, USER-PROFILE-ORC-API), and on the "trust" client, which carries the user's
 * token and no gateway signature: the questions of a trade's review and the review given, the
 * summary computed from a user's reviews, replies, deletes and disputes.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import no.fenrivex.json.JsonUtils

object TrustEndpoints {
    class User(val id: Long, val name: String, val memberSince: Long, val verified: Boolean, val description: String?)

    /** A review one side of a trade gave the other: score is normalized (0..1). */
    class Review(val id: String, val authorId: Long, val score: Float, val text: String, val givenAt: Long) {
        var reply: Reply? = null
    }

    class Reply(val id: String, val text: String, val givenAt: Long)

    class Trade(val id: String, val sellerId: Long, val buyerId: Long, val itemId: Long, val itemTitle: String, val expired: Boolean = false) {
        /** The reviews given in this trade, by the author's id. */
        val reviews = ConcurrentHashMap<Long, Review>()
        val disputed = ConcurrentHashMap.newKeySet<Long>()

        fun counterpart(userId: Long) = if (userId == sellerId) buyerId else sellerId
        fun role(userId: Long) = if (userId == buyerId) "BUYER" else "SELLER"
    }

    val users = ConcurrentHashMap<Long, User>()
    val trades = CopyOnWriteArrayList<Trade>()
    private val ids = AtomicInteger(100)
    private const val DAY = 24 * 3600 * 1000L

    /** The questions of a review, each rated out of MAX_RATING. */
    val questions = listOf(
        "COMMUNICATION" to "How was the communication?",
        "TRANSACTION" to "How did the handover go?",
        "AS_ADVERTISED" to "Was the item as described?",
    )

    init {
        reset()
    }

    /** The users and trades the service starts with: the test user bought from Sam, reviewed by Sam, and may review Sam. */
    fun reset() {
        val now = System.currentTimeMillis()
        users.clear()
        trades.clear()
        users[GwStandInServer.TEST_USER_ID] = User(GwStandInServer.TEST_USER_ID, "Test User", now - 900 * DAY, true, null)
        users[SELLER_ID] = User(SELLER_ID, "Sam Seller", now - 2000 * DAY, true, "Sells bikes and books.")
        users[OTHER_ID] = User(OTHER_ID, "Kim Buyer", now - 300 * DAY, false, null)
        trades += Trade("trade-1", SELLER_ID, GwStandInServer.TEST_USER_ID, 900010, "City bike").apply {
            reviews[SELLER_ID] = Review("review-1", SELLER_ID, 1f, "Quick payment, nice buyer.", now - 20 * DAY)
        }
        trades += Trade("trade-2", SELLER_ID, GwStandInServer.TEST_USER_ID, 900020, "Bookshelf")
        trades += Trade("trade-3", SELLER_ID, OTHER_ID, 900030, "Lamp").apply {
            reviews[OTHER_ID] = Review("review-3", OTHER_ID, 0.75f, "Good lamp.", now - 40 * DAY)
        }
        trades += Trade("trade-4", GwStandInServer.TEST_USER_ID, OTHER_ID, 900040, "Desk chair", expired = true)
    }

    const val SELLER_ID = 3003L
    const val OTHER_ID = 4004L
    const val MAX_RATING = 4

    private val mapper get() = JsonUtils.getObjectMapper()

    /** "sdrn:…:user:1001" or "1001" alike. */
    private fun userId(sdrnOrId: String) = sdrnOrId.substringAfterLast(':').toLong()

    private fun write(value: Any?) = GwStandInServer.json(mapper.writeValueAsString(value))

    private fun loginRequired() = GwStandInServer.json("""{"error":"login required"}""", 401)

    /** The reviews a user received, newest first. */
    private fun received(userId: Long) = trades.filter { userId == it.sellerId || userId == it.buyerId }
        .mapNotNull { trade -> trade.reviews[trade.counterpart(userId)]?.let { trade to it } }
        .sortedByDescending { it.second.givenAt }

    /** The mean of the user's received scores, per category too (all questions rate the same here). */
    fun summary(userId: Long): Map<String, Any> {
        val scores = received(userId).map { it.second.score }
        val overall = if (scores.isEmpty()) 0f else scores.average().toFloat()
        return mapOf(
            "overallScore" to overall,
            "numberOfReceivedFeedbacks" to scores.size,
            "categoryScores" to if (scores.isEmpty()) emptyList() else questions.map { (category, _) ->
                mapOf("category" to category, "score" to overall, "count" to scores.size)
            },
        )
    }

    private fun profile(userId: Long): Map<String, Any?> {
        val user = users.getValue(userId)
        return mapOf(
            "userId" to "${user.id}",
            "name" to user.name,
            "avatarUrl" to null,
            "memberSince" to user.memberSince,
            "verified" to user.verified,
            "description" to user.description,
            "followOptOut" to false,
            "summary" to summary(userId),
        )
    }

    private fun page(items: List<Any>, page: Int): Map<String, Any> {
        val size = 50
        return mapOf(
            "items" to items.drop(page * size).take(size),
            "paging" to mapOf("page" to page, "pageCount" to maxOf(1, (items.size + size - 1) / size), "totalCount" to items.size, "pageSize" to size),
        )
    }

    /** One of the user's trades as the private listing reads it: the trade seen from the user, and the review of one side. */
    private fun privateItem(trade: Trade, userId: Long, review: Review?) = mapOf(
        "trade" to mapOf(
            "tradeId" to trade.id,
            "itemTitle" to trade.itemTitle,
            "itemExternalId" to "${trade.itemId}",
            "isSeller" to (userId == trade.sellerId),
            "participants" to listOf(mapOf("name" to users[trade.counterpart(userId)]?.name, "localProfileId" to "${trade.counterpart(userId)}")),
        ),
        "status" to if (trade.expired) "EXPIRED" else "GIVEN",
        "disputed" to trade.disputed.contains(userId),
        "review" to review?.let {
            mapOf("id" to it.id, "score" to it.score, "authorName" to users[it.authorId]?.name, "role" to trade.role(it.authorId), "givenAt" to it.givenAt, "text" to it.text)
        },
        "reply" to review?.reply?.let { mapOf("id" to it.id, "text" to it.text, "givenAt" to it.givenAt) },
    )

    private fun tradeOf(call: GwStandInServer.Call) = trades.first { it.id == call.groups[0] }

    /** An ad's owner, title and whether it is sold: a front-page listing, one of the user's own ads, or an ad that conversations are about. */
    private fun adOf(adId: Long): Triple<Long, String, Boolean>? =
        FrontPageEndpoints.frontPage.listings.firstOrNull { it.id == adId }?.let { Triple(it.ownerId, it.title, false) }
            ?: AdInputEndpoints.adInputData.userAds[adId]?.let { Triple(it.ownerId, it.title, it.status == "DISPOSED") }
            ?: GwStandInServer.messaging.ads[adId]?.let { Triple(it.ownerId, it.title, it.status == "SOLD") }

    fun register(server: GwStandInServer) = with(server) {
        route("REVIEW-RUNWAY", "GET", "/review-runway/v1/user-token") { call ->
            val userId = call.userId ?: return@route loginRequired()
            write(mapOf("userToken" to "trust-$userId"))
        }
        // A trade between the ad's owner and the buyer picked (rateId, when the seller picks); each side gets its token.
        route("REVIEW-RUNWAY", "POST", "/review-runway/v1/trades") { call ->
            val userId = call.userId ?: return@route loginRequired()
            val adId = call.query("adId")!!.toLong()
            val (ownerId, title, _) = adOf(adId) ?: return@route GwStandInServer.json("""{"error":"no such ad"}""", 404)
            val buyerId = if (userId == ownerId) call.query("rateId")?.let(::userId) else userId
            if (buyerId == null) return@route GwStandInServer.json("""{"error":"rateId required"}""", 400)
            val trade = Trade("trade-${ids.incrementAndGet()}", ownerId, buyerId, adId, title)
            trades += trade
            write(mapOf("id" to trade.id, "tokens" to mapOf("sellerToken" to "seller-${trade.id}", "buyerToken" to "buyer-${trade.id}")))
        }
        // The seller of a sold ad, or of one with a trade, may review it while none of its trades holds the seller's
        // review; an open trade is continued.
        route("REVIEW-RUNWAY", "GET", "/review-runway/v1/ads/(\\d+)/review-action") { call ->
            val userId = call.userId ?: return@route loginRequired()
            val adId = call.groups[0].toLong()
            val ad = adOf(adId)
            val own = trades.filter { it.itemId == adId && it.sellerId == userId }
            val canReview = ad?.first == userId && (ad.third || own.isNotEmpty()) && own.none { it.reviews.containsKey(userId) }
            write(mapOf("canReview" to canReview, "tradeId" to own.firstOrNull { !it.expired }?.id?.takeIf { canReview }))
        }
        route("TRUST-FEEDBACK-API", "GET", "/v2/my-feedback/(given|received|pending)") { call ->
            val userId = call.userId ?: return@route loginRequired()
            val mine = trades.filter { userId == it.sellerId || userId == it.buyerId }
            val items = when (call.groups[0]) {
                "given" -> mine.filter { it.expired || it.reviews.containsKey(userId) }.map { privateItem(it, userId, it.reviews[userId]) }
                "received" -> mine.filter { it.reviews.containsKey(it.counterpart(userId)) }.map { privateItem(it, userId, it.reviews[it.counterpart(userId)]) }
                else -> mine.filter { !it.expired && !it.reviews.containsKey(userId) }.map { privateItem(it, userId, null) }
            }
            write(page(items, call.query("page")?.toIntOrNull() ?: 0))
        }
        route("TRUST-FEEDBACK-API", "GET", "/v2/public/users/([^/]+)/feedback") { call ->
            val userId = userId(call.groups[0])
            val items = received(userId).map { (trade, review) ->
                mapOf(
                    "feedbackId" to review.id,
                    "authorUserId" to "${review.authorId}",
                    "authorName" to users[review.authorId]?.name,
                    "role" to trade.role(review.authorId),
                    "score" to review.score,
                    "text" to review.text,
                    "givenAt" to review.givenAt,
                    "reply" to review.reply?.let { mapOf("authorName" to users[userId]?.name, "text" to it.text, "givenAt" to it.givenAt) },
                )
            }
            write(page(items, call.query("page")?.toIntOrNull() ?: 0))
        }
        route("TRUST-PROFILE-API", "GET", "/v2/profiles/([^/]+)") { call -> write(profile(userId(call.groups[0]))) }
        route("USER-PROFILE-ORC-API", "GET", "/v1/public/profile/item/([^/]+)") { call ->
            val owner = FrontPageEndpoints.frontPage.listings.first { "${it.id}" == call.groups[0] }.ownerId
            write(mapOf("itemId" to call.groups[0], "profile" to profile(owner)))
        }

        // The "trust" client: the user's token, no gateway signature.
        unsignedRoute("GET", "/feedback/api/public/users/([^/]+)/summary") { call -> write(summary(userId(call.groups[0]))) }
        // A user's received reviews, each under its author as the public review items read them.
        unsignedRoute("GET", "/feedback/api/public/users/([^/]+)/feedback") { call ->
            val userId = userId(call.groups[0])
            write(
                received(userId).map { (trade, review) ->
                    val author = users[review.authorId]
                    mapOf(
                        "role" to trade.role(review.authorId),
                        "feedback" to mapOf("textReview" to review.text, "score" to review.score, "givenAt" to review.givenAt),
                        "reply" to review.reply?.let { mapOf("text" to it.text, "givenAt" to it.givenAt, "authorName" to users[userId]?.name) },
                        "name" to author?.name,
                        "avatarUrl" to null,
                        "verified" to author?.verified,
                        "localProfileId" to "${review.authorId}",
                    )
                },
            )
        }
        unsignedRoute("GET", "/feedback/api/trades/([^/]+)/status") { call ->
            val userId = call.userId ?: return@unsignedRoute loginRequired()
            val trade = tradeOf(call)
            val given = trade.reviews.containsKey(userId)
            write(
                mapOf(
                    "id" to "${trade.id}:$userId",
                    "itemExternalId" to "ad:${trade.itemId}",
                    "textReviewEnabled" to true,
                    "questions" to questions.map { (key, text) -> mapOf("key" to key, "question" to text, "category" to key, "type" to "SCALE") },
                    "status" to if (given) "FINISHED" else "OPEN",
                    "trade" to mapOf("status" to if (trade.expired) "CLOSED" else "OPEN", "closedReason" to if (trade.expired) "EXPIRED" else null),
                    "tradeRole" to trade.role(userId),
                    "vertical" to "recommerce",
                    "tracking" to mapOf("position" to "feedback_input"),
                ),
            )
        }
        // The review: its score is the mean of the answers, each out of its maximum.
        unsignedRoute("PATCH", "/feedback/api/feedback/([^/]+):([0-9]+)") { call ->
            val userId = call.userId ?: return@unsignedRoute loginRequired()
            val trade = trades.first { it.id == call.groups[0] }
            if (call.groups[1].toLong() != userId || trade.expired) return@unsignedRoute GwStandInServer.json("""{"error":"closed"}""", 409)
            val body = mapper.readTree(call.body)
            val answers = body.path("answers")
            if (answers.size() == 0) return@unsignedRoute GwStandInServer.json("""{"error":"answers required"}""", 400)
            val score = answers.map { it.path("value").asDouble() / it.path("maxValue").asDouble(MAX_RATING.toDouble()) }.average().toFloat()
            trade.reviews[userId] = Review("review-${ids.incrementAndGet()}", userId, score, body.path("freeTextAnswer").asText(), System.currentTimeMillis())
            GwStandInServer.empty(204)
        }
        unsignedRoute("POST", "/feedback/api/trades/([^/]+)/reply") { call ->
            val userId = call.userId ?: return@unsignedRoute loginRequired()
            val trade = tradeOf(call)
            val review = trade.reviews.getValue(trade.counterpart(userId))
            val text = mapper.readTree(call.body).path("text").asText()
            if (text.isBlank()) return@unsignedRoute GwStandInServer.json("""{"error":"text required"}""", 400)
            review.reply = Reply("reply-${ids.incrementAndGet()}", text, System.currentTimeMillis())
            GwStandInServer.empty(204)
        }
        unsignedRoute("DELETE", "/feedback/api/replies/([^/]+)") { call ->
            call.userId ?: return@unsignedRoute loginRequired()
            val review = trades.flatMap { it.reviews.values }.first { it.reply?.id == call.groups[0] }
            review.reply = null
            GwStandInServer.empty(204)
        }
        // Only the review's author deletes it.
        unsignedRoute("DELETE", "/feedback/api/feedback/([^/]+)") { call ->
            val userId = call.userId ?: return@unsignedRoute loginRequired()
            val trade = trades.first { it.reviews[userId]?.id == call.groups[0] }
            trade.reviews.remove(userId)
            GwStandInServer.empty(204)
        }
        unsignedRoute("POST", "/feedback/api/trades/([^/]+)/dispute") { call ->
            val userId = call.userId ?: return@unsignedRoute loginRequired()
            tradeOf(call).disputed += userId
            GwStandInServer.empty(204)
        }
    }
}
