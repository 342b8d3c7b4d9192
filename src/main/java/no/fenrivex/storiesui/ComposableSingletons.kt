/*
 * Holds a composable lambda that draws a peeking story view with fixed sample content and isLeft
 * false, shifted left by the full available width.
 */
package no.fenrivex.storiesui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import no.fenrivex.storiesui.model.PeekingStory

internal object ComposableSingletons {
    val lambda: @Composable (BoxWithConstraintsScope) -> Unit =
        { scope ->
            val width = with(LocalDensity.current) { scope.maxWidth.toPx() }
            PeekingStoryView(
                offsetX = -width,
                peekingStory = PeekingStory(
                    storyId = 0,
                    title = "Båter til salgs",
                    subtitle = "2 timer siden",
                    imageUrl = null,
                    hasNewItems = true
                ),
                isLeft = false)
        }
}
