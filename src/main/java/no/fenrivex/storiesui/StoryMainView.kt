/*
 * Lays out one story screen: the adjacent stories peeking from each side, a gesture-capturing
 * touch layer, and a column holding the current item, its progress indicators, metadata and
 * footer. The column moves by the drag offsets passed in, so the caller drives the swipe animation
 * by recomposing with new values. Item, metadata and footer drawing comes from the view model's
 * uiDelegate. A preview builds a three-item story to render the screen.
 */
package no.fenrivex.storiesui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import no.fenrivex.storiesui.gestures.StoryGestureListener
import no.fenrivex.storiesui.gestures.StoryTouchBox
import no.fenrivex.storiesui.model.Item
import no.fenrivex.storiesui.model.Story
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel
import no.fenrivex.storiesui.util.PreviewContentDescriptions
import kotlin.math.roundToInt

@Composable
fun StoryMainView(
    storyViewModel: StoryViewModel,
    currentIndex: Int,
    item: Item,
    isPaused: State<Boolean>?,
    isItemLoaded: State<Boolean>?,
    offsetX: Float,
    offsetY: Float,
    listener: StoryListener?,
    gestureListener: StoryGestureListener,
    onAnimationOver: () -> Unit,
) {
    // The peeking views get only offsetX, so a vertical drag moves the main column but not the
    // neighbours; each is skipped when that side has no story.
    storyViewModel.story.previousStory?.let {
        PeekingStoryView(
            offsetX = offsetX,
            peekingStory = it,
            isLeft = true
        )
    }
    storyViewModel.story.nextStory?.let {
        PeekingStoryView(
            offsetX = offsetX,
            peekingStory = it,
            isLeft = false
        )
    }
    // Emitted after the peeking views and before the column, so gestures are handed to
    // gestureListener by a layer that sits between them in emission order.
    StoryTouchBox(listener = gestureListener)
    Column(
        Modifier
            .offset {
                // Offsets are rounded to whole pixels, e.g. a drag of 12.6f becomes 13 and -0.4f
                // becomes 0.
                IntOffset(
                    offsetX.roundToInt(),
                    offsetY.roundToInt()
                )
            }
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this box the column height left after the footer is measured, so the
        // footer keeps its own height at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            with(storyViewModel.uiDelegate) {
                RenderMainItem(
                    item,
                    storyViewModel,
                    isItemLoaded,
                    listener
                )
            }
            // A null isPaused state is treated as not paused, so the indicators keep running;
            // onAnimationOver is passed through for the indicators to invoke.
            StoryIndicators(
                storyViewModel.story.items,
                currentIndex,
                isPaused?.value ?: false,
                storyViewModel.uiDelegate.shouldUseExtendedDuration,
                onAnimationOver
            )
            storyViewModel.uiDelegate.RenderMetadata(
                storyViewModel,
                listener
            )
        }
        storyViewModel.uiDelegate.RenderFooter(
            item,
            listener,
        )
    }
}

@Composable
@Preview
fun StoryMainViewPreview() {
    val isPaused = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    val itemList = listOf(
        StoryItem(
            id = "0",
            imageUrl = null,
            metadataOne = "",
            metadataTwo = "",
            metadataCta = "",
            metadataStore = "",
            hasOpenedFile = false
        ),
        StoryItem(
            id = "1",
            imageUrl = null,
            metadataOne = "",
            metadataTwo = "",
            metadataCta = "",
            metadataStore = "",
            hasOpenedFile = false
        ),
        StoryItem(
            id = "2",
            imageUrl = null,
            metadataOne = "",
            metadataTwo = "",
            metadataCta = "",
            metadataStore = "",
            hasOpenedFile = false
        )
    )
    // Wraps the three items above, so the indicators show three segments while currentItem
    // supplies the sample text drawn as the main item.
    val model = StoryViewModel(
        Story(
            "test",
            "Biler til salgs",
            null,
            itemList,
            PreviewContentDescriptions.contentDescriptions,
            null,
            null
        )
    )
    val currentItem = StoryItem(
        id = "test",
        imageUrl = null,
        metadataOne = "Toyota Avensis",
        metadataTwo = "23 minutter siden   Drammen",
        metadataCta = "23 000 kr",
        metadataStore = "See item",
        hasOpenedFile = false
    )
    // Compiles with no overrides only because every StoryGestureListener member has a default
    // body.
    val listener = object : StoryGestureListener {
    }
    // Index 1 marks the second of the three items, zero offsets keep the column in place, and the
    // null listener leaves no story callbacks.
    StoryMainView(
        model,
        1,
        currentItem,
        isPaused,
        isLoading,
        0f,
        0f,
        null,
        listener
    ) {}
}
