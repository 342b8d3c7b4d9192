/*
 * Holds fixed composable lambdas that render the image carousel and its pager indicators with
 * sample inputs, all sized or coloured through WarpTheme. Two lambdas compare an empty image list
 * with a three-image list. Three wrap SearchCardPagerIndicator in a rounded, padded background
 * box. The last lays out IndicatorDot variants side by side. No state is shared between the
 * lambdas, and they can be invoked in any order.
 */
package com.talvimex.shared.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

// Preview content for the image carousel and its pager indicators.
internal object `ComposableSingletons$ImageCarouselKt` {
  /**
   * Empty list case: shows how the carousel renders with no images. Compose aspectRatio is width
   * over height, so a 300 dp wide carousel becomes 400 dp tall.
   */
  internal val `lambda$838489786`: @Composable () -> Unit = {
      ImageCarousel(
        imageUrls = emptyList(),
        shape = RoundedCornerShape(size = WarpTheme.dimensions.borderRadius3),
        modifier = Modifier.fillMaxWidth().aspectRatio(ratio = 0.75F)
      )
  }

  /**
   * Same shape and size as the empty case, so the only difference is the three image URLs.
   */
  internal val `lambda$1537535`: @Composable () -> Unit = {
      ImageCarousel(
        imageUrls = listOf("https://example.com/image1.jpg", "https://example.com/image2.jpg", "https://example.com/image3.jpg"),
        shape = RoundedCornerShape(size = WarpTheme.dimensions.borderRadius3),
        modifier = Modifier.fillMaxWidth().aspectRatio(ratio = 0.75F)
      )
  }

  /**
   * Five pages with index 2 selected, which puts the selection in the middle of the row.
   */
  internal val `lambda$_1984236079`: @Composable () -> Unit = {
      Box(
        modifier = Modifier.background(
          color = WarpTheme.colors.background.default,
          shape = RoundedCornerShape(size = WarpTheme.dimensions.borderRadius3)
        ).padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        contentAlignment = Alignment.TopStart
      ) {
        SearchCardPagerIndicator(
          total = 5,
          selected = 2
        )
      }
  }

  /**
   * Ten pages with index 5 selected, a longer run than the five-page case.
   */
  internal val `lambda$1424279083`: @Composable () -> Unit = {
      Box(
        modifier = Modifier.background(
          color = WarpTheme.colors.background.default,
          shape = RoundedCornerShape(size = WarpTheme.dimensions.borderRadius3)
        ).padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        contentAlignment = Alignment.TopStart
      ) {
        SearchCardPagerIndicator(
          total = 10,
          selected = 5
        )
      }
  }

  /**
   * Same inputs as the ten-page case but with previewMode set, so any visual difference comes from
   * that flag alone.
   */
  internal val `lambda$2107172286`: @Composable () -> Unit = {
      Box(
        modifier = Modifier.background(
          color = WarpTheme.colors.background.default,
          shape = RoundedCornerShape(size = WarpTheme.dimensions.borderRadius3)
        ).padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        contentAlignment = Alignment.TopStart
      ) {
        SearchCardPagerIndicator(
          total = 10,
          selected = 5,
          previewMode = true
        )
      }
  }

  /**
   * Six dots in one row, spaced by space1 and centred vertically so dots of different heights
   * share a centre line.
   */
  internal val `lambda$1357994320`: @Composable () -> Unit = {
      Row(
        horizontalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically
      ) {
        IndicatorDot(
          selected = true,
          width = DOT_SIZE,
          height = DOT_SIZE
        )
        IndicatorDot(
          selected = false,
          width = DOT_SIZE,
          height = DOT_SIZE
        )
        // Keeps the normal width but uses the overflow height, pairing with the two plain dots
        // before it.
        IndicatorDot(
          selected = false,
          width = DOT_SIZE,
          height = DOT_SIZE_OVERFLOW
        )
        // Repeats the selected, unselected and overflow pattern with the dragging sizes.
        IndicatorDot(
          selected = true,
          width = DOT_SIZE_DRAGGING,
          height = DOT_SIZE_DRAGGING
        )
        IndicatorDot(
          selected = false,
          width = DOT_SIZE_DRAGGING,
          height = DOT_SIZE_DRAGGING
        )
        IndicatorDot(
          selected = false,
          width = DOT_SIZE_DRAGGING,
          height = DOT_SIZE_OVERFLOW_DRAGGING
        )
      }
  }
}
