package no.fenrivex.stories

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.key
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.dna.util.usePrimaryBackground
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.storiesui.StoryComposable
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel
import no.fenrivex.storiesui.theming.StoryTheme
import org.koin.core.context.GlobalContext
import theme.FinnTheme

class FinnStoryView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycle {
    private var storyViewModel: StoryViewModel? = null

    private val storyView: ComposeView by lazy {
        // Added as a child on first access, so the order in which these lazy views are first used
        // sets their child order.
        ComposeView(context).also { addView(it) }
    }

    private val emptyStateLayout: EmptyStateLayout by lazy {
        EmptyStateLayout(context).also { addView(it) }
    }

    // Resolved lazily from the Koin root scope
    private val favoriteDialogFactory: FavoriteDialogFactory by GlobalContext.get().scopeRegistry.rootScope.inject()

    override fun onCreate() {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
        // First access here creates the empty state layout and adds it as a child, which is why
        // its layout params can be set just below.
        hideEmptyStateLayout()

        emptyStateLayout.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        usePrimaryBackground(emptyStateLayout)
    }

    /**
     * Only regaining focus is acted on: the model is unpaused each time focus returns, and nothing
     * happens while no model is set.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        if (hasWindowFocus) {
            storyViewModel?.unpause()
        }
    }

    fun onFavoriteTap(id: Long) {
        val snackbarHandler = LegacyFavoriteSnackbarHandler(this)
        val trackingParams = FavoritesTrackingParams(
            pageType = "Story",
            vertical = PulseVertical(MarketType.UNKNOWN.value),
        )

        favoriteDialogFactory.showFavoriteDialog(
            snackbarHandler,
            context,
            id,
            FavoriteItemType.AD.serverType,
            trackingParams
        )
    }

    internal fun setupStoryView(storyViewModel: StoryViewModel?, storyListener: StoryListener?) {
        // Kept so focus changes can unpause the same model the composable is showing.
        this.storyViewModel = storyViewModel
        // Calling this again replaces the previous content; keyed by the model, each story starts afresh (centred, at its
        // own first item) instead of keeping the offset and item index of the story before it.
        storyView.setContent {
            FinnTheme {
                StoryTheme(StoryUiConfig.dimensions) {
                    key(storyViewModel) { StoryComposable(storyViewModel, storyListener) }
                }
            }
        }
    }

    fun showEmptyStateLayout(throwable: Throwable, onRetry: () -> Unit) {
        val mode = FinnResultLayout.resolveErrorMode(throwable)
        val appendix = FinnResultLayout.resolveErrorAppendix(context, throwable)
        // The retry action is replaced on every call, so only the latest onRetry runs.
        emptyStateLayout.setRetryAction(onRetry)
        emptyStateLayout.setResultMode(mode, appendix)
        emptyStateLayout.visibility = View.VISIBLE
    }

    fun hideEmptyStateLayout() {
        emptyStateLayout.visibility = View.GONE
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
