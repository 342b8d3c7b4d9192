/*
 * Holds three fixed composable lambdas as object properties: one empty, one drawing the Warp
 * filter icon and one drawing the Warp search icon.
 */
package no.fenrivex.fashion.composables.top.categories

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

@Suppress(
    "unused",
    "ktlint:standard:annotation",
    "ktlint:standard:property-naming",
    "ktlint:standard:max-line-length",
)
internal object ComposableSingletonsCategoriesToolbarKt {
  // Content that renders nothing
  val `lambda-1`: @Composable () -> Unit = @Composable {
  }

  /**
   * Only the icon is given; no content description or other arguments are passed, so the icon
   * takes the defaults of WarpIcon.
   */
  val `lambda-2`: @Composable () -> Unit = @Composable {
      WarpIcon(
          icon = WarpResources.icons.filter,
      )
  }

  val `lambda-3`: @Composable () -> Unit = @Composable {
      WarpIcon(
          icon = WarpResources.icons.search,
      )
  }
}
