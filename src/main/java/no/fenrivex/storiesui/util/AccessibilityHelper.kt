/*
 * Builds the screen reader's custom actions for a story item from the view model's position and an
 * optional listener, offering only the moves that exist right now.
 */
package no.fenrivex.storiesui.util

import androidx.compose.ui.semantics.CustomAccessibilityAction
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel

/** The screen reader's actions on a story item, in place of the taps and swipes it can't make. */
object AccessibilityHelper {
    fun buildStoryAccessibilityActions(
        storyViewModel: StoryViewModel,
        listener: StoryListener?,
        nextItemLabel: String,
        previousItemLabel: String,
        nextStoryLabel: String,
        previousStoryLabel: String,
    ): List<CustomAccessibilityAction> = buildList {
        // Each action returns true, which reports it as handled.
        if (storyViewModel.hasNextItem) {
            add(CustomAccessibilityAction(nextItemLabel) { storyViewModel.goToNextItem(); true })
        }
        if (storyViewModel.hasPreviousItem) {
            add(CustomAccessibilityAction(previousItemLabel) { storyViewModel.goToPreviousItem(); true })
        }
        // Moves between stories need a listener; without one, only item moves are offered, even
        // when neighbouring stories exist.
        if (listener != null && storyViewModel.story.nextStory != null) {
            add(CustomAccessibilityAction(nextStoryLabel) { listener.onGoToNextStory(); true })
        }
        if (listener != null && storyViewModel.story.previousStory != null) {
            add(CustomAccessibilityAction(previousStoryLabel) { listener.onGoToPreviousStory(); true })
        }
    }
}
