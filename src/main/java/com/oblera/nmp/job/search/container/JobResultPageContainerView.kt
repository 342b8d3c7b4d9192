/*
 * Builds the job search result page on top of the shared search result container, filling in its
 * presenter, views and hooks. The presenter is resolved lazily from Koin, and the layout views are
 * looked up by id. Toolbar display, the result frame's bottom margin and bottom sheet visibility
 * are all chosen from the presenter's current state. The view options button is redrawn from a
 * stream of display modes, and that subscription is added to the presenter's disposables.
 */
package com.oblera.nmp.job.search.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.foundation.search.resultpage.BottomSheetSortingOptionsAdapter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerView
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.button.ViewOptionComponent
import no.fenrivex.ui.components.button.ViewOptionType
import org.koin.mp.KoinPlatformTools

class JobResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SearchResultPageContainerView(context, attributeSet, defStyleAttr) {

    /**
     * Uses the Koin scope tied to the context when getKoinScope returns one. Otherwise it falls
     * back to the root scope of the default Koin context.
     */
    override val presenter by lazy {
        getKoinScope(context)?.get<JobResultPageContainerPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobResultPageContainerPresenter>()
    }

    override val background by ViewUtil.find<View>(this, R.id.grey_background)

    override val snackBarContainer by ViewUtil.find<ViewGroup>(this, R.id.snackbar_container)

    override val bottomSheetView by ViewUtil.find<ViewGroup>(this, R.id.bottom_sheet)

    /**
     * The adapter is created eagerly, but the presenter is only read when an option is picked.
     * Picking one sends its sort under the SORT menubar type and then closes the sort options.
     */
    override val sortingOptionsAdapter: BottomSheetSortingOptionsAdapter =
        BottomSheetSortingOptionsAdapter(context) {
            presenter.sortOrder(MenubarFactory.TYPE.SORT.type, it.sort)
            dismissSortOptionView()
        }

    override fun onToolbar(toolbar: FinnToolbar) {
        // In map mode the toolbar is hidden. Otherwise it is rebuilt from the state's sort options
        // and selected sort.
        if (!presenter.state.isMap) {
            showToolbar(
                sortOptions = presenter.state.sortOptions,
                selectedSort = presenter.state.selectedSort,
                menu = toolbar.menu
            )
        } else {
            hideToolbar()
        }
    }

    override fun setUpDefaultDetailView() {
        // Reserves the bottom bar's height below the result frame when the bar is shown, or one
        // minimum touch target height when it is not.
        val bottomBarHeight =
            if (presenter.state.showBottombar) {
                bottomBarSizeProvider.getBottomBarHeight(context)
            } else {
                resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
            }

        // The grey background's tap-to-close and the bottom sheet helper are set up only while the
        // filter is visible.
        if (presenter.state.filterIsVisible) {
            findViewById<View>(R.id.grey_background)?.setOnClickListener { presenter.closeBottomSheet() }
            initBottomSheetHelper(this, presenter.state)
        }

        findViewById<View>(R.id.result_frame).let { view ->
            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = bottomBarHeight
            }
        }
    }

    override fun autoShowBottomSheet() {
        bottomSheetView.visibility = if (presenter.state.filterIsVisible) {
            VISIBLE
        } else {
            GONE
        }
    }

    override fun setupViewOptionsButton() {
        // Disposing the previous subscription first keeps repeated setup calls from stacking
        // subscribers on toggleModeSubject.
        displayModeSubscription?.dispose()
        displayModeSubscription =
            presenter.toggleModeSubject
                .subscribe(
                    { mode ->
                        val viewOptionsUiState = getViewOptionsUiState(mode)
                        // Each emitted mode redraws the view options button and makes it visible.
                        // If the layout has no such view, the mode is ignored.
                        findViewById<ComposeView>(R.id.view_options_compose_view)?.apply {
                            setContent {
                                NMPTheme {
                                    ViewOptionComponent(
                                        uiState = viewOptionsUiState,
                                        onClick = { type ->
                                            when (type) {
                                                ViewOptionType.Sorting -> showSortingOptions()
                                                // openMap may be null, in which case a map tap does
                                                // nothing.
                                                ViewOptionType.Map -> openMap?.invoke()
                                                // The grid and list options both just toggle the
                                                // display mode, whichever was tapped.
                                                ViewOptionType.Display.Grid,
                                                ViewOptionType.Display.List -> switchDisplayMode()
                                            }
                                        }
                                    )
                                }
                            }
                            visibility = VISIBLE
                        }
                    },
                    { NmpLog.e(this@JobResultPageContainerView, it) }
                ).addTo(presenter.disposables)
    }

    override fun getSearchParams(): Map<String, List<String>> = presenter.state.params

    /**
     * A null name shows nothing. Otherwise the save sheet opens with the current search params.
     */
    override fun openSaveNewSearchBottomSheet(name: String?) {
        name?.let {
            showSaveNewSearchBottomSheet(name, presenter.state.params)
        }
    }
}
