/*
 * Draws the top app bar shown while folder items are being selected: a close button that calls
 * onClose, a title, and a bin action that calls onDelete. The count decides the title text and
 * whether the bin is enabled and tinted as active.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.favorites.R

@Composable
internal fun FavoritesFolderActiveToolbar(
    count: Int,
    onClose: () -> Unit,
    onDelete: () -> Unit,
) {
    // Any count above zero turns on the counted title and an enabled bin; zero or a negative count
    // gives the edit-mode title and a disabled bin.
    val hasDeletedItems = count > 0
    WarpTopAppBar(
        title =
            if (hasDeletedItems) {
                // count fills the string's format argument, so a count of 3 puts 3 into the
                // counted title.
                stringResource(
                    id = no.fenrivex.android.favorites.R.string.favorites_toolbar_title_count,
                    count,
                )
            } else {
                stringResource(id = no.fenrivex.android.favorites.R.string.favorites_toolbar_title_in_edit_mode_items)
            },
        navigationIcon = {
            IconButton(onClick = onClose) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription =
                        stringResource(R.string.favorites_change_name_cancel),
                )
            }
        },
        actions = {
            IconButton(
                onClick = onDelete,
                enabled = hasDeletedItems,
            ) {
                // The tint follows the same flag as the button's enabled state, so the icon always
                // looks disabled exactly when taps are ignored.
                WarpIcon(
                    icon = WarpResources.icons.bin,
                    tint =
                        if (hasDeletedItems) {
                            WarpTheme.colors.icon.primary
                        } else {
                            WarpTheme.colors.icon.disabled
                        },
                )
            }
        },
    )
}
