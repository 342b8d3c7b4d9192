/*
 * Draws the folder's top app bar for when no selection is active: a back arrow that calls onBack,
 * a fixed favorites title, and an overflow menu with two entries. Picking the first entry calls
 * onEnterSelectionMode and the second calls onSelectAll. The toolbar keeps no state of its own, so
 * the caller decides what each callback leads to.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.favorites.R
import no.fenrivex.ui.components.compose.toolbar.OverflowMenu

/**
 * All three callbacks go straight to the click handlers, with no check or wrapping in between.
 */
@Composable
internal fun FavoritesFolderInactiveToolbar(
    onBack: () -> Unit,
    onEnterSelectionMode: () -> Unit,
    onSelectAll: () -> Unit,
) {
    // The overflow menu gets padding only on its end side, WarpDimensions.space025, and zero on
    // the other sides; both menu entries share the body typography and default text colour.
    WarpTopAppBar(
        title = stringResource(id = no.fenrivex.android.favorites.R.string.favorites_title),
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The auto-mirrored arrow flips for right-to-left layouts, and its content
                // description comes from a string resource that screen readers announce.
                Icon(
                    imageVector = Icons.AutoMirrored.Default.ArrowBack,
                    contentDescription =
                        stringResource(R.string.favorite_folder_toolbar_navigation_icon_content_description),
                )
            }
        },
        actions = {
            OverflowMenu(
                modifier = Modifier.padding(0.dp, 0.dp, WarpDimensions.space025, 0.dp),
                content = {
                    DropdownMenuItem(
                        text = {
                            Text(
                                text =
                                    stringResource(
                                        id = no.fenrivex.android.favorites.R.string.favorites_toolbar_menu_item_enter_edit_mode_folder,
                                    ),
                                style = WarpTheme.typography.body,
                                color = WarpTheme.colors.text.default,
                            )
                        },
                        onClick = onEnterSelectionMode,
                    )
                    DropdownMenuItem(
                        text = {
                            Text(
                                text =
                                    stringResource(
                                        id = no.fenrivex.android.favorites.R.string.favorites_toolbar_menu_item_select_all,
                                    ),
                                style = WarpTheme.typography.body,
                                color = WarpTheme.colors.text.default,
                            )
                        },
                        onClick = onSelectAll,
                    )
                },
            )
        },
    )
}
