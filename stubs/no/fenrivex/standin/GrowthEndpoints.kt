/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the rewards service that
 * RewardCenterService calls. It keeps each signed-in user's challenges (with the steps done) and
 * rewards (with where they stand, their voucher code and the listing a reward was used on), and
 * builds the rewards centre, the challenges' pages, the rewards overview and a reward's details
 * from them. Using a reward on a listing marks it used.
 */
package no.fenrivex.standin

import com.fasterxml.jackson.databind.ObjectMapper
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves the rewards service's pages from per-user state that `user` creates in `users` on a
 * signed-in caller's first request: three challenges with fixed step counts, two ready rewards and
 * two listings. Without a user id, the reward and challenge routes answer 401 before they read any
 * state. The centre, challenge, overview and details routes only read that state and shape it into
 * nested maps, which Jackson turns into JSON. The POST route writes it: it marks a ready reward
 * USED and records the listing it went to, so later reads move that reward to the Used tab and
 * count it among rewards used. A reward that is not ready, or a listing id that is not one of the
 * user's, gives 409 and changes nothing.
 */
object GrowthEndpoints {
    /** A challenge: its template (the page the app draws for it), the steps it asks for and those done. */
    class Challenge(
        val id: String,
        val title: String,
        val text: String,
        val templateType: String,
        val requiredSteps: Int,
        var completedSteps: Int,
        val rewardId: String,
        val lockedText: String? = null,
    ) {
        val completed get() = completedSteps >= requiredSteps
    }

    /** A reward: READY_TO_USE, PENDING, USED or EXPIRED; a voucher has a code, a bump is used on a listing. */
    class Reward(val id: String, val title: String, val text: String, val icon: String, var status: String, val voucherCode: String? = null) {
        var usedOn: Map<String, String>? = null
    }

    /** What the service holds of one user: challenges, rewards and the listings a reward can be used on. */
    class UserRewards {
        val challenges = listOf(
            Challenge("325059811", "Bump your first listing", "Publish <b>one</b> listing and get a free bump.", "adBump", 1, 1, "reward-bump"),
            Challenge("208617363", "Sell three items", "Sell three items this month and get a shipping voucher.", "voucher", 3, 1, "reward-voucher"),
            Challenge("933941230", "Electronics seller", "Sell ten items in electronics.", "adBump", 10, 0, "reward-bump", lockedText = "Unlocks when you have sold three items"),
        )
        val rewards = linkedMapOf(
            "reward-bump" to Reward("reward-bump", "Free bump", "Moves one of your listings to the top of the results.", "arrowUp", "READY_TO_USE"),
            "reward-voucher" to Reward("reward-voucher", "Shipping voucher", "10 % off your next shipment.", "ticket", "READY_TO_USE", voucherCode = "SHIP-7Q4K"),
        )
        val listings = listOf(
            mapOf("id" to "4101", "title" to "Road bike", "price" to "3 500 kr", "description" to "Published 3 days ago"),
            mapOf("id" to "4102", "title" to "Armchair", "price" to "800 kr", "description" to "Published 5 days ago"),
        )
    }

    private val mapper = ObjectMapper()
    val users = ConcurrentHashMap<Long, UserRewards>()

    private fun user(call: GwStandInServer.Call): UserRewards? = call.userId?.let { users.getOrPut(it) { UserRewards() } }

    private val unauthorized get() = GwStandInServer.json("""{"error":"not logged in"}""", 401)

    private fun json(value: Any) = GwStandInServer.json(mapper.writeValueAsString(value))

    private fun challengeJson(call: GwStandInServer.Call, challenge: Challenge) = mapOf(
        "id" to challenge.id,
        "title" to challenge.title,
        "text" to challenge.text,
        "icon" to "awardMedal",
        "lockedText" to challenge.lockedText,
        "time" to "Ends in 12 days",
        "type" to challenge.templateType,
        "progress" to mapOf(
            "completedSteps" to challenge.completedSteps,
            "totalSteps" to challenge.requiredSteps,
            "progressType" to "STEP",
            "label" to "${challenge.completedSteps}/${challenge.requiredSteps}",
        ),
        "actions" to mapOf(
            "details" to mapOf(
                "text" to "See details",
                "link" to call.request.url.newBuilder("/rewards/challenge/${challenge.id}")!!.query(null)
                    .addQueryParameter("templateType", challenge.templateType).build().toString(),
            ),
        ),
    )

    private fun badge(status: String) = when (status) {
        "READY_TO_USE" -> "Ready to use"
        "PENDING" -> "On its way"
        "USED" -> "Used"
        else -> "Expired"
    }

    private fun rewardJson(reward: Reward, progress: Challenge? = null) = mapOf(
        "rewardId" to reward.id,
        "icon" to reward.icon,
        "status" to reward.status,
        "title" to reward.title,
        "secondaryText" to badge(reward.status),
        "text" to reward.text,
        "voucherCode" to reward.voucherCode,
        "progress" to progress?.takeUnless { it.completed }?.let {
            mapOf("totalSteps" to it.requiredSteps, "completedSteps" to it.completedSteps, "progressType" to "STEP", "label" to null)
        },
        "action" to mapOf("text" to "See reward", "type" to "QUIET"),
    )

    private fun rewardDetails(user: UserRewards, reward: Reward): Map<String, Any?> {
        val ready = reward.status == "READY_TO_USE"
        val canBeUsedOnListing = reward.voucherCode == null
        return mapOf(
            "title" to reward.title,
            "text" to reward.text,
            "icon" to reward.icon,
            "status" to reward.status,
            "badgeText" to badge(reward.status),
            "timelineText" to if (reward.status == "USED") "Used on ${reward.usedOn?.get("title")}" else "Valid for 30 days",
            "selectedItem" to reward.usedOn?.let { mapOf("title" to "Used on", "item" to it) },
            "items" to if (ready && canBeUsedOnListing) user.listings else null,
            "actions" to when {
                ready && canBeUsedOnListing -> listOf(
                    mapOf(
                        "id" to "use-reward", "text" to "Use reward", "type" to "PRIMARY",
                        "confirmation" to mapOf(
                            "title" to "Use the reward?",
                            "text" to "The reward is used on {itemTitle}.",
                            "checkboxText" to "Don't ask again",
                            "actions" to listOf(
                                mapOf("id" to "cancel", "text" to "Cancel", "type" to "QUIET"),
                                mapOf("id" to "confirm", "text" to "Use it", "type" to "PRIMARY"),
                            ),
                        ),
                    ),
                )
                else -> listOf(mapOf("id" to "close", "text" to "Close", "type" to "QUIET"))
            },
        )
    }

    fun register(server: GwStandInServer) = with(server) {
        route("RECOMMERCE-GROWTH", "GET", "/rewards-center") { call ->
            val user = user(call) ?: return@route unauthorized
            val rewards = user.rewards.values.filter { it.status == "READY_TO_USE" || it.status == "PENDING" }
            val tab = { title: String, type: String, challenges: List<Challenge>, empty: String ->
                mapOf(
                    "title" to title, "type" to type,
                    "challenges" to challenges.map { challengeJson(call, it) },
                    "emptyState" to mapOf("title" to "Nothing here yet", "text" to empty),
                )
            }
            json(
                mapOf(
                    "sections" to mapOf(
                        "headSection" to mapOf("text" to "Complete challenges and earn rewards."),
                        "rewardsSection" to mapOf(
                            "title" to "Your rewards",
                            "action" to mapOf("text" to "See all", "type" to "QUIET"),
                            "rewards" to rewards.map { rewardJson(it) },
                            "emptyState" to mapOf("title" to "No rewards yet", "text" to "Complete a challenge to earn one."),
                        ),
                        "challengeSection" to mapOf(
                            "title" to "Challenges",
                            "tabs" to listOf(
                                tab("Active", "active", user.challenges.filterNot { it.completed }, "You have no active challenges."),
                                tab("Completed", "completed", user.challenges.filter { it.completed }, "You have completed no challenges yet."),
                            ),
                        ),
                        "userStatisticsSection" to mapOf(
                            "title" to "Your progress",
                            "items" to listOf(
                                mapOf("value" to user.challenges.count { it.completed }.toString(), "text" to "Challenges completed"),
                                mapOf("value" to user.rewards.values.count { it.status == "USED" }.toString(), "text" to "Rewards used"),
                            ),
                        ),
                    ),
                ),
            )
        }
        route("RECOMMERCE-GROWTH", "GET", "/rewards-center/challenges/([^/]+)") { call ->
            val user = user(call) ?: return@route unauthorized
            val challenge = user.challenges.first { it.id == call.groups[0] }
            val reward = user.rewards.getValue(challenge.rewardId)
            json(
                mapOf(
                    "sections" to mapOf(
                        "headSection" to mapOf("title" to challenge.title, "text" to challenge.text, "time" to "Ends in 12 days"),
                        "nextStep" to mapOf(
                            "text" to if (challenge.completed) "You did it! Your reward is ready." else "Publish a listing to take the next step.",
                            "actions" to if (challenge.completed) emptyList<Any>() else listOf<Any>(
                                mapOf("text" to "Create a listing", "type" to "PRIMARY", "clientActionType" to "CREATE_NEW_LISTING"),
                            ),
                            "ads" to List(challenge.completedSteps) { mapOf("title" to "Step ${it + 1}", "completed" to true, "deleted" to false) },
                            "placeholderIcon" to "awardMedal",
                        ),
                        "rewardsSection" to mapOf("title" to "Your reward", "rewards" to listOf(rewardJson(reward, challenge))),
                        "info" to mapOf(
                            "title" to "Terms",
                            "items" to listOf("Only listings published during the challenge count.", "The reward is valid for 30 days."),
                        ),
                    ),
                    "context" to mapOf("expired" to false, "requiredSteps" to challenge.requiredSteps, "hasChallengeTimeRemaining" to true),
                ),
            )
        }
        route("RECOMMERCE-GROWTH", "GET", "/rewards-center/rewards") { call ->
            val user = user(call) ?: return@route unauthorized
            val (available, past) = user.rewards.values.partition { it.status == "READY_TO_USE" || it.status == "PENDING" }
            json(
                mapOf(
                    "sections" to mapOf(
                        "rewardTabsSection" to mapOf(
                            "title" to "Your rewards",
                            "tabs" to listOf(
                                mapOf("title" to "Available", "rewards" to available.map { rewardJson(it) }, "emptyState" to mapOf("title" to "No rewards to use")),
                                mapOf("title" to "Used", "rewards" to past.map { rewardJson(it) }, "emptyState" to mapOf("title" to "No used rewards")),
                            ),
                        ),
                    ),
                ),
            )
        }
        route("RECOMMERCE-GROWTH", "GET", "/rewards-center/rewards/([^/]+)") { call ->
            val user = user(call) ?: return@route unauthorized
            json(rewardDetails(user, user.rewards.getValue(call.groups[0])))
        }
        // Uses a ready reward on one of the user's listings; a used one, or another's listing, is refused.
        route("RECOMMERCE-GROWTH", "POST", "/rewards-center/rewards/([^/]+)/items/([^/]+)") { call ->
            val user = user(call) ?: return@route unauthorized
            val reward = user.rewards.getValue(call.groups[0])
            val listing = user.listings.firstOrNull { it["id"] == call.groups[1] }
            if (reward.status != "READY_TO_USE" || listing == null) {
                return@route GwStandInServer.json("""{"error":"the reward can't be used on this listing"}""", 409)
            }
            reward.status = "USED"
            reward.usedOn = listing
            json(rewardDetails(user, reward))
        }
        route("RECOMMERCE-GROWTH", "GET", "/rewards-center/item-creation-url") { call ->
            json(mapOf("url" to call.request.url.newBuilder("/create-listing")!!.query(null).build().toString()))
        }
    }
}
