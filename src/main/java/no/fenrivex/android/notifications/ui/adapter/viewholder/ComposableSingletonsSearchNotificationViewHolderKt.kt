/*
 * Builds a self-contained sample of the saved-search notification row with no real data or
 * services behind it. The first lambda creates a fixed SearchNotification and no-op
 * implementations of the event callback, favorite-state producer and favorite dialog factory, then
 * renders SavedSearchNotificationLayout with them. The second lambda wraps the first in a
 * CompositionLocalProvider that supplies a do-nothing FavoriteSnackbarHandler, so any code that
 * reads LocalFavoriteSnackbarHandler finds a value.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.NotificationType
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback
import no.fenrivex.favorites.data.ToggleFavoriteItem
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler

object ComposableSingletonsSearchNotificationViewHolderKt {
    /**
     * Sample data is fixed, so this renders the same row on every composition. A few arguments to
     * Notification.Ad and SearchNotification are passed by position, so their meaning follows the
     * constructor's parameter order and changes if that order changes.
     */
    internal val `lambda$867955432`: @Composable () -> Unit = {
        
        val mockNotification = SearchNotification(
            id = 1L,
            type = NotificationType.SEARCH_AD_MATCH,
            Notification.Ad(
                totalAds = 123L,
                total = 100000L,
                location = "Oslo",
                company = "Company A",
                false,
                Notification.Ad.Ribbon.Invisible
            ),
            timestamp = "2024-06-01T12:00:00Z",
            title = "A very nice speaker",
            locationString = null,
            urlString = "https://www.example.com",
            trackingId = "tracking123",
            isDeleted = false,
            searchId = 1L,
            searchTitle = "My Saved Search",
            false,
            requestId = "request123"
        )


        val fakeNotificationEventCallback = object : NotificationEventCallback {
            // Every callback is empty, so taps, deletes and settings clicks in this sample have no
            // effect.
            override fun onDeleteTriggered(item: Notification) {}
            override fun onItemClicked(item: Notification) {}
            override fun onSettingsClicked(searchId: Long) {}
            override fun onItemUrlClicked(item: TipNotification) {}
            override fun onViewAllClicked(item: Notification, searchId: Long, notificationId: Long) {}
        }


        val fakeFavoriteButtonStateProducer = object : FavoriteButtonStateProducer {
            // favorites never emits, so collectors wait without receiving a list; isItemFavorite
            // emits false once, so every ad shows as not a favorite.
            override val favorites: Flow<List<ToggleFavoriteItem>> = flow {  }
            override fun isItemFavorite(adId: Long): Flow<Boolean> = flow { emit(false) }
        }

        // Provide a fake FavoriteDialogFactory
        val fakeFavoriteDialogFactory = object : FavoriteDialogFactory {
            // Ignores all arguments, so pressing the favorite button opens no dialog.
            override fun showFavoriteDialog(
                snackbarHandler: FavoriteSnackbarHandler,
                context: Context,
                itemId: Long,
                itemType: String,
                trackingData: FavoritesTrackingParams
            ) {
            }
        }

        SavedSearchNotificationLayout(
            notification = mockNotification,
            eventCallback = fakeNotificationEventCallback,
            favoriteButtonStateProducer = fakeFavoriteButtonStateProducer,
            favoriteDialogFactory = fakeFavoriteDialogFactory
        )
    }

    /**
     * Refers to the lambda declared above, so that property must stay earlier in the object;
     * object properties initialize top to bottom, and moving it below would leave it null here.
     */
    internal val `lambda$-1722167384`: @Composable () -> Unit = {
        val fakeSnackbarHandler = object : FavoriteSnackbarHandler {
            override fun show(favoriteSnackbar: FavoriteSnackbar) {
            }
        }

        CompositionLocalProvider(
            LocalFavoriteSnackbarHandler provides fakeSnackbarHandler,
            `lambda$867955432`
        )
    }

}
