/*
 * Picks a window of dots around the selected image, draws it as a centred row, and reports the
 * window's start whenever it moves.
 */
package no.fenrivex.bap.composables.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * One dot a gallery image, the selected one filled. [indicatorCount] caps the dots shown (0: all);
 * the shown dots follow the selected image, and the first shown is reported to [updateFirstVisibleIndex].
 */
@Composable
fun PagerIndicator(
    modifier: Modifier = Modifier,
    dotsSize: Int,
    selectedIndex: Int,
    indicatorCount: Int,
    updateFirstVisibleIndex: (Int) -> Unit,
) {
    // Only a cap from 1 up to but not including dotsSize limits the dots; 0, a negative cap or a
    // cap at or above dotsSize shows them all.
    val visible = if (indicatorCount in 1 until dotsSize) indicatorCount else dotsSize
    // Centres the window on the selection, clamped to the list: 10 dots, cap 5 and selected 8 give
    // 8 − 2 = 6, clamped to 5, so dots 5 to 9 show.
    val first = (selectedIndex - visible / 2).coerceIn(0, (dotsSize - visible).coerceAtLeast(0))
    // Keyed on first, so the callback runs after composition only when the window moves, not on
    // each recomposition.
    LaunchedEffect(first) { updateFirstVisibleIndex(first) }
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        for (index in first until first + visible) {
            Box(
                Modifier
                    .padding(horizontal = 4.dp)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(if (index == selectedIndex) WarpTheme.colors.background.primary else WarpTheme.colors.border.default),
            )
        }
    }
}
