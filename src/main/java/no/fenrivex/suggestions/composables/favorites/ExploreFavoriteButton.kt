/*
 * Renders a circular heart button that shows whether an item is a favorite and opens a favorite
 * dialog when tapped. A state producer and a dialog factory are resolved from the global Koin
 * container with the ad id as a parameter. The producer's favorite flow is collected into Compose
 * state, which picks the icon, its tint and the selected semantics. The explore-item flag switches
 * between a fixed 28 dp button and the theme's small button height with a scaled-down icon.
 */
package no.fenrivex.suggestions.composables.favorites

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.R
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@Composable
fun ExploreFavoriteButton(
    modifier: Modifier = Modifier,
    adId: Long,
    itemType: FavoriteItemType = FavoriteItemType.AD,
    context: Context? = LocalContext.current,
    trackingData: FavoritesTrackingParams,
    onExploreItem: Boolean = false,
) {
    // Keyed on adId, so recompositions reuse the same producer and a new one is fetched only when
    // the id changes.
    val producer: FavoriteButtonStateProducer = remember(adId) {
        GlobalContext.get().get { parametersOf(adId) }
    }
    val factory: FavoriteDialogFactory = remember(adId) {
        GlobalContext.get().get { parametersOf(adId) }
    }
    // Starts as false, so the outline heart shows until the producer's flow emits its first value.
    val isHearted = producer.isItemFavorite(adId).collectAsState(false)
    val snackbarHandler = LocalFavoriteSnackbarHandler.current

    val heartButtonSize = if (onExploreItem) {
        28.dp
    } else {
        WarpTheme.dimensions.components.smallButtonHeight
    }

    Surface(
        modifier = modifier.size(heartButtonSize),
        shape = CircleShape,
        color = WarpTheme.colors.background.default,
        tonalElevation = WarpTheme.dimensions.shadowSmall,
        shadowElevation = WarpTheme.dimensions.shadowSmall,
    ) {
        // The click only delegates to the factory, passing the snackbar handler from the
        // composition local, the item type's server type and the tracking data.
        IconButton(
            onClick = { factory.showFavoriteDialog(snackbarHandler, context, adId, itemType.serverType, trackingData) },
            modifier = Modifier.semantics { selected = isHearted.value },
        ) {
            // Both branches pad by 6 dp, but outside explore items the icon is also scaled to 0.8.
            val modifierIcon = if (onExploreItem) {
                Modifier.padding(6.dp)
            } else {
                Modifier
                    .scale(0.8f)
                    .padding(6.dp)
            }
            val iconId = if (!isHearted.value) {
                R.drawable.ic_favourite_heart_primary_outline_24dp
            } else {
                R.drawable.ic_favourite_heart_primary_filled_24dp
            }

            Icon(
                painter = painterResource(iconId),
                contentDescription = stringResource(R.string.favorites_ui_accessibility_heart_icon),
                modifier = modifierIcon,
                tint = if (isHearted.value) {
                    WarpTheme.colors.icon.primary
                } else {
                    WarpTheme.colors.icon.default
                },
            )
        }
    }
}
