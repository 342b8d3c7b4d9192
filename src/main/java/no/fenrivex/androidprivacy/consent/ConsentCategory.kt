package no.fenrivex.androidprivacy.consent

/**
 * List of available consent category ids for the different purposes
 */
internal object ConsentCategory {
    /**
     * Default category ids, used when no stored id list is present or it fails to parse.
     */
    val CONSENT_ADVERTISING_ID: List<String> = listOf("66cf11dff847220611006128")
    val CONSENT_ANALYTICS_ID: List<String> = listOf("66cf11dff847220611006137")
    val CONSENT_MARKETING_ID: List<String> = listOf("66cf11dff847220611006106")
    val CONSENT_PERSONALISATION_ID: List<String> = listOf("66cf11dff847220611006150")
}
