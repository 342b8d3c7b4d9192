package no.fenrivex.stories

import no.fenrivex.storiesui.theming.StoryDimensions

/** The story screen's settings for the stories UI. */
internal object StoryUiConfig {
    val dimensions = StoryDimensions()
}
