/*
 * Hosts the explore screen inside a CoordinatorLayout that takes part in the navigation lifecycle.
 * When onCreate runs, it finds the Compose host view and sets content on it. That content collects
 * the view model's state, reruns an effect when state or dark mode changes, and supplies a
 * favorites snackbar handler to ExploreScreen. The private helpers turn screen callbacks into
 * navigator calls made with this view's context.
 */
package no.fenrivex.bapexplore.views

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.util.AttributeSet

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.oblera.nmp.warp.NMPTheme

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycleOwner
import no.fenrivex.android.navigation.finnflow.lazyScreenViewModel
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.bapexplore.R
import no.fenrivex.bapexplore.composables.ExploreScreen
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.ralrizo.search.commons.SearchKey

import org.koin.core.component.KoinComponent

class ExploreBapView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(
    context,
    attributeSet,
    defStyleAttr
), ViewLifecycleOwner,
    KoinComponent {

    /**
     * Resolved lazily, so the first read happens inside composition when state is collected.
     */
    private val exploreViewModel: ExploreViewModel by lazyScreenViewModel()

    override fun onCreate() {
        super.onCreate()
        // Content is set only after the base onCreate has run.
        initExplore()
    }

    private fun initExplore() {
        // If no view with this id exists in the layout, ?.let skips everything and nothing is
        // rendered.
        findViewById<SingleItemRecyclerComposeView>(R.id.new_explore_screen)?.let { composeView ->
            composeView.setContent {
                NMPTheme {
                    // Each new state emission recomposes this block with the latest value.
                    val uiState by exploreViewModel.state.collectAsState()
                    // Keyed on the dark-mode flag and uiState, so any state change or theme switch
                    // cancels the running effect and starts it again.
                    LaunchedEffect(isSystemDark(composeView.context), uiState) {
                        initExploreEffect(this@ExploreBapView, isSystemDark(composeView.context))
                    }

                    // Not remembered, so each recomposition of this scope builds a new handler
                    // around composeView.
                    val snackbarHandler = LegacyFavoriteSnackbarHandler(composeView)
                    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides snackbarHandler) {
                        // The category click passes the Compose view's context along with
                        // searchId, title and the index value to the view model.
                        ExploreScreen(
                            goBack = { goBack() },
                            model = exploreViewModel,
                            state = uiState,
                            openFilterBottomSheet = { openFilterBottomSheet() },
                            openSearchBap = { openSearchBap() },
                            openSearchCategory = { searchId, title, valueInt ->
                                exploreViewModel.onExploreCategoryClick(
                                    context = composeView.context,
                                    searchId = searchId,
                                    title = title,
                                    index = valueInt
                                )
                            },
                            onItemDisplayed = { item -> exploreViewModel.onItemDisplayed(item) },
                            onExplorePageViewed = exploreViewModel::onExplorePageViewed
                        )
                    }
                }
            }
        }
    }

    private fun goBack() {
        context.getNavigator().goBack(context)
    }

    fun isSystemDark(context: Context): Boolean {
        // Masking leaves only the night bits of uiMode. UI_MODE_NIGHT_NO or an undefined night
        // mode gives false, and only an exact UI_MODE_NIGHT_YES gives true.
        return (context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES
    }

    private fun openSearchBap() {
        // Opens global search for the shared BAP search id, titled with a localized string
        // resource.
        context.getNavigator()
            .set(
                context,
                GlobalScreens.GlobalSearch(
                    SearchKey.SEARCH_ID_BAP_COMMON,
                    context.resources.getString(no.fenrivex.dna.R.string.branded_search_in_recommerce_market)
                )
            )
    }

    private fun openFilterBottomSheet() {
        // Opens the search list with no preset parameters, for the same BAP search key that
        // openSearchBap uses.
        context.getNavigator().set(
            context, GlobalScreens.SearchList(
                params = emptyMap(),
                searchKey = SearchKey.SEARCH_ID_BAP_COMMON
            )
        )
    }
}
