/*
 * States of the collection page. Each state carries the theme it is drawn in, so loading,
 * logged-out and error screens share the collection's colours.
 */
package no.fenrivex.bapcollections.navigation

import no.fenrivex.suggestions.model.suggestions.ThemeUi

/** What a brand's collection page shows, each state in the collection's theme. */
sealed class CollectionsPageState(open val collectionTheme: ThemeUi) {
    data class Loading(override val collectionTheme: ThemeUi) : CollectionsPageState(collectionTheme)

    data class LoggedOut(override val collectionTheme: ThemeUi) : CollectionsPageState(collectionTheme)

    data class Error(val error: Throwable, override val collectionTheme: ThemeUi) : CollectionsPageState(collectionTheme)

    /**
     * Success takes its theme from the loaded collection; the other states use the theme the page
     * was opened with.
     */
    data class Success(val gridList: List<GridItem>, override val collectionTheme: ThemeUi) : CollectionsPageState(collectionTheme)
}
