/*
 * Formats a role title and preferred location names into one string with fixed section markers.
 */
package com.oblera.nmp.job.shared.recommendations

object JobRoleRecommendationRequestBuilder {
    fun buildJobRepresentation(roleTitle: String, preferredLocationNames: List<String>): String {
        val normalizedRoleTitle = roleTitle.trim()
        val normalizedLocationsPart = preferredLocationNames
            .asSequence()
            .map(String::trim)
            .filter(String::isNotBlank)
            .toList()
            .joinToString(",")

        // For example, " Dev " with ["Oslo", " ", " Bergen "] gives
        // "Dev[SKILLS][LOCATIONS_SEP]Oslo,Bergen".
        return "${normalizedRoleTitle}[SKILLS][LOCATIONS_SEP]${normalizedLocationsPart}"
    }
}
