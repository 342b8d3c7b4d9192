/*
 * Shows the suggested-ads section for one recommerce ad: a header with a title and an optional
 * see-more button, above a list of suggested ads. The passed content is held in remembered state.
 * Its match count and user ad params feed the header, and the whole value feeds the list. The view
 * callback fires once with the ad title, and the click callbacks pass straight through to the
 * header and the list.
 */
package no.fenrivex.bap.composables.suggestions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.viewmodel.RecommerceViewModel

@Composable
fun SuggestedAds(
    adResult: RecommerceResult.Recommerce,
    header: String,
    content: SuggestedAdsContent.ActiveContent,
    recommerceViewModel: RecommerceViewModel,
    onViewSuggestions: (String) -> Unit,
    onAdClick: (Long, String, Int, List<String>, Context?) -> Unit,
    onSeeMoreClick: (String, Map<String, List<String>>, Context?) -> Unit,
) {
    // remember has no key, so this state keeps the content from the first composition, and later
    // content arguments do not replace it.
    val contentState = remember { mutableStateOf(content) }
    val listState = rememberLazyListState()

    // Keyed on Unit, so this runs once when the composable enters composition, not on each
    // recomposition; a null title is sent as an empty string.
    LaunchedEffect(Unit) {
        onViewSuggestions(adResult.ad.title ?: "")
    }

    Column(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
            )
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The owner id is passed as a string and the match count is widened to Long to fit the
        // header's parameters.
        SuggestedAdsHeader(
            userId = adResult.meta.ownerId.toString(),
            title = header,
            matchCount = contentState.value.metadata.resultSizeInfo.matchCount.toLong(),
            params = contentState.value.userAdsParams,
            onSeeMoreClick = onSeeMoreClick,
        )

        SuggestedAdsList(
            lazyListState = listState,
            contentState = contentState.value,
            recommerceViewModel = recommerceViewModel,
            onAdClick = onAdClick,
        )
    }
}
