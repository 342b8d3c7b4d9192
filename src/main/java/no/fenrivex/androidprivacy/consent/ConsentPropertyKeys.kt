/*
 * String constants: an "@id" key, the names consents, purposes, status and optIn, and four CMP_
 * names, one each for advertising, analytics, marketing and personalization.
 */
package no.fenrivex.androidprivacy.consent

/**
 * List of property keys
 */
internal object ConsentPropertyKeys {
    const val id = "@id"

    const val consents = "consents"
    const val purposes = "purposes"
    const val status = "status"
    const val optIn = "optIn"

    const val cmpAdvertising = "CMP_ADVERTISING"
    const val cmpAnalytics = "CMP_ANALYTICS"
    const val cmpMarketing = "CMP_MARKETING"
    const val cmpPersonalization = "CMP_PERSONALIZATION"
}
