/*
 * Places a content card can appear, frontpages and search results, each with its string value.
 */
package no.fenrivex.promotions.contentcard

enum class CardLocation(
    val stringValue: String,
) {
    FRONTPAGE("frontpage"),
    TORGET_FRONTPAGE("torgetFrontpage"),
    SEARCH("searchResults"),
    SEARCH_RECOMMERCE("searchResultsRecommerce"),
    SEARCH_MOTOR("searchResultsMotor"),
    SEARCH_REAL_ESTATE("searchResultsRealEstate"),
    SEARCH_JOB("searchResultsJob"),
}
