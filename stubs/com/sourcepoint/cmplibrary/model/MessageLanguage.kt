/*
 * Stand-in for the consent-management SDK's message languages, which no registry serves: the
 * language the consent message is asked in.
 */
package com.sourcepoint.cmplibrary.model

enum class MessageLanguage(val value: String) {
    ENGLISH("en"),
    FINNISH("fi"),
    NORWEGIAN("no"),
    SWEDISH("sv"),
    DANISH("da"),
}
