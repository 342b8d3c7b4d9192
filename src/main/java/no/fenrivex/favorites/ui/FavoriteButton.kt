/*
 * Compose heart buttons that show whether an item is a favorite and open a favorite dialog when
 * tapped. The public FavoriteButton and FavoriteButtonWithBackground each resolve a
 * FavoriteDialogFactory from the Koin root scope, keyed on the item id, and wrap its
 * showFavoriteDialog call in a remembered click lambda. The private FavoriteButton and the
 * background variant resolve a FavoriteButtonStateProducer the same way and collect its
 * isItemFavorite flow, which picks the icon and sets the selected semantics. FavoriteButtonPreview
 * passes a no-op click instead of a dialog, and FavoritePreview renders all three inside
 * FavoritePreviewWithKoin.
 */
package no.fenrivex.favorites.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.favorites.ui.R
import no.fenrivex.styles.R as Styles
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * Fixes active to true, so the on-image heart drawables are used; tapping does nothing because
 * onClick is empty.
 */
@Composable
fun FavoriteButtonPreview(modifier: Modifier = Modifier, id: Long, tint: Color = Color.Unspecified) {
    val state = true
    FavoriteButton(
        modifier = modifier,
        id = id,
        active = state,
        tint = tint,
        onClick = { },
    )
}

@Composable
fun FavoriteButton(
    modifier: Modifier = Modifier,
    id: Long,
    type: FavoriteItemType = FavoriteItemType.AD,
    active: Boolean = false,
    context: Context? = LocalContext.current,
    trackingData: FavoritesTrackingParams,
    tint: Color = Color.Unspecified,
) {
    // Koin's get takes a lambda producing the parameters, so parametersOf(id) is wrapped in one;
    // remembering it on id keeps the same instance across recompositions, so the dialogFactory
    // lookup below reruns only when id changes.
    val parameters = remember(id) { { parametersOf(id) } }
    val dialogFactory = remember(parameters) {
        // Resolved through GlobalContext, so Koin must already be started when this composable is
        // first composed, or the lookup throws.
        GlobalContext.get().scopeRegistry.rootScope.get<FavoriteDialogFactory>(parameters = parameters)
    }

    val favoriteSnackbarHandler = LocalFavoriteSnackbarHandler.current
    // Keyed on every value the lambda captures, so it is rebuilt when any of them changes and
    // never calls the dialog with a stale id, type or context.
    val onClick: () -> Unit = remember(dialogFactory, favoriteSnackbarHandler, context, id, type, trackingData) {
        {
            // The item type is converted with getServerType before it reaches the dialog factory.
            dialogFactory.showFavoriteDialog(
                favoriteSnackbarHandler = favoriteSnackbarHandler,
                context = context,
                itemId = id,
                itemType = type.getServerType(),
                trackingParams = trackingData,
            )
        }
    }
    // Hands off to the private overload, which resolves its own state producer to decide which
    // heart to draw.
    FavoriteButton(
        modifier = modifier,
        id = id,
        active = active,
        tint = tint,
        onClick = onClick,
    )
}

@Composable
private fun FavoriteButton(
    modifier: Modifier = Modifier,
    id: Long,
    active: Boolean = false,
    tint: Color = Color.Unspecified,
    onClick: () -> Unit,
) {
    val parameters = remember(id) { { parametersOf(id) } }
    val stateProducer = remember(parameters) {
        GlobalContext.get().scopeRegistry.rootScope.get<FavoriteButtonStateProducer>(parameters = parameters)
    }
    // Starts as false until the flow emits, so the unselected heart is shown first.
    val isFavorite by stateProducer.isItemFavorite(id).collectAsState(false)
    // active switches between the shared on-image drawables and this module's primary filled and
    // outline hearts.
    val selectedDrawable = if (active) {
        Styles.drawable.ic_heart_onimage_active
    } else {
        R.drawable.ic_favourite_heart_primary_filled_24dp
    }
    val unselectedDrawable = if (active) {
        Styles.drawable.ic_heart_onimage_default
    } else {
        R.drawable.ic_favourite_heart_primary_outline_24dp
    }
    IconButton(
        onClick = onClick,
        modifier = modifier.semantics { selected = isFavorite },
    ) {
        Icon(
            painter = if (isFavorite) painterResource(id = selectedDrawable) else painterResource(id = unselectedDrawable),
            contentDescription = stringResource(id = R.string.favorites_ui_accessibility_heart_icon),
            tint = tint,
        )
    }
}

@Composable
fun FavoriteButtonWithBackground(
    modifier: Modifier = Modifier,
    id: Long,
    type: FavoriteItemType = FavoriteItemType.AD,
    context: Context? = LocalContext.current,
    trackingData: FavoritesTrackingParams,
) {
    val parameters = remember(id) { { parametersOf(id) } }
    val stateProducer = remember(parameters) {
        GlobalContext.get().scopeRegistry.rootScope.get<FavoriteButtonStateProducer>(parameters = parameters)
    }
    val dialogFactory = remember(parameters) {
        GlobalContext.get().scopeRegistry.rootScope.get<FavoriteDialogFactory>(parameters = parameters)
    }

    val isFavorite by stateProducer.isItemFavorite(id).collectAsState(false)

    val favoriteSnackbarHandler = LocalFavoriteSnackbarHandler.current
    val onClick: () -> Unit = remember(dialogFactory, favoriteSnackbarHandler, context, id, type, trackingData) {
        {
            dialogFactory.showFavoriteDialog(
                favoriteSnackbarHandler = favoriteSnackbarHandler,
                context = context,
                itemId = id,
                itemType = type.getServerType(),
                trackingParams = trackingData,
            )
        }
    }
    IconButton(
        onClick = onClick,
        modifier = modifier
            .semantics { selected = isFavorite }
            .shadow(
                elevation = WarpTheme.dimensions.shadowSmall,
                shape = CircleShape,
            )
            .background(Color.White, CircleShape)
            .size(32.dp),
    ) {
        // Unlike the plain button, the tint follows the state, primary icon color when favorite
        // and default otherwise, and the icon uses the theme's small icon size.
        Icon(
            painter = if (isFavorite) painterResource(id = R.drawable.ic_favourite_heart_selected) else painterResource(id = R.drawable.ic_favourite_heart_primary_outline_24dp),
            contentDescription = stringResource(id = R.string.favorites_ui_accessibility_heart_icon),
            tint = if (isFavorite) WarpTheme.colors.icon.primary else WarpTheme.colors.icon.default,
            modifier = Modifier.size(WarpTheme.dimensions.icon.small),
        )
    }
}

@Composable
@Preview
private fun FavoritePreview() {
    FavoritePreviewWithKoin {
        // All three previews share one sample id, so they show the state the preview setup gives
        // that item.
        FavoriteButtonPreview(tint = Color.White, id = 642473110)
        FavoriteButton(tint = Color.White, id = 642473110, trackingData = FavoritesTrackingParams(vertical = PulseVerticalHelper.noVertical))
        FavoriteButtonWithBackground(id = 642473110, trackingData = FavoritesTrackingParams(vertical = PulseVerticalHelper.noVertical))
    }
}
