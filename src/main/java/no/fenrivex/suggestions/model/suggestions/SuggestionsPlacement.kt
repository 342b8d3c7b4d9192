/*
 * Page placements for suggestions, each paired with a hyphenated wire string; OBJECT_PAGE maps to
 * item-page.
 */
package no.fenrivex.suggestions.model.suggestions

@Suppress("ktlint:standard:enum-entry-name-case")
enum class SuggestionsPlacement(val value: String) {
    OBJECT_PAGE("item-page"),
    SOLD_PAGE("sold-page"),
    EXPLORE_PAGE("explore-page"),
    BRAND_PAGE("brand-page"),
    COLLECTION_PAGE("collection-page"),
    FASHION_PAGE("fashion-page"),
}
