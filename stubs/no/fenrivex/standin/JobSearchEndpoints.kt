package no.fenrivex.standin

/**
 * Part of the stand-in "gw" gateway server (see GwStandInServer): job search. A job search key (SEARCH_ID_JOB_*)
 * searches the job ads that JobEndpoints holds; SearchEndpoints' search route narrows them by the query. The smart
 * search's ad summary (JOB-SMART-SEARCH) sums up a held job ad from its title, employer, place, deadline and text.
 * The smart search answers a message with the held job ads whose text holds one of its words, grouped by place for
 * its filters, and keeps the feedback given on its answers.
 */
object JobSearchEndpoints {
    /** Feedback on a smart search answer: the answer's index, liked or not, and the reason of a thumbs down. */
    data class SmartSearchFeedback(val answerId: String, val liked: Boolean, val reason: String?)

    val smartSearchFeedback = java.util.concurrent.CopyOnWriteArrayList<SmartSearchFeedback>()
    val smartSearchMessages = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val thumbsDownReasons = listOf("Wrong place", "Wrong kind of job", "Too few ads")

    fun reset() {
        smartSearchFeedback.clear()
        smartSearchMessages.clear()
    }

    /** The held job ads whose title, employer, place or text holds one of the message's words (3 letters or more). */
    fun smartSearch(message: String): List<JobEndpoints.JobAd> {
        val words = message.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length >= 3 }.toSet()
        return JobEndpoints.ads.values.sortedBy { it.id }.filter { ad ->
            val text = listOf(ad.heading, ad.jobTitle, ad.company, ad.postalName, ad.description).joinToString(" ").lowercase()
            words.any { it in text }
        }
    }

    private fun smartSearchAnswer(message: String): String {
        val found = smartSearch(message)
        val modelText = if (found.isEmpty()) "No job ads match \"$message\"." else "I found ${found.size} job ads for \"$message\"."
        val places = found.map { it.postalName }.distinct()
        val filters = if (places.size < 2) emptyList() else
            listOf(mapOf("id" to "all", "displayName" to "All", "isAllItems" to true)) +
                places.map { mapOf("id" to it, "displayName" to it, "isAllItems" to false) }
        val items = found.map { ad ->
            mapOf(
                "itemId" to ad.id, "heading" to ad.heading, "companyName" to ad.company, "subheading" to ad.description,
                "location" to ad.postalName, "published" to 0, "source" to "SEARCH", "displayGroupIds" to listOf(ad.postalName),
            )
        }
        return mapper.writeValueAsString(
            mapOf("history" to mapOf("userText" to message, "modelText" to modelText), "items" to items, "dynamicFilterList" to filters),
        )
    }

    private val mapper get() = no.fenrivex.json.JsonUtils.getObjectMapper()

    private fun jobProfileWords(userId: Long?): String? {
        val profile = CandidateProfileEndpoints.profileOf(userId ?: return null)
        val titles = (profile["employments"] as? List<*>).orEmpty().mapNotNull { (it as? Map<*, *>)?.get("title") }
        return (titles + (profile["preferredRoles"] as? List<*>).orEmpty()).joinToString(" ")
    }

    fun searchListings(searchKey: String): List<FrontPageData.Listing>? =
        if (!searchKey.startsWith("SEARCH_ID_JOB_")) null
        else JobEndpoints.ads.values.sortedBy { it.id }.map { FrontPageData.Listing(it.id, it.heading, null, it.postalName, ownerId = 0) }

    fun register(server: GwStandInServer) = with(server) {
        route("JOB-SMART-SEARCH", "GET", ".*/job-smart-search/personalization") { call ->
            val examples = JobEndpoints.ads.values.sortedBy { it.id }.map { "${it.jobTitle} in ${it.postalName}" }
            json(
                mapper.writeValueAsString(
                    mapOf(
                        "isApplicableForJobProfileSearch" to (jobProfileWords(call.userId)?.isNotBlank() == true),
                        "searchExamples" to examples, "thumbsDownReasonLabels" to thumbsDownReasons,
                    ),
                ),
            )
        }
        // a search from the signed-in user's job profile: the titles of its employments and the roles it prefers
        route("JOB-SMART-SEARCH", "POST", ".*/job-smart-search/job-profile-search") { call ->
            val words = jobProfileWords(call.userId) ?: return@route empty(401)
            json(smartSearchAnswer(words))
        }
        route("JOB-SMART-SEARCH", "POST", ".*/job-smart-search/search") { call ->
            val request = mapper.readTree(call.body)
            // a request for more ads repeats the conversation's last message
            val message = if (request.path("loadMore").asBoolean()) smartSearchMessages.lastOrNull().orEmpty()
            else request.path("content").asText().also { smartSearchMessages += it }
            json(smartSearchAnswer(message))
        }
        route("JOB-SMART-SEARCH", "POST", ".*/job-smart-search/feedback/([^/]+)/(like|dislike)") { call ->
            val reason = if (call.groups[1] == "dislike") mapper.readTree(call.body).path("dislikeReason").asText() else null
            smartSearchFeedback += SmartSearchFeedback(call.groups[0], call.groups[1] == "like", reason)
            empty(204)
        }
        route("JOB-SMART-SEARCH", "GET", ".*/job-smart-search/ad-summary/(\\d+)") { call ->
            val ad = JobEndpoints.ads[call.groups[0].toLong()] ?: throw NoSuchElementException()
            val summary = "${ad.jobTitle} at ${ad.company} in ${ad.postalName}, apply by ${ad.deadline}. ${ad.description}"
            json(no.fenrivex.json.JsonUtils.getObjectMapper().writeValueAsString(mapOf("adId" to "${ad.id}", "summary" to summary)))
        }
    }
}
