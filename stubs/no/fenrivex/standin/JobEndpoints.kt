/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the job item API (JOB-ITEM) and
 * the ad store's contacts and mail to an ad (MESSAGING-AD-STORE, ad-contact-email). It holds job ads,
 * each one of its own or gathered from another site, answers an ad with its meta data, brand
 * products and contact persons, and keeps the messages sent to an ad's employer. An ad's
 * recommendations (RECOMMENDATIONS-API, through RecommendationsEndpoints) are the other job ads it holds.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object JobEndpoints {
    /** A job ad the server holds; [source] is set for an ad gathered from another site. */
    data class JobAd(
        val id: Long,
        val heading: String,
        val jobTitle: String,
        val company: String,
        val postalName: String,
        val deadline: String,
        val description: String,
        val applicationUrl: String,
        val contacts: List<String> = emptyList(),
        val source: String? = null,
    )

    /** A message sent to an ad's employer. */
    data class Message(val adId: Long, val message: String, val contactEmail: String, val phoneNumber: String?)

    val ads = ConcurrentHashMap<Long, JobAd>()
    val messages = CopyOnWriteArrayList<Message>()

    fun reset() {
        ads.clear()
        messages.clear()
        listOf(
            JobAd(
                700001, "Android developer in a small team", "Android developer", "Fjordkode AS", "Bergen",
                "2027-01-31", "We make apps for the west coast.", "https://example.invalid/job/apply?adId=700001",
                contacts = listOf("Kari Nordmann"),
            ),
            JobAd(
                700002, "Nurse, night shifts", "Nurse", "Vestby helsehus", "Vestby",
                "2027-02-15", "Night shifts at the care home.", "https://example.invalid/nurse", source = "jobbsiden",
            ),
            JobAd(
                700006, "Electrician for new homes", "Electrician", "Lysverk AS", "Oslo",
                "2027-03-01", "Wiring for the houses we build.", "https://example.invalid/job/apply?adId=700006",
            ),
            JobAd(
                700007, "Teacher at a primary school", "Teacher", "Solberg skole", "Trondheim",
                "2027-03-15", "Teach the fourth grade.", "https://example.invalid/job/apply?adId=700007",
            ),
        ).forEach { ads[it.id] = it }
    }

    init {
        reset()
    }

    private val mapper get() = no.fenrivex.json.JsonUtils.getObjectMapper()

    private fun adJson(ad: JobAd): String {
        val deadline = mapOf("date" to ad.deadline, "note" to null)
        val location = mapOf("postalName" to ad.postalName)
        val body = if (ad.source == null) {
            mapOf(
                "adType" to "JOB",
                "ad" to mapOf(
                    "heading" to ad.heading,
                    "jobTitle" to ad.jobTitle,
                    "company" to mapOf("name" to ad.company),
                    "location" to location,
                    "applicationDeadline" to deadline,
                    "description" to ad.description,
                    "applicationUrl" to ad.applicationUrl,
                    "contact" to ad.contacts.map { mapOf("name" to it) },
                ),
                "meta" to mapOf("adId" to ad.id, "organization" to mapOf("id" to "org-" + ad.company.lowercase().replace(' ', '-'), "name" to ad.company), "adStatus" to "ACTIVE"),
            )
        } else {
            mapOf(
                "adType" to "AGGREGATED_JOB",
                "ad" to mapOf(
                    "heading" to ad.heading,
                    "jobTitle" to ad.jobTitle,
                    "company" to mapOf("name" to ad.company),
                    "location" to location,
                    "applicationDeadline" to deadline,
                    "description" to ad.description,
                    "applicationUrl" to ad.applicationUrl,
                    "source" to mapOf("id" to ad.source, "name" to ad.source, "url" to ad.applicationUrl),
                ),
                "meta" to mapOf("adId" to ad.id, "adStatus" to "ACTIVE"),
            )
        }
        return mapper.writeValueAsString(body)
    }

    /** A job ad's recommendations (the Discover page for the ad): the other job ads held, as job cards. */
    fun recommendationsFor(ad: JobAd): Map<String, Any> {
        val others = ads.values.filter { it.id != ad.id }.sortedBy { it.id }
        return mapOf(
            "items" to others.map {
                mapOf(
                    "type" to "AD", "id" to it.id.toString(), "ad-type" to "JOB", "description" to it.heading, "location" to it.postalName,
                    "image" to mapOf("url" to "/images/${it.id}.jpg", "width" to 400, "height" to 300),
                    "content" to mapOf("companyName" to it.company),
                )
            },
            "size" to others.size,
            "trackingContext" to mapOf("pos" to "job-object"),
        )
    }

    fun register(server: GwStandInServer) = with(server) {
        route("JOB-ITEM", "GET", "/ad/v1/(\\d+)") { call ->
            json(adJson(ads[call.groups[0].toLong()] ?: throw NoSuchElementException()))
        }
        route("MESSAGING-AD-STORE", "GET", ".*/adswithcontact/(\\d+)") { call ->
            val ad = ads[call.groups[0].toLong()] ?: throw NoSuchElementException()
            json(mapper.writeValueAsString(mapOf("contacts" to ad.contacts.map { mapOf("name" to it, "hasEmail" to true) })))
        }
        // The message and the sender's details come as query parameters; a message needs an ad, a
        // text and a reply address.
        route("ad-contact-email", "POST", "/contact/ads/(\\d+)/email") { call ->
            val adId = call.groups[0].toLong()
            if (!ads.containsKey(adId)) throw NoSuchElementException()
            val message = call.query("message")?.takeIf { it.isNotBlank() }
            val email = call.query("contactEmail")?.takeIf { it.isNotBlank() }
            if (message == null || email == null) return@route json("""{"error":"message and contactEmail required"}""", 400)
            messages += Message(adId, message, email, call.query("phoneNumber"))
            empty(200)
        }
    }
}
