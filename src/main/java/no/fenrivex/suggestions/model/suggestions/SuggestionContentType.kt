/*
 * Enumerates the kinds of suggestion content, each holding a fixed hyphenated string value, plus
 * an UNKNOWN entry.
 */
package no.fenrivex.suggestions.model.suggestions

enum class SuggestionContentType(val value: String) {
    COLOR_ADS("color-ads"),
    BRAND_ADS("brand-ads"),
    SELLER_ADS("seller-ads"),
    RECENT_ADS("recent-ads"),
    RECENT_FAVORITES("recent-favorites"),
    UNKNOWN("unknown"),
}
