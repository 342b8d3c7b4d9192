/*
 * Known suggestion ids; value holds each id's hyphenated string form.
 */
package no.fenrivex.suggestions.model.suggestions

enum class SuggestionIds(val value: String) {
    BRAND_ADS("brand-ads"),
    COLOR_ADS("color-ads"),
    SELLER_ADS("seller-ads"),
    RECENTLY_VIEWED("recently-viewed-ads"),
    RECENT_FAVORITES("recent-favorites"),
}
