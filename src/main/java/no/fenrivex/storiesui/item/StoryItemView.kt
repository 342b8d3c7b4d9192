/*
 * Composes one story ad inside the caller's BoxScope. The image layer is drawn first, then a
 * column aligned to the bottom start, so the texts and icons sit over the image. The heart state
 * comes from the view model's Rx stream and shows as not hearted until it emits.
 */
package no.fenrivex.storiesui.item

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel
import no.fenrivex.storiesui.theming.StoryTheme

/** One ad of a story: its image under a gradient, and its title, details, price and icons at the bottom. */
@Composable
fun StoryItemView(
    scope: BoxScope,
    storyViewModel: StoryViewModel,
    item: StoryItem,
    isMediaLoading: State<Boolean>?,
    listener: StoryListener?,
) = with(scope) {
    StoryItemImageWithGradient(item, listener, storyViewModel)
    // subscribeAsState ties the subscription to the composition. Since isHearted in StoryViewModel
    // only emits false, the heart stays empty.
    val isHearted = storyViewModel.isHearted.subscribeAsState(initial = false)
    Column(
        Modifier
            .align(Alignment.BottomStart)
            .fillMaxWidth()
            .padding(StoryTheme.dimensions.paddingMedium)
    ) {
        // Null and empty texts are skipped. For example, the presenter's notification-only item
        // sets all three to null, so only the icons show.
        listOfNotNull(item.metadataOne, item.metadataTwo, item.metadataCta).filter { it.isNotEmpty() }.forEach {
            Text(text = it, color = StoryTheme.colors.storyText, style = StoryTheme.typography.storyItemSubtitle)
        }
        Box(Modifier.padding(top = StoryTheme.dimensions.paddingSmall)) {
            StoryItemIcons(
                item.id,
                isHearted,
                storyViewModel.story.contentDescriptions,
            )
        }
    }
}
