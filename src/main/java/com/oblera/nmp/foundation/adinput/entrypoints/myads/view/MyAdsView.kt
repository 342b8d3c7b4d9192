/*
 * Shows the user's own ads as a list with facet tabs, a search field and pull-to-refresh, and acts
 * as the passive view for MyAdsPresenter. User input (tab choice, search text, refresh, item
 * click, scrolling near the end) goes to the presenter, which calls back through the Contract.View
 * methods to show results, empty or error states, or a logged-out state. onCreate must run first,
 * since it wires the search and refresh listeners. The adapter's item list is the shared state:
 * setResults replaces it, addResults appends to it, and showProgressIfAppropriate and
 * getNumberOfItems read it. The scroll getters and setters let the list and tab offsets be saved
 * and restored.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.foundation.adinput.entrypoints.myads.Contract
import com.oblera.nmp.foundation.adinput.entrypoints.myads.navigation.MyAdsNavigation
import com.oblera.nmp.foundation.adinput.entrypoints.myads.view.items.MyAdsAdapter
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import no.fenrivex.adinput.data.adSummary.AdSummaryFacet
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.with
import no.fenrivex.androidutils.ui.KeyboardUtils
import no.fenrivex.androidutils.ui.OnTabListener
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.wasNotInflated
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.koinext.koinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.R as ToolbarR
import no.fenrivex.toolbar.SearchView
import org.koin.mp.KoinPlatformTools

/**
 * A CoordinatorLayout that implements both the screen lifecycle and the presenter contract, so one
 * instance receives both lifecycle calls and display calls.
 */
class MyAdsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycle, Contract.View {

    // toolbar ------------------------------------------------------------------------------------
    private val toolbar: FinnToolbar by find(ToolbarR.id.toolbar)
    private val collapsingToolbarLayout: CollapsingToolbarLayout by find(R.id.collapsing_toolbar_layout)

    // search view --------------------------------------------------------------------------------
    private val searchViewStub: ViewStub by find(ToolbarR.id.search_container_view_stub)
    /**
     * Inflates the stub the first time it is read, or looks up the existing view by its container
     * id if the stub was already inflated. Because it is lazy, the first read in initSearchView
     * does the inflation.
     */
    private val searchView: SearchView by lazy {
        if (searchViewStub.wasNotInflated()) searchViewStub.inflate() as SearchView
        else findViewById(ToolbarR.id.search_container)
    }

    // tabs ---------------------------------------------------------------------------------------
    private val tabsLayout: TabLayout by find(R.id.tabs)
    private val swipeRefresh: SwipeRefreshLayout by find(R.id.myads_result_frame)
    private val resultLayout: FinnResultLayout by find(R.id.myads_result_layout)

    // recycler list ------------------------------------------------------------------------------
    private val recyclerView: FinnRecyclerView by find(R.id.myads_result_view)

    // delegation ---------------------------------------------------------------------------------
    private val presenter: MyAdsPresenter by lazy {
        // Context scope first, falling back to the root Koin scope
        context.koinScope?.get<MyAdsPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * The click callback reads the lazy presenter, so a click resolves it if nothing has done so
     * yet.
     */
    private val adapter = MyAdsAdapter {
        presenter.itemClicked(it)
    }

    override fun navigateToAdManagement(item: AdSummaryResult) {
        // The local lazy delegate is read once on the next line, so navigation is resolved on
        // every call. It tries the context scope first and then the root Koin scope, the same as
        // the presenter.
        val navigation: MyAdsNavigation by lazy {
            context.koinScope?.get<MyAdsNavigation>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
        }
        navigation.toAdManagement(context, item)
    }

    override fun navigateToCreateAd() {
        val navigation: MyAdsNavigation by lazy {
            context.koinScope?.get<MyAdsNavigation>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
        }
        navigation.toNewAd(context)
    }

    /**
     * The facet comes from the tag that setTabs puts on each tab.
     */
    private val onTabSelectedListener = OnTabListener(
        { tab ->
            presenter.tabClicked(tab?.tag as AdSummaryFacet)
        }
    )

    /**
     * The search view must be ready before the refresh listener runs, because a pull-to-refresh
     * repeats the search with the current search text.
     */
    override fun onCreate() {
        initToolbar()
        initSearchView()
        swipeRefresh.setOnRefreshListener {
            presenter.search(searchView.searchText)
        }

        initRecyclerView()
    }

    private fun initToolbar() {
        toolbar.setTitle(R.string.my_ads_title)
    }

    private fun initSearchView() {
        searchView.apply {
            setSearchTextUpdatedListener { presenter.search(it) }
            setSearchHint(resources.getString(R.string.my_ads_search_hint))
            // The search view starts hidden and is shown only when setResults runs.
            requestClearFocus()
            isVisible = false
        }
    }

    private fun initRecyclerView() {
        recyclerView.apply {
            adapter = this@MyAdsView.adapter
            // With no item animator, full reloads and range inserts redraw without animation.
            itemAnimator = null
            KeyboardUtils.hideKeyboardOnFling(this) {
                searchView.clearFocus()
            }
            // With splitting disabled, a multi-touch gesture is not split across several list
            // children.
            setMotionEventSplittingEnabled(false)
        }
    }

    private fun clearTabs() {
        // This removes every tab listener, not only onTabSelectedListener. setTabs adds its own
        // listener back when it runs.
        tabsLayout.clearOnTabSelectedListeners()
        tabsLayout.removeAllTabs()
        tabsLayout.isVisible = false
    }

    override fun setQuery(query: String) {
        searchView.searchText = query
    }

    override fun setTabs(selected: AdSummaryFacet?, items: List<AdSummaryFacet>) {
        // The listener is removed before rebuilding, so adding a tab as selected does not send
        // tabClicked back to the presenter. It is added again after the loop.
        tabsLayout.removeOnTabSelectedListener(onTabSelectedListener)
        tabsLayout.removeAllTabs()

        items.forEachIndexed { index, facet ->
            val tab: TabLayout.Tab = tabsLayout.newTab().apply {
                tag = facet
                // The first tab shows only its label. Every other tab formats its label and total,
                // so a facet with total 3 gets the title string built from its label and 3.
                text = if (index == 0) {
                    facet.label
                } else {
                    tabsLayout.resources.getString(R.string.my_ads_tab_title, facet.label, facet.total)
                }
            }

            // If selected is null, the first tab is chosen. Otherwise the tab whose facet name
            // equals the selected name is chosen. With a null selection and three facets, only
            // index 0 is added as selected.
            val selectTab = (selected == null && index == 0) ||
                facet.name == selected?.name
            tabsLayout.addTab(tab, selectTab)
        }
        tabsLayout.addOnTabSelectedListener(onTabSelectedListener)
        // With an empty facet list, the tab bar stays hidden.
        tabsLayout.isVisible = tabsLayout.tabCount > 0
    }

    override fun setResults(items: List<AdSummaryResult>) {
        // This undoes showLoggedOutState by making the toolbar and search view visible again.
        handleLoggedOutStateViewVisibility(View.VISIBLE)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        searchView.isVisible = true
        enableToolBarScroll()
        swipeRefresh.isRefreshing = false
        // A mutable copy is stored so that addResults can append to it.
        adapter.items = items.toMutableList()
        adapter.notifyDataSetChanged()
        // Each new page registers the load-more trigger again with the value 10, calling
        // presenter.loadMore.
        recyclerView.addSingleUseMoreListener(10) { presenter.loadMore() }
    }

    override fun addResults(items: List<AdSummaryResult>) {
        // The old size is captured before appending, so the insert range starts there. For
        // example, 20 existing items plus 10 new ones notify positions 20 through 29.
        val start = adapter.items.size
        adapter.items.addAll(items)
        adapter.notifyItemRangeInserted(start, items.size)
        recyclerView.addSingleUseMoreListener(10) { presenter.loadMore() }
    }

    /**
     * Besides the empty state, this clears the tabs and hides the search view. The button leads to
     * ad creation.
     */
    override fun showUserHasNoAds() {
        clearTabs()
        searchView.isVisible = false
        resultLayout.emptyStateLayout.apply {
            setEmptyStateConfig(
                mode = FinnResultLayout.FinnResultLayoutMode.EMPTY,
                emptyStateConfig = EmptyStateConfig(
                    title = resultLayout.context.resources.getString(
                        R.string.my_ads_empty_common_title
                    ),
                    description = resultLayout.context.resources.getString(
                        R.string.my_ads_empty_grouped_message,
                        resultLayout.context.resources.getString(
                            R.string.my_ads_create_new_ad
                        )
                    ),
                    buttonConfig = ButtonConfig(
                        text = resultLayout.resources.getString(
                            R.string.my_ads_create_new_ad
                        ),
                        listener = { navigateToCreateAd() }
                    )
                )
            )
        }
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
        hideSwipeProgress()
    }

    /**
     * The search view's visibility is left unchanged here, unlike in showUserHasNoAds.
     */
    override fun showNoResultsFor(query: String) {
        clearTabs()
        resultLayout.emptyStateLayout.setDescriptionAndTitle(
            mode = FinnResultLayout.FinnResultLayoutMode.EMPTY,
            title = resultLayout.context.resources.getString(
                no.fenrivex.dna.R.string.no_results_found
            ),
            description = resultLayout.context.resources.getString(
                R.string.my_ads_empty_grouped_search_message,
                query
            )
        )
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
        hideSwipeProgress()
    }

    override fun showMoreError(throwable: Throwable) {
        // The message is shown only in debug builds; otherwise the failure is silent.
        if (AppEnvironment.isDebug()) {
            Toast.makeText(context, throwable.message, Toast.LENGTH_LONG).show()
        }
        hideSwipeProgress()
        // The load-more trigger is registered again, so scrolling can request the page once more.
        recyclerView.addSingleUseMoreListener(10) { presenter.loadMore() }
    }

    override fun showErrorState(throwable: Throwable) {
        // Tabs are cleared, search is hidden and the toolbar is pinned before the error is shown.
        clearTabs()
        searchView.isVisible = false
        disableToolBarScroll()
        resultLayout.setError(throwable)
        hideSwipeProgress()
    }

    override fun showLoggedOutState() {
        // The toolbar and search view stay gone until setResults makes them visible.
        handleLoggedOutStateViewVisibility(View.GONE)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.LOGGED_OUT)
        hideSwipeProgress()
    }

    private fun handleLoggedOutStateViewVisibility(visibility: Int) {
        toolbar.visibility = visibility
        searchView.visibility = visibility
    }

    override fun showProgressIfAppropriate() {
        // Progress replaces the list only when no items are loaded, so a refresh over existing
        // results keeps them visible.
        if (adapter.items.isEmpty())
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    override fun handleClientMessage(clientMessage: ClientMessage?): Boolean {
        // When the message is handled, tabs and search are hidden and the toolbar is pinned. When
        // it is not, all three are restored. The result is returned to the caller.
        val handled = ClientMessageScreenLayout.handleMessage(this, clientMessage)
        if (handled) {
            disableToolBarScroll()
        } else {
            enableToolBarScroll()
        }
        tabsLayout.isVisible = !handled
        searchView.isVisible = !handled

        return handled
    }

    // util ---------------------------------------------------------------------------------------
    private fun hideSwipeProgress() {
        // The refresh state is reset only when a refresh is showing.
        if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
    }

    // scroll state
    override fun getNumberOfItems(): Int = adapter.items.size
    /**
     * Returns a pixel offset, not an item index. scrollToPosition feeds the same value to
     * scrollBy, which restores it correctly only when the list starts at the top.
     */
    override fun getScrollPosition(): Int = recyclerView.computeVerticalScrollOffset()

    override fun scrollTabBarTo(scrollPosition: Int) {
        // Posting delays the scroll until the tabs have been laid out.
        tabsLayout.post {
            tabsLayout.scrollTo(scrollPosition, 0)
        }
    }

    /**
     * Returns the horizontal pixel scroll of the tab bar, which scrollTabBarTo accepts back.
     */
    override fun getTabBarScrollPosition(): Int = tabsLayout.scrollX

    override fun scrollToPosition(scrollPosition: Int) {
        // Posting runs the relative scroll after the next layout pass, once items exist.
        recyclerView.post {
            recyclerView.scrollBy(0, scrollPosition)
        }
        // The app bar is expanded only for offset 0; any other offset collapses it.
        findViewById<AppBarLayout>(R.id.app_bar_layout)?.setExpanded(scrollPosition == 0)
    }

    private fun disableToolBarScroll() {
        val layoutParams = collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        // Zero scroll flags keep the collapsing toolbar fixed in place.
        layoutParams.scrollFlags = 0
        collapsingToolbarLayout.layoutParams = layoutParams
    }

    private fun enableToolBarScroll() {
        val layoutParams = collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        // Combines scroll and exit-until-collapsed, so the toolbar collapses as the list scrolls.
        layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            .with(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
        collapsingToolbarLayout.layoutParams = layoutParams
    }

    /**
     * Not part of the contract; the owning screen can use it to enable or disable pull-to-refresh.
     */
    fun setPullRefreshEnabled(enabled: Boolean) {
        swipeRefresh.isEnabled = enabled
    }

    override fun onDestroy() {
        // Removes every scroll listener registered on the recycler view.
        recyclerView.clearOnScrollListeners()
    }
}
