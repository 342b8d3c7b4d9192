package no.fenrivex.bap.composables.gallery

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.white

/**
 * @suppress
 */
object ComposableSingletonsPagerIndicatorKt {
    /**
     * @suppress
     */
    internal val lambda619477997: @Composable () -> Unit = {
  PagerIndicator(
    numberOfPages = 3,
    currentIndex = 1,
    offset = 0,
    onIndicatorClick = {},
    modifier = Modifier.background(color = white)
    )
    }

    /**
     * @suppress
     */
    internal val lambda19130381: @Composable () -> Unit = {
  PagerIndicator(
    numberOfPages = 20,
    currentIndex = 3,
    offset = 0,
    onIndicatorClick = {},
    modifier = Modifier.background(color = white)
    )
    }
}
