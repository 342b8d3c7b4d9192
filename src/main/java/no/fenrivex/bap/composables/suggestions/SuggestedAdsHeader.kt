/*
 * Lays out a row with the section title filling the free width and, when there are enough matches,
 * a quiet button whose label includes the match count. The button hands the user id, the search
 * params and the context to the caller's see-more callback.
 */
package no.fenrivex.bap.composables.suggestions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.metadata.Title

/**
 * Threshold compared with matchCount: 5 or more matches show the see-more button, and 4 or fewer
 * hide it.
 */
const val SEARCH_RESULT_LIMIT = 5

@Composable
fun SuggestedAdsHeader(
    context: Context? = LocalContext.current,
    userId: String,
    title: String,
    matchCount: Long,
    params: Map<String, List<String>>,
    onSeeMoreClick: (String, Map<String, List<String>>, Context?) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the title take the space left after the button, which keeps the button
        // at the row's end.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            Title(
                modifier = Modifier
                    .padding(vertical = WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                text = title,
            )
        }
        // only show see more when there are at least as many results as the limit
        if (matchCount >= SEARCH_RESULT_LIMIT) {
            // The label is formatted with the full match count rather than the limit, so 12
            // matches show 12 in the button text.
            WarpButton(
                text = stringResource(R.string.bap_show_more, matchCount),
                onClick = { onSeeMoreClick(userId, params, context) },
                style = WarpButtonStyle.Quiet,
            )
        }
    }
}

/**
 * Preview for the suggested ads header.
 */
@Preview
@Composable
private fun PreviewSuggestedAdsTop() {
    NMPTheme {
    }
}
