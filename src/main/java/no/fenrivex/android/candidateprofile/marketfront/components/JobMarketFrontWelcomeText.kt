/*
 * Shows a full-width, start-aligned greeting with the given first name, or a default greeting when
 * no usable name is given.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import no.fenrivex.android.candidateprofile.R
import theme.FinnTheme

@Composable
fun JobMarketFrontWelcomeText(
    modifier: Modifier = Modifier,
    firstName: String? = null,
) {
    // A null, empty or whitespace-only name such as "  " gets the default greeting, not a greeting
    // with a blank name.
    val welcomeText = if (firstName.isNullOrBlank()) {
         stringResource(id = R.string.job_market_banner_hi_default)
    } else {
        stringResource(
            id = R.string.job_market_banner_hi_name,
            firstName
        )

    }
    Text(
        text = welcomeText,
        modifier = modifier.fillMaxWidth(),
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.title3Strong
    )
}
