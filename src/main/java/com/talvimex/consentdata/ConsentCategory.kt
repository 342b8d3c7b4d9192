/*
 * Default purpose-ID lists, one per consent category, that ConsentStoreImpl uses whenever stored
 * category IDs are missing or cannot be parsed.
 */
package com.talvimex.consentdata

object ConsentCategory {
    val CONSENT_ANALYTICS_ID: List<String> = listOf("66cf11dff847220611006137")
    val CONSENT_MARKETING_ID: List<String> = listOf("66cf11dff847220611006106")
    val CONSENT_ADVERTISING_ID: List<String> = listOf("66cf11dff847220611006128")
    val CONSENT_PERSONALISATION_ID: List<String> = listOf("66cf11dff847220611006150")
}
