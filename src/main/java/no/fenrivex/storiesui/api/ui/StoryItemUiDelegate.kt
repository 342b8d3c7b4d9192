package no.fenrivex.storiesui.api.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import no.fenrivex.storiesui.model.Item
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel

/** Draws a story's item, the story's metadata over it, and the footer below it. */
public interface StoryItemUiDelegate {
  /** Whether an item stays up for the extended duration before the story moves on. */
  public val shouldUseExtendedDuration: Boolean

  @Composable
  public fun BoxScope.RenderMainItem(
    item: Item,
    storyViewModel: StoryViewModel,
    isMediaLoading: State<Boolean>?,
    listener: StoryListener?,
  )

  @Composable
  public fun RenderMetadata(storyViewModel: StoryViewModel, listener: StoryListener?)

  @Composable
  public fun RenderFooter(item: Item, listener: StoryListener?)
}
