/*
 * Shows a Suggestion's items as a horizontal lazy row of ad cards that report clicks through
 * onClick. A remembered scan of the items decides whether every card gets one fixed height.
 */
package no.fenrivex.suggestions.composables

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.util.AD_ITEM_STATIC_TWO_LINES_HEIGHT

@UiComposable
@Composable
fun SuggestionList(
    lazyListState: LazyListState,
    contentState: Suggestion,
    onClick: (Long, PulseTrackingUi?, Context?) -> Unit
) {
    // All items get a fixed height when any ad carries a "_size" extra with a value
    val sizeItem = remember(contentState.items) {
        // Reruns only when the items list changes. An item matches only if its first extra whose
        // id contains "_size" has a non-null first value.
        contentState.items.firstOrNull {
            it.extras.firstOrNull { it.id.contains("_size") }?.values?.firstOrNull() != null
        }
    }

    // With fewer than two items, swiping is turned off.
    LazyRow(
        modifier = Modifier
            .fillMaxSize(),
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        userScrollEnabled = contentState.items.size >= 2,
    ) {
        // Keys are item ids, so ids must be unique in the list. A null contentType puts all cards
        // in one reuse pool.
        items(
            count = contentState.items.size,
            key = { index -> contentState.items[index].id },
            contentType = { null }
        ) { index ->
            val item = contentState.items[index]
            // Once any item matches, every card gets the fixed height, including cards without a
            // size extra.
            SuggestionAdItem(
                modifier = if (sizeItem != null) {
                    Modifier.height(AD_ITEM_STATIC_TWO_LINES_HEIGHT)
                } else {
                    Modifier
                },
                item = item,
                onClick = onClick
            )
        }
    }
}
