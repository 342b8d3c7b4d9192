/*
 * Renders a one-row edit-mode toolbar whose title comes from the count on each recomposition, with
 * no state of its own. The outer row puts the dismiss-and-title group at the start and the trash
 * icon at the end. The inner row takes the leftover width, so a long title is shortened rather
 * than crowding out the delete icon. Both callbacks are optional, and a tap with a null callback
 * does nothing.
 */
package no.fenrivex.android.favorites.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import no.fenrivex.android.favorites.R
import no.fenrivex.dna.R as DnaR
import theme.FinnTheme

/**
 * A toolbar composable for edit mode that displays the number of selected items, or the folders title when
 * nothing is selected. Provides two actions: dismiss (left) and delete selected items (right)
 */
@Composable
public fun EditModeToolbar(
    modifier: Modifier = Modifier,
    count: Int,
    onDismiss: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
) {
    // Only a count of exactly 0 selects the folders title; any other value, negatives included, is
    // formatted into the count string, so 3 fills the count placeholder with 3.
    val title =
        if (count == 0) {
            stringResource(R.string.favorites_toolbar_title_in_edit_mode_folders)
        } else {
            stringResource(R.string.favorites_toolbar_title_count, count)
        }
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives this group all the width not used by the trash icon, which is what lets
        // the title ellipsize instead of pushing that icon off the row.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // clickable comes before padding, so the tap area includes the small padding around
            // the icon.
            Image(
                painter = painterResource(DnaR.drawable.ic_dismiss_primary_24dp),
                contentDescription = null,
                modifier = Modifier
                    .clickable(onClick = { onDismiss?.invoke() })
                    .padding(FinnTheme.dimensions.paddingSmall),
                colorFilter = ColorFilter.tint(color = FinnTheme.warpColors.icon.primary),
            )
            // One line with an ellipsis keeps the toolbar a fixed height, and the end padding
            // keeps the shortened title clear of the trash icon.
            Text(
                text = title,
                modifier = Modifier
                    .padding(end = FinnTheme.dimensions.paddingMedium)
                    .align(Alignment.CenterVertically),
                color = FinnTheme.warpColors.text.link,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.title3Strong,
            )
        }
        // With no padding here, the tap area is only the drawable's own size, unlike the padded
        // dismiss icon.
        Image(
            painter = painterResource(DnaR.drawable.ic_trashcan),
            contentDescription = null,
            modifier = Modifier.clickable(onClick = { onDelete?.invoke() }),
            colorFilter = ColorFilter.tint(color = FinnTheme.warpColors.icon.primary),
        )
    }
}
