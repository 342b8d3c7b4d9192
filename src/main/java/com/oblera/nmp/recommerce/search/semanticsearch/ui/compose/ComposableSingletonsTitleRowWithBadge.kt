/*
 * Holds two fixed composable lambdas that render TitleRowWithBadge in the Title2 style, inside a
 * 300 dp wide box, with the beta badge string. The first uses the semantic search title string and
 * the default alignment. The second uses a long literal title, centred.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpTextStyle

object `ComposableSingletons$TitleRowWithBadgeKt` {

    internal val `lambda$786456675`: @Composable () -> Unit = {
        Box(modifier = Modifier.width(300.dp)) {
            TitleRowWithBadge(
                textStyle = WarpTextStyle.Title2,
                title = stringResource(id = R.string.recommerce_semantic_search_title),
                badge = stringResource(id = R.string.recommerce_semantic_search_badge_beta),
            )
        }
    }

    /**
     * The title here is a hard-coded English literal rather than a string resource, so it is not
     * localised. With TextAlign.Center, any wrapped lines are centred within the 300 dp width.
     */
    internal val `lambda$-1919578356`: @Composable () -> Unit = {
        Box(modifier = Modifier.width(300.dp)) {
            TitleRowWithBadge(
                textStyle = WarpTextStyle.Title2,
                textAlign = TextAlign.Center,
                title = "Testing with a longer phrase to check the wrapping",
                badge = stringResource(id = R.string.recommerce_semantic_search_badge_beta),
            )
        }
    }
}
