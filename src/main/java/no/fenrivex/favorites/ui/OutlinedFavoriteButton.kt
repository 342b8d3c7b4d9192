/*
 * Shows a secondary button that reflects and changes whether one item is a favorite. Its label,
 * heart icon and selected semantics all follow a favorite-state flow from a producer. A click
 * opens a favorite dialog from a factory. Both helpers are resolved from the Koin root scope with
 * the item id as a parameter.
 */
package no.fenrivex.favorites.ui

import android.content.Context
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.icon.IconConfig
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@Composable
fun OutlinedFavoriteButton(
    itemId: Long,
    pulseVertical: PulseVertical,
    type: FavoriteItemType = FavoriteItemType.AD,
) {
    val context = LocalContext.current
    val snackbarHandler = LocalFavoriteSnackbarHandler.current
    val scope = GlobalContext.get().scopeRegistry.rootScope
    // Keyed on itemId, so recompositions reuse the same producer, and a different itemId resolves
    // a new one with the new parameter.
    val favoritePresenter = remember(itemId) { scope.get<FavoriteButtonStateProducer> { parametersOf(itemId) } }
    val dialogHelper = remember(itemId) { scope.get<FavoriteDialogFactory> { parametersOf(itemId) } }
    // The initial value is false, so the button shows the add label and outline icon until the
    // flow emits its first value.
    val favorite = favoritePresenter.isItemFavorite(itemId).collectAsState(false)

    FinnButton(
        modifier = Modifier
            .wrapContentSize()
            .semantics {
                // Lets accessibility services report the button as selected while the item is a
                // favorite.
                selected = favorite.value
            },
        text = stringResource(id = if (favorite.value) R.string.favorites_ui_remove_from_favorites else R.string.favorites_ui_add_to_favorites),
        icon = IconConfig(
            iconResource = if (favorite.value) R.drawable.ic_favourite_heart_primary_filled_24dp else R.drawable.ic_favourite_heart_primary_outline_24dp
        ),
        style = ButtonStyle.Secondary(
            ButtonSize.MediumWrap
        ),
        onClick = remember(dialogHelper, snackbarHandler, context, itemId, type, pulseVertical) {
            {
                // The lambda is remembered with every value it captures as a key, so a change to
                // any of them builds a new handler instead of one holding stale values; the item
                // type goes to the dialog as its serverType.
                dialogHelper.showFavoriteDialog(
                    snackbarHandler,
                    context,
                    itemId,
                    type.serverType,
                    FavoritesTrackingParams(vertical = pulseVertical)
                )
            }
        }
    )
}
