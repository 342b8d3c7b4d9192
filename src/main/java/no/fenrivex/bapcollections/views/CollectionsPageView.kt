/*
 * Hosts the collections screen inside a classic view hierarchy. When the lifecycle calls onCreate,
 * it finds its SingleItemRecyclerComposeView child and sets Compose content on it. That content
 * collects the view model's state and reports the system dark-mode setting back to the view model.
 * It also provides a snackbar handler bound to this view and renders CollectionsScreen with a back
 * callback.
 */
package no.fenrivex.bapcollections.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.finnflow.ViewLifecycleOwner
import no.fenrivex.android.navigation.finnflow.lazyScreenViewModel
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.bapcollections.CollectionsViewModel
import no.fenrivex.bapcollections.R
import no.fenrivex.bapcollections.composables.CollectionsScreen
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.component.KoinComponent

/**
 * The most important thing about this file is that [CollectionsPageView] is NOT a compose view. It is a regular View running on regular view infrastructure.
 * This is an example of using compose on screen level within traditional view system.
 */
class CollectionsPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycleOwner, KoinComponent {

    private val collectionsViewModel: CollectionsViewModel by lazyScreenViewModel()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
        // Content is attached only here, so nothing renders before onCreate. If the layout lacks
        // collections_page_screen, the safe call skips setup silently.
        initCollections()
    }

    private fun initCollections() {
        findViewById<SingleItemRecyclerComposeView>(R.id.collections_page_screen)?.let { view ->
            view.setContent {
                NMPTheme {
                    val uiState = collectionsViewModel.state.collectAsState()
                    val isSystemDark = isSystemDark(view.context)

                    // Keyed on both the dark flag and the current state, so updateSystemDark runs
                    // on first composition and again whenever either the system setting or the
                    // emitted state changes.
                    LaunchedEffect(isSystemDark, uiState.value) {
                        collectionsViewModel.updateSystemDark(isSystemDark)
                    }

                    // Every composable under CollectionsScreen that reads
                    // LocalFavoriteSnackbarHandler gets a legacy handler attached to this host
                    // view.
                    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(view)) {
                        CollectionsScreen(
                            model = collectionsViewModel,
                            state = uiState.value
                        ) {
                            // CollectionsScreen invokes this trailing lambda as its back action,
                            // which goes through the navigator.
                            goBack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Infix and binds tighter than ==, so the night bits of uiMode are masked first and then
     * compared. The check is re-read from the context's current configuration on every
     * recomposition.
     */
    fun isSystemDark(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    private fun goBack() {
        context.getNavigator().goBack(context)
    }
}
