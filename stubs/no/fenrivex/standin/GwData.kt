/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the data it holds and changes.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class GwData {
    /** An ad as the contact services see it. */
    class Ad(val id: Long, val ownerId: Long, val contactType: String, val eidRequired: Boolean, val trackingCategory: String)

    /** An e-mail sent to a seller through the ad's contact form. */
    class Message(val adId: Long, val fromUserId: Long?, val text: String, val contactEmail: String, val phoneNumber: String?)

    val ads = ConcurrentHashMap<Long, Ad>()
    val messages = CopyOnWriteArrayList<Message>()

    /** The feature toggles switched on for the app, by name (following users is on, as My page and public profiles offer it). */
    val featureToggles: MutableSet<String> = ConcurrentHashMap.newKeySet<String>().apply { add("APPSFLYER_SDK"); add("ENABLE_FOLLOW") }

    /** Consent property id to the JSON of its purpose category ids. */
    val consentCategories = ConcurrentHashMap<String, String>()

    init {
        listOf(
            Ad(1001001L, 2002L, "EMAIL", eidRequired = false, trackingCategory = "realestate.homes"),
            Ad(1001002L, 2002L, "MESSAGING", eidRequired = true, trackingCategory = "realestate.letting"),
            Ad(1001003L, GwStandInServer.TEST_USER_ID, "MESSAGING", eidRequired = false, trackingCategory = "jobs"),
        ).forEach { ads[it.id] = it }
        consentCategories["35402"] =
            """{"advertising":["adv-1"],"analytics":["ana-1"],"marketing":["mar-1"],"personalisation":["per-1"]}"""
    }
}
