/*
 * Turns a comma-separated string into a heading over a bulleted list of its entries.
 */
package no.fenrivex.realestate.facilities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.realestate.R
import theme.FinnTheme

/** A home's facilities under their heading, one a line, from the ad's comma-separated [facilities]. */
@Composable
fun Facilities(modifier: Modifier = Modifier, facilities: String) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingXSmall)) {
        Text(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingXSmall),
            text = stringResource(R.string.facilities_heading),
            style = FinnTheme.typography.title3Strong,
        )
        // Input such as "Balcony, , Lift " yields "Balcony" and "Lift". An empty or blank string
        // leaves only the heading.
        facilities.split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            Text(text = "\u2022 $it", style = FinnTheme.typography.body)
        }
    }
}
