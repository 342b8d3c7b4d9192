package no.fenrivex.favorites.ui

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals

/**
 * The favourites UI's contract with the favourites part (togglefavorites, favorites/data), which
 * binds the real ones (favoritesModule, favoritesDataModule). Every member has a default, as the
 * previews' `object : ... {}` use them: there an ad shows as not saved and a tap opens nothing.
 */
interface FavoriteButtonStateProducer {
    fun isItemFavorite(adId: Long): Flow<Boolean> = flowOf(false)
}

interface FavoriteDialogFactory {
    fun showFavoriteDialog(
        favoriteSnackbarHandler: FavoriteSnackbarHandler,
        context: Context?,
        itemId: Long,
        itemType: String,
        trackingParams: FavoritesTrackingParams,
    ) = Unit
}

/** A snackbar that the favourite dialogs ask for: a message, or a message with an action. */
sealed class FavoriteSnackbar(val message: String, val type: FinnSnackbarType, val duration: SnackbarDuration) {
    class Default(message: String, type: FinnSnackbarType, duration: SnackbarDuration) : FavoriteSnackbar(message, type, duration)
    class WithAction(
        message: String,
        type: FinnSnackbarType,
        duration: SnackbarDuration,
        val actionMessage: String,
        val action: () -> Unit,
        val dismissed: () -> Unit = {},
    ) : FavoriteSnackbar(message, type, duration)
}

interface FavoriteSnackbarHandler {
    fun show(favoriteSnackbar: FavoriteSnackbar) = Unit
}

val LocalFavoriteSnackbarHandler = staticCompositionLocalOf<FavoriteSnackbarHandler> { object : FavoriteSnackbarHandler {} }

/** Shows the favourite snackbars on a Compose screen's snackbar host. */
class ComposeFavoriteSnackbarHandler(
    private val scope: CoroutineScope,
    private val finnSnackbarHostState: FinnSnackbarHostState,
) : FavoriteSnackbarHandler {
    override fun show(favoriteSnackbar: FavoriteSnackbar) {
        scope.launch {
            val withAction = favoriteSnackbar as? FavoriteSnackbar.WithAction
            val visuals = FinnSnackbarVisuals(favoriteSnackbar.message, withAction?.actionMessage, false, favoriteSnackbar.duration, favoriteSnackbar.type)
            when (finnSnackbarHostState.showFinnSnackbar(visuals)) {
                androidx.compose.material3.SnackbarResult.ActionPerformed -> withAction?.action?.invoke()
                androidx.compose.material3.SnackbarResult.Dismissed -> withAction?.dismissed?.invoke()
            }
        }
    }
}
