/*
 * Renders the default story item in three parts: the main media view, a header with the story's
 * metadata, and a footer with an arrow and a button. User actions in these parts are passed to an
 * optional StoryListener. Every method that uses the item casts it to StoryItem, so callers must
 * pass StoryItem instances or the cast throws ClassCastException.
 */
package no.fenrivex.storiesui.api.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.storiesui.R
import no.fenrivex.storiesui.StoryInfo
import no.fenrivex.storiesui.item.SeeItemButton
import no.fenrivex.storiesui.item.StoryItemView
import no.fenrivex.storiesui.model.Item
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel
import no.fenrivex.storiesui.theming.StoryTheme

public object DefaultStoryItemUiDelegate : StoryItemUiDelegate {
  override val shouldUseExtendedDuration: Boolean = false

  @Composable
  override fun BoxScope.RenderMainItem(
    item: Item,
    storyViewModel: StoryViewModel,
    isMediaLoading: State<Boolean>?,
    listener: StoryListener?,
  ) {
    // The BoxScope receiver is passed on explicitly so StoryItemView can lay itself out inside the
    // caller's box.
    StoryItemView(this, storyViewModel, item as StoryItem, isMediaLoading, listener)
  }

  @Composable
  override fun RenderMetadata(
    storyViewModel: StoryViewModel,
    listener: StoryListener?,
  ) {
    // Both callbacks use safe calls, so with a null listener, close and search taps do nothing;
    // the search argument is forwarded unchanged.
    StoryInfo(
      storyViewModel.story,
      { listener?.onCloseClicked() },
      { listener?.onOpenSearchClicked(it) }
    )
  }

  @Composable
  override fun RenderFooter(item: Item, listener: StoryListener?) {
    val arrowPainter = painterResource(R.drawable.ic_arrow_up)
    // A null contentDescription marks the arrow as decorative for accessibility services.
    Image(
      painter = arrowPainter,
      contentDescription = null,
      modifier = Modifier.padding(top = StoryTheme.dimensions.paddingSmall)
    )

    SeeItemButton(
      Modifier.padding(
        top = WarpTheme.dimensions.space1,
        bottom = WarpTheme.dimensions.space2
      ),
      item.id,
      (item as StoryItem).buttonText
    ) {
      // The open-ad callback receives the same id that was given to the button above.
      listener?.onOpenAdClicked((item as StoryItem).id)
    }
  }
}
