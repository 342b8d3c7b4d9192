/*
 * Lists suggestion kinds by string value; RECENTLY_VIEWED's value differs from
 * SuggestionContentType.RECENT_ADS's value.
 */
package no.fenrivex.suggestions.model.suggestions

enum class SuggestionsIncludes(val value: String) {
    BRAND_ADS("brand-ads"),
    COLOR_ADS("color-ads"),
    SELLER_ADS("seller-ads"),
    RECENTLY_VIEWED("recently-viewed-ads"),
    RECENT_FAVORITES("recent-favorites"),
}
