/*
 * Custom LinearLayout that hosts the toolbar, buyer list, result layout and empty-state panel, and
 * forwards user actions to PickBuyerPresenter. The presenter is resolved lazily from the context's
 * Koin scope, falling back to the root scope, and supplies the adapter's user click handler.
 * onCreate binds the adapter and layout manager to the list, and the presenter's calls switch the
 * result layout among progress, result and error states.
 */
package no.fenrivex.trust.feature.pickbuyer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.trust.R
import org.koin.mp.KoinPlatformTools

class PickBuyerView(context: Context, attrSet: AttributeSet) : LinearLayout(context, attrSet), ViewLifecycle {

    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val buyersRecyclerView: FinnRecyclerView by ViewUtil.find(this, R.id.buyers_recycler)
    val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.pick_buyer_result_layout)
    private val noneOfTheseContainer: ViewGroup by ViewUtil.find(this, R.id.none_of_these_container)
    private val inviteLaterButton: Button by ViewUtil.find(this, R.id.pickbuyer_invite_later)

    /**
     * Resolved on first use, preferring the scope tied to the context and falling back to the
     * global root scope when none is found.
     */
    private val presenter: PickBuyerPresenter by lazy {
        context.getKoinScope()?.get<PickBuyerPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PickBuyerPresenter>()
    }
    /**
     * The adapter receives the presenter's user click handler and a callback for the none-of-these
     * entry.
     */
    private val pickBuyerAdapter: PickBuyerAdapter by lazy { PickBuyerAdapter(presenter.userClickListener, ::showNoneOfTheseBottomSheet) }

    override fun onCreate() {
        buyersRecyclerView.apply {
            // Disables item change animations for the list.
            itemAnimator = null
            adapter = pickBuyerAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    fun setTitle(@StringRes titleResId: Int) {
        toolbar.setTitle(titleResId)
    }

    fun displayItems(items: List<PickBuyerItem>) {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        // The toolbar's later action is added only when a list is shown, not in the empty state.
        configureToolbarMenu()
        // Hides the empty-state panel so it does not show alongside the list.
        noneOfTheseContainer.visibility = View.GONE
        pickBuyerAdapter.setItems(items)
    }

    fun displayNoAvailableConversations() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        noneOfTheseContainer.visibility = View.VISIBLE
        // In the empty state the invite-later button is the way to skip, routed through
        // skipClicked.
        inviteLaterButton.setOnClickListener {
            presenter.skipClicked()
        }
    }

    fun showError() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
    }

    private fun configureToolbarMenu() {
        toolbar.inflateMenu(R.menu.pickbuyer_menu)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_pick_buyer_later -> {
                    presenter.skipClicked()

                    // Returning true marks the menu item as handled; any other id returns false.
                    true
                }
                else -> false
            }
        }
    }

    internal fun showNoneOfTheseBottomSheet() {
        // Delegates to a top-level function of the same name, passing skipClicked as the action to
        // run.
        showNoneOfTheseBottomSheet(context, presenter::skipClicked)
    }
}
