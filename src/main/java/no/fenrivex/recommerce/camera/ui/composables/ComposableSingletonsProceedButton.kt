/*
 * Holds four composable lambdas as singleton object fields. One is an icon-plus-spacer block that
 * runs inside an AnimatedVisibilityScope, so it can serve as animated content. The other three
 * draw ProceedButton in portrait with a no-op click handler and differ only in ButtonState: Done,
 * HighlightDone and Skip.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.ButtonState

// Shared composable lambdas used by ProceedButton and its sample renderings.
public object `ComposableSingletons$ProceedButtonKt` {
  /**
   * A null contentDescription marks the white check icon as decorative for accessibility services.
   * The Spacer adds a space05-wide gap after it, and this only separates the icon from what
   * follows if the caller lays the block out horizontally.
   */
  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$-1614374386`: @Composable AnimatedVisibilityScope.() -> Unit = {
    Icon(
      painter = painterResource(id = R.drawable.ic_check),
      contentDescription = null,
      tint = Color.White,
    )
    Spacer(modifier = Modifier.width(WarpDimensions.space05))
  }

  /**
   * The three ProceedButton lambdas share orientation and handler, so any visual difference
   * between them comes from the ButtonState alone.
   */
  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$2041652346`: @Composable () -> Unit = {
    ProceedButton(
      proceedButtonState = ButtonState.Done,
      deviceOrientation = RotationState.Portrait,
      onProceedClicked = {},
    )
  }

  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$-1239142244`: @Composable () -> Unit = {
    ProceedButton(
      proceedButtonState = ButtonState.HighlightDone,
      deviceOrientation = RotationState.Portrait,
      onProceedClicked = {},
    )
  }

  @Suppress("ktlint:standard:property-naming")
  internal val `lambda$-814226313`: @Composable () -> Unit = {
    ProceedButton(
      proceedButtonState = ButtonState.Skip,
      deviceOrientation = RotationState.Portrait,
      onProceedClicked = {},
    )
  }
}
