/*
 * Declares a sealed set of story navigation destinations, with a single story screen destination.
 */
package no.fenrivex.stories.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.StoriesNavigationType

sealed interface StoryScreens : NavigationDestination {
    /**
     * Carries the story list, the starting index into it, the navigation type, and status bar
     * color and visibility values.
     */
    data class Story(
        val userId: Long,
        val searches: List<RemoteStory>,
        val index: Int,
        val navigationType: StoriesNavigationType,
        val originalStatusBarColor: Int,
        val originalSystemUiVisibility: Int,
    ) :
        StoryScreens
}
