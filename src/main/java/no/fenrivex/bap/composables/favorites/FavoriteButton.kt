/*
 * Shows an add-to or remove-from favorites button for one item, with its favorite count beside it.
 * FavoriteButton reads favorite state and count from the RecommerceViewModel, gets a
 * FavoriteDialogFactory from Koin and hands plain values to HeaderFavoriteButton, which only draws
 * them. A click passes the tracking vertical back up, and FavoriteButton opens the favorite dialog
 * with it. Each change in favorite state triggers a new count request to the view model.
 */
package no.fenrivex.bap.composables.favorites

import android.content.Context
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.R
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * Holds no favorite state itself: what it shows comes from the view model flows, and each click
 * goes to the dialog factory.
 */
@Composable
fun FavoriteButton(
    modifier: Modifier = Modifier,
    context: Context? = LocalContext.current,
    itemId: Long,
    recommerceViewModel: RecommerceViewModel,
    type: FavoriteItemType = FavoriteItemType.AD,
) {
    val coroutineScope = rememberCoroutineScope()

    val snackbarHandler = LocalFavoriteSnackbarHandler.current

    // Resolved from the Koin root scope with itemId as its parameter, and resolved again only when
    // itemId changes, not on every recomposition.
    val favoriteDialog: FavoriteDialogFactory = remember(itemId) {
        GlobalContext.get().scopeRegistry.rootScope.get { parametersOf(itemId) }
    }

    // Keyed on nothing, so the vertical is read once at first composition and later view model
    // changes to it are not seen here.
    val vertical = remember {
        recommerceViewModel.pulseVerticalFromAdType
    }

    // These initial values apply until the flows emit; a count of 0L keeps the count text hidden.
    val numberOfFavorites by recommerceViewModel.numberOfFavorites.collectAsState(initial = 0L)
    val isFavorited by recommerceViewModel.isItemFavorite.collectAsState(initial = false)

    // Refresh the favorite count whenever the favorite state changes
    LaunchedEffect(isFavorited) {
        // The request runs in the composable's scope, not the effect's, so a later change of
        // isFavorited does not cancel an earlier request.
        coroutineScope.launch {
            recommerceViewModel.getUpdateNumberOfFavorites()
        }
    }

    HeaderFavoriteButton(
        modifier = modifier,
        isFavorited = isFavorited,
        vertical = vertical,
        numberOfFavorites = numberOfFavorites,
        onClick = { pulseVertical ->
            favoriteDialog.showFavoriteDialog(
                favoriteSnackbarHandler = snackbarHandler,
                context = context,
                itemId = itemId,
                itemType = type.serverType,
                trackingParams = FavoritesTrackingParams(
                    vertical = pulseVertical
                )
            )
        }
    )
}

/**
 * Stateless: every value arrives as a parameter, so previews can draw it with fixed values.
 */
@Composable
internal fun HeaderFavoriteButton(
    modifier: Modifier = Modifier,
    isFavorited: Boolean,
    vertical: PulseVertical,
    numberOfFavorites: Long,
    onClick: (PulseVertical) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Label and heart icon both follow isFavorited, so they always show the same state.
        WarpButton(
            text = if (isFavorited) {
                stringResource(id = R.string.favorites_ui_remove_from_favorites)
            } else {
                stringResource(id = R.string.favorites_ui_add_to_favorites)
            },
            onClick = {
                onClick(vertical)
            },
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    end = WarpTheme.dimensions.space1,
                ),
            style = WarpButtonStyle.Quiet,
            maxLines = 2,
            leadingIcon = {
                Icon(
                    painter = painterResource(
                        if (isFavorited) {
                            R.drawable.ic_favourite_heart_primary_filled_24dp
                        } else {
                            R.drawable.ic_favourite_heart_primary_outline_24dp
                        },
                    ),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            },
        )

        // With a count of 0 only the button shows; with 100 the weighted Spacer pushes the
        // formatted count text to the row's end.
        if (numberOfFavorites > 0) {
            Spacer(Modifier.weight(1f))
            // focusable lets focus navigation reach the count text.
            WarpText(
                text = stringResource(id = R.string.favorites_ui_favorite_number, numberOfFavorites),
                modifier = Modifier.focusable(),
                maxLines = 2,
            )
        }
    }
}

/**
 * Favorited state with a visible count of 100.
 */
@Preview
@Composable
private fun PreviewIsFavorited() {
    NMPTheme {
        HeaderFavoriteButton(
            isFavorited = true,
            vertical = PulseVertical("recommerce"),
            numberOfFavorites = 100,
            onClick = {},
        )
    }
}

/**
 * Unfavorited state with a count of 0, so no count text is drawn.
 */
@Preview
@Composable
private fun PreviewIsNotFavorited() {
    NMPTheme {
        HeaderFavoriteButton(
            isFavorited = false,
            vertical = PulseVertical("recommerce"),
            numberOfFavorites = 0,
            onClick = {},
        )
    }
}
