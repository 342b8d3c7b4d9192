package no.fenrivex.storiesui

/** Where the current story sits horizontally: dragged by an offset, or sliding to a neighbour. */
sealed class OffsetXState {
    data class InBetween(val offsetX: Float) : OffsetXState()

    data object PreviousStory : OffsetXState()

    data object NextStory : OffsetXState()
}
