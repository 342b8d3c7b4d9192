/*
 * Holds two fixed composable lambdas for the trust summary. One draws a text as a white,
 * title-style label with clipped overflow. The other renders a sample TrustSummary with a fixed
 * score, score label and review count, and four category icon and title pairs. Because both are
 * object fields, each lambda is created once and reused.
 */
package no.fenrivex.trustcomponent.ui.summary

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trustcomponent.R

object ComposableSingletonsTrustSummaryViewKt {

    /**
     * Font padding is turned off, so the 10dp padding alone sets the space around the text.
     */
    internal val lambda1: @Composable (String) -> Unit = { text ->
        Text(
            modifier = Modifier.padding(10.dp),
            text = text,
            style = WarpTheme.typography.title4.copy(
                color = Color.White,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
            overflow = TextOverflow.Clip,
        )
    }

    /**
     * 123 is passed both as the plural count and as the format argument, so the plural form and
     * the shown number match.
     */
    internal val lambda2: @Composable () -> Unit = {
        TrustSummary(
            onClick = {},
            score = "4.5",
            scoreLabel = stringResource(id = R.string.trust_score_very_high),
            trustReviews = pluralStringResource(no.fenrivex.dna.R.plurals.number_of_reviews, count = 123, 123),
            scoreCategories = listOf(
                Pair(R.drawable.ic_score_category_communication, R.string.trust_badge_communication),
                Pair(R.drawable.ic_score_category_transaction, R.string.trust_badge_transaction),
                Pair(R.drawable.ic_score_category_as_advertised, R.string.trust_badge_description),
                Pair(R.drawable.ic_score_category_payment, R.string.trust_badge_payment),
            ),
        )
    }
}
