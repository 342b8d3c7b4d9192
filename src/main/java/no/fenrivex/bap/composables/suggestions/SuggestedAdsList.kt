/*
 * Shows the given ads as a horizontal row, one SuggestedAdItem per ad in list order, with scroll
 * position held in the caller's LazyListState. A tap on an item calls onAdClick with the ad's id,
 * description, its position in the row, the content's categories and a Context.
 */
package no.fenrivex.bap.composables.suggestions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.viewmodel.RecommerceViewModel

@Composable
fun SuggestedAdsList(
    context: Context = LocalContext.current,
    lazyListState: LazyListState,
    contentState: SuggestedAdsContent.ActiveContent,
    recommerceViewModel: RecommerceViewModel,
    onAdClick: (Long, String, Int, List<String>, Context) -> Unit,
) {
    LazyRow(
        modifier = Modifier.fillMaxSize(),
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        // Scrolling only makes sense with at least two ads
        userScrollEnabled = contentState.ads.count() >= 2,
    ) {
        itemsIndexed(
            items = contentState.ads,
            key = { _, item -> item.id },
        ) { index, item ->
            SuggestedAdItem(
                recommerceViewModel,
                item,
            ) {
                // A null description is sent as an empty string, and index is the zero-based
                // position, so the third ad reports 2.
                onAdClick(item.id, item.description ?: "", index, contentState.categories, context)
            }
        }
    }
}
