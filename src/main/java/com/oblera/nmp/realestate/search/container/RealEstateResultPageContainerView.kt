/*
 * Real-estate version of the search result page container view. It binds layout views by id for
 * the base container and sends sort choices and view-option clicks to the presenter or to
 * base-class actions. The presenter's state decides whether the toolbar is shown, whether the
 * bottom sheet is visible and how much bottom margin the result frame gets. The view-options
 * Compose content is rebuilt each time presenter.toggleModeSubject emits, and that subscription is
 * added to presenter.disposables.
 */
package com.oblera.nmp.realestate.search.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.foundation.search.resultpage.BottomSheetSortingOptionsAdapter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerView
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.button.ViewOptionComponent
import no.fenrivex.ui.components.button.ViewOptionType
import no.fenrivex.ui.components.button.ViewOptionUiState

class RealEstateResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SearchResultPageContainerView(context, attributeSet, defStyleAttr) {


    /**
     * Created on first access through context.createPresenter(), so the sorting adapter callback
     * only creates the presenter when a sort option is picked.
     */
    override val presenter: RealEstateResultPageContainerPresenter by lazy {
        context.createPresenter()
    }

    override val background by ViewUtil.find<View>(this, R.id.grey_background)
    override val snackBarContainer by ViewUtil.find<ViewGroup>(this, R.id.snackbar_container)
    override val bottomSheetView by ViewUtil.find<ViewGroup>(this, R.id.bottom_sheet)

    /**
     * A picked option is sent to the presenter under the sort menubar type, and the sorting view
     * is then dismissed.
     */
    override val sortingOptionsAdapter = BottomSheetSortingOptionsAdapter(context) { sortOption ->
        presenter.sortOrder(MenubarFactory.TYPE.SORT.type, sortOption.sort)
        dismissSortOptionView()
    }

    override fun onToolbar(toolbar: FinnToolbar) {
        // In map mode the toolbar is hidden; otherwise it shows the current sort options and the
        // selected sort.
        if (presenter.state.isMap.not()) {
            showToolbar(presenter.state.sortOptions, presenter.state.selectedSort, toolbar.menu)
        } else {
            hideToolbar()
        }
    }

    fun setToolbarTitle(title: String) {
        finnToolbar.setTitle(title)
    }

    override fun setUpDefaultDetailView() {

        // Space kept below the result frame is the bottom bar height when the bar is shown,
        // otherwise the min touch target dimension truncated to Int, for example 48.7 becomes 48.
        val bottomBarHeight = if (presenter.state.showBottombar) {
            bottomBarSizeProvider.getBottomBarHeight(context)
        } else {
            resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
        }

        // The tap-to-close on the grey background and the bottom sheet helper are set up only
        // while the filter is visible.
        if (presenter.state.filterIsVisible) {
            findViewById<View>(R.id.grey_background)?.setOnClickListener {
                presenter.closeBottomSheet()
            }
            initBottomSheetHelper(this, presenter.state)
        }

        findViewById<View>(R.id.result_frame).apply {
            // The cast requires the result frame's parent to give MarginLayoutParams, and
            // assigning layoutParams back asks for a new layout.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomBarHeight
            layoutParams = params
        }
    }

    override fun autoShowBottomSheet() {
        bottomSheetView.visibility = if (presenter.state.filterIsVisible) VISIBLE else GONE
    }

    override fun setupViewOptionsButton() {
        // Disposing the previous subscription first keeps repeated setup calls from stacking
        // subscribers.
        displayModeSubscription?.dispose()
        displayModeSubscription = presenter.toggleModeSubject
            .subscribe({
                // Each emission becomes a new UI state that replaces the Compose content and makes
                // the view visible; errors are only logged.
                val state = getViewOptionsUiState(it)
                findViewById<ComposeView>(R.id.view_options_compose_view)?.apply {
                    setContent {
                        NMPTheme {
                            viewOptionsContent(state)
                        }
                    }
                    visibility = VISIBLE
                }
            }, {
                NmpLog.e(this, it)
            })
            .addTo(presenter.disposables)

    }

    @Composable
    private fun viewOptionsContent(state: ViewOptionUiState) {
        // remember keyed on this view keeps the same click lambda across recompositions.
        val onClick: (ViewOptionType) -> Unit = remember(this@RealEstateResultPageContainerView) {
            { viewOptionType ->
                when (viewOptionType) {
                    ViewOptionType.Display.List,
                    ViewOptionType.Display.Grid -> switchDisplayMode()

                    // When openMap is null, a Map click does nothing.
                    ViewOptionType.Map -> openMap?.invoke()

                    ViewOptionType.Sorting -> showSortingOptions()

                }
            }
        }

        ViewOptionComponent(
            uiState = state,
            onClick = onClick,
        )
    }

    override fun getSearchParams(): Map<String, List<String>> {
        return presenter.state.params
    }

    override fun openSaveNewSearchBottomSheet(name: String?) {
        // A null name opens no sheet; otherwise the sheet opens with the current search params.
        name?.let {
            val openBottomSheet = { showSaveNewSearchBottomSheet(name, presenter.state.params) }
            openBottomSheet()
        }
    }

}
