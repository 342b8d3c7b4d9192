/*
 * Specializes the shared search result page container for recommerce results, supplying its
 * presenter, views looked up by id and a sorting adapter. Each override reads presenter.state to
 * decide whether the toolbar shows sort options, how far the result frame is lifted from the
 * bottom, and whether the filter bottom sheet is visible. A subscription to the presenter's toggle
 * mode stream redraws a Compose view-options row on each emission. That row sends taps to display
 * switching, the map or the sort sheet. The subscription is added to the presenter's disposables.
 */
package com.oblera.nmp.recommerce.search.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.menubar.MenubarFactory
import com.oblera.nmp.foundation.search.resultpage.BottomSheetSortingOptionsAdapter
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerView
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.koinext.magic
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.button.ViewOptionComponent
import no.fenrivex.ui.components.button.ViewOptionType

public class RecommerceResultPageContainerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SearchResultPageContainerView(context, attributeSet, defStyleAttr) {

    override val presenter: RecommerceResultPageContainerPresenter by magic()
    override val background: View by find(R.id.grey_background)
    override val snackBarContainer: ViewGroup by find(R.id.snackbar_container)
    override val bottomSheetView: ViewGroup by find(R.id.bottom_sheet)
    /**
     * Picking a sort sends it to the presenter under the sort menubar type, then closes the sort
     * options sheet.
     */
    override val sortingOptionsAdapter =
        BottomSheetSortingOptionsAdapter(context) { sort ->
            presenter.sortOrder(MenubarFactory.TYPE.SORT.type, sort.sort)
            dismissSortOptionView()
        }

    override fun onToolbar(toolbar: FinnToolbar) {
        // In map mode the toolbar is hidden instead of offering sort options.
        if (!presenter.state.isMap) {
            showToolbar(
                sortOptions = presenter.state.sortOptions,
                selectedSort = presenter.state.selectedSort,
                menu = toolbar.menu,
            )
        } else {
            hideToolbar()
        }
    }

    override fun setUpDefaultDetailView() {
        // With a bottom bar the result frame is lifted by that bar's height. Otherwise it is
        // lifted by the minimum touch target dimension, truncated to whole pixels.
        val bottomBarHeight = if (presenter.state.showBottombar) {
            bottomBarSizeProvider.getBottomBarHeight(this.context)
        } else {
            resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
        }

        // Only a visible filter gets the tap-to-close background and the bottom sheet helper, so
        // without it those views keep no click handling from here.
        if (presenter.state.filterIsVisible) {
            findViewById<View>(R.id.grey_background)?.setOnClickListener {
                presenter.closeBottomSheet()
            }
            initBottomSheetHelper(this, presenter.state)
        }
        val params: ViewGroup.MarginLayoutParams =
            findViewById<View>(R.id.result_frame).layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = bottomBarHeight
        // Reassigning the params after changing the margin makes the frame request a new layout.
        findViewById<View>(R.id.result_frame).layoutParams = params
    }

    override fun autoShowBottomSheet() {
        bottomSheetView.visibility = if (presenter.state.filterIsVisible) VISIBLE else GONE
    }

    override fun setupViewOptionsButton() {
        // Disposing the previous subscription first keeps repeated setup calls from stacking
        // subscribers that would each reset the content.
        displayModeSubscription?.dispose()
        displayModeSubscription = presenter.toggleModeSubject.subscribe({ toggleMode ->
            val viewOptionsUiState = getViewOptionsUiState(toggleMode)
            findViewById<ComposeView>(R.id.view_options_compose_view)
                ?.apply {
                    // Each emission replaces the Compose content, so the row always reflects the
                    // latest toggle mode.
                    setContent {
                        NMPTheme {
                            ViewOptionComponent(
                                uiState = viewOptionsUiState,
                                onClick = { viewOptionType ->
                                    when (viewOptionType) {
                                        // Grid and List both call switchDisplayMode, so tapping
                                        // either toggles the mode rather than selecting the tapped
                                        // one.
                                        ViewOptionType.Display.Grid -> {
                                            switchDisplayMode()
                                        }

                                        ViewOptionType.Display.List -> {
                                            switchDisplayMode()
                                        }

                                        ViewOptionType.Map -> {
                                            // When openMap is null the tap does nothing.
                                            openMap?.invoke()
                                        }

                                        ViewOptionType.Sorting -> {
                                            showSortingOptions()
                                            // Opening the sort options also dismisses the sort
                                            // tooltip.
                                            presenter.tooltipHandler.closeSortTooltip()
                                        }
                                    }
                                },
                            )
                        }
                    }
                    // Sort experiment challengers get the row hidden, though its content is still
                    // set.
                    visibility = if (presenter.state.isSortExperimentChallenger) GONE else VISIBLE
                }
        }, {
            // Stream errors are logged rather than rethrown.
            NmpLog.e(this@RecommerceResultPageContainerView, it)
        }).addTo(presenter.disposables)
    }

    override fun getSearchParams(): Map<String, List<String>> = presenter.state.params
    override fun openSaveNewSearchBottomSheet(name: String?) {
        // A null name skips the save sheet entirely.
        name?.let {
            showSaveNewSearchBottomSheet(it, presenter.state.params)
        }
    }
}
