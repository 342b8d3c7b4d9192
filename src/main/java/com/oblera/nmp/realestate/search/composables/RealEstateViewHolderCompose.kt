/*
 * Binds a search result item to a RecyclerView row drawn with Compose. Subclasses only supply the
 * small-screen and large-screen card composables. populate sets the ComposeView's content inside
 * the theme, provides a ViewModelStoreOwner resolved through Koin and a favorite snackbar handler,
 * then calls one of the two abstract composables.
 */
package com.oblera.nmp.realestate.search.composables

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

/**
 * Base ComposeViewHolder for real estate ads.
 */
public abstract class RealEstateViewHolderCompose(
    public val viewGroup: ViewGroup,
    public val view: ComposeView
) : RecyclerView.ViewHolder(view) {

    /**
     * Runs inside the composition locals set up by populate, so the card can read the provided
     * ViewModelStoreOwner and favorite snackbar handler.
     */
    @Composable
    public abstract fun ComposeSmallScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    )

    @Composable
    public abstract fun ComposeLargeScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    )

    /**
     * Call this on every bind. Each call to setContent replaces the view's earlier composition
     * content, so a recycled holder shows only the latest item.
     */
    public fun populate(
        realEstateComposeItem: SearchResultComposeItem,
        useLargeScreenLayout: Boolean,
        onClick: () -> Unit
    ) {
        view.setContent {
            FinnTheme {
                // The root-scope fallback runs only when getKoinScope returns null. It does not
                // run when a scope exists but its own lookup fails.
                CompositionLocalProvider(
                    LocalViewModelStoreOwner.provides(
                        // The view might have a context with koin scope; otherwise fall back to the root scope.
                        view.context.getKoinScope()?.get<ViewModelStoreOwner>()
                            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                                .get<ViewModelStoreOwner>()
                    )
                ) {
                    // Favorite snackbars are attached to the parent viewGroup given to the
                    // constructor, not to this row's ComposeView.
                    CompositionLocalProvider(
                        LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(
                            viewGroup
                        )
                    ) {
                        // For example, passing true renders ComposeLargeScreen and passing false
                        // renders ComposeSmallScreen, with the same item and callback.
                        if (useLargeScreenLayout) {
                            ComposeLargeScreen(realEstateComposeItem, onClick)
                        } else {
                            ComposeSmallScreen(realEstateComposeItem, onClick)
                        }
                    }
                }
            }
        }
    }
}
