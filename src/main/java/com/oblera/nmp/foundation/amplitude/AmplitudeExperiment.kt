/*
 * Each entry pairs an experiment with the name it has on the wire, and that name is used in both
 * directions. Serialization writes jsonName through the getter marked @JsonValue, and fromJson
 * maps incoming strings back to entries. Any name with no matching entry becomes UNKNOWN instead
 * of failing. experiments() gives every real entry except that placeholder, and AmplitudeUseCase
 * sends that list in its request.
 */
package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue
import kotlin.jvm.JvmStatic

/**
 * jsonName is both the serialized value and the key fromJson searches for. If two entries shared a
 * name, fromJson would always return the one declared first.
 */
enum class AmplitudeExperiment(@get:JsonValue val jsonName: String) {
    RECOM_STICKY_FIKS_FERDIG_BUTTON("recom-2024-05-sticky-fiks-ferdig-button-android"),

    RECOM_BET_BRAND_ADS("recom-bet-2024-11-brand-ads"),

    RECOM_BET_COLOR_ADS("recom-bet-2024-12-color-ads"),

    RECOM_BET_RECENTLY_VIEWED("recom-bet-2024-12-recently-viewed"),

    FRONTPAGE_OIKOTIE_SECTION("frontpage-2025-02-tori-oikotie-section"),

    RECOM_PRO_ITEM_PAGE_STICKY_CTA("rc-pro-2025-05-sticky-cta"),

    RECOM_DISCOVERY_REMOVE_FLOATING_PILL("recom-discovery-remove-floating-pill-25-08"),

    MOBILITY_SEARCH_HIGHLIGHTS("mobility-search-dynamic-highlights"),

    MOBILITY_SEARCH_CAR_OF_THE_YEAR("mobility-search-car-of-the-year"),

    MOBILITY_SEARCH_PAID_PLACEMENTS("mobility-search-paid-placements"),

    RECOM_REDESIGN_CATEGORIES("recom-2026-01-redesign-categories-fp"),

    RECOM_DISCOVERY_EXPLORE_ENTRY_POINTS("recom-disco-explore-entrypoints-26-01-android"),

    NC_LIST_SORTING("saved-search-nc-list-view"),

    JOB_NEW_SEARCH_PAGE("job-user-matching-search-page-app-refactor-android"),

    JOB_NEW_SEARCH_PAGE_AI_SUMMARY("job-user-matching-search-page-ai-summary-android"),

    RECOM_TRANSACTION_BUY_NOW_OPT_IN("recom-transaction-buy-now-opt-in"),

    /**
     * Placeholder value if the backend returns an experiment we don't have here.
     */
    @JsonEnumDefaultValue
    UNKNOWN("unknown");

    companion object {
        fun experiments(): List<AmplitudeExperiment> {
            // This keeps declaration order and leaves out UNKNOWN, so the placeholder's own name
            // is never requested.
            return entries.filter { it != UNKNOWN }
        }

        @JsonCreator
        @JvmStatic
        fun fromJson(name: String): AmplitudeExperiment = entries.find { it.jsonName == name } ?: UNKNOWN
    }
}
