/*
 * Renders the job recommendations header as a column: a row with an icon beside a bold title, then
 * a description line below, both texts in the primary text color. Vertical padding comes from the
 * theme's medium dimension while horizontal padding is zero, and the row adds small bottom spacing
 * before the description. A preview wraps the header in the app theme so that theme values
 * resolve.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.fenrivex.android.candidateprofile.R
import theme.FinnTheme

@Composable
fun JobDiscoverTextHeader(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(
            horizontal = 0.dp,
            vertical = FinnTheme.dimensions.paddingMedium
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Starts from a fresh Modifier, so the caller's modifier applies only to the outer column.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(bottom = FinnTheme.dimensions.paddingSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_recommendations),
                contentDescription = null,
                modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall)
            )
            Text(
                text = stringResource(R.string.marketfront_recommendations_for_you_title_label),
                color = FinnTheme.colors.textPrimary,
                style = FinnTheme.typography.title3Strong
            )
        }
        Text(
            text = stringResource(R.string.marketfront_recommendations_for_you_description_label),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.body
        )
    }
}

/**
 * Wrapped in FinnTheme because the header reads dimensions, colors and typography from it.
 */
@Preview
@Composable
fun JobDiscoverTextHeaderPreview() {
    FinnTheme {
        JobDiscoverTextHeader()
    }
}
