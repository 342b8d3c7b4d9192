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
                offset = -width,
                peekingStory = PeekingStory(
                    title = "Båter til salgs",
                    subTitle = "2 timer siden",
                    logoImageUrl = null,
                    isNew = true
                ),
                isNextPreloaded = false)
        }
}
