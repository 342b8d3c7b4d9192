/*
 * Shows one ad's management screen: the ad card, either statistics or a rejection info box, an
 * optional upsale section, an optional sales-process entry and a list of actions. A presenter
 * resolved from Koin drives it by calling showProgress, renderResults, showError and the dialog
 * methods, and the view calls back into that presenter for retry, refresh, navigation and
 * confirmed actions. onCreate has to run before renderResults, because it creates the actions
 * adapter that render fills. At most one bottom sheet and one alert dialog are tracked, each
 * replacing the previous one, and both are cancelled in onDestroy.
 */
package com.oblera.nmp.mobility.adinput.managead

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import no.fenrivex.adinput.data.managead.domain.AdAction
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.adinput.data.adSummary.AdStatusType
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.foundation.adinput.managead.MarkAsSoldConfettiView
import com.oblera.nmp.foundation.adinput.managead.info.AdInfoBox
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsViewHolder
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdSummaryInformation
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleItemBuyViewModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleSection
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.statistics.AdStatisticsLayout
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.CurrentSalesProcess
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.SalesProcessMapper
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessStepDto
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.view.ClientMessageBottomSheet
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.swiperefresh.FinnSwipeRefreshLayout
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.getDrawableCompat
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.finnrecyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.toolbar.FinnToolbar
import org.koin.mp.KoinPlatformTools

/**
 * Screen with ad management content
 *
 */
@Suppress("TooManyFunctions")
class AdManagementView(context: Context, attrs: AttributeSet) :
    FrameLayout(
        context,
        attrs,
    ),
    ViewLifecycle {
    /**
     * Resolved lazily on first use, from the context's Koin scope if there is one, otherwise from
     * the root scope.
     */
    private val presenter: AdManagementPresenter by lazy {
        context.getKoinScope()?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val swipeRefresh: FinnSwipeRefreshLayout by find(R.id.ad_management_refresh)
    private val contentContainer: ViewGroup by find(R.id.ad_management_content_container)
    private val resultLayout: FinnResultLayout by find(R.id.ad_management_result_layout)
    private val adStatisticsLayout: AdStatisticsLayout by find(R.id.ad_management_statistics)
    private val adInfoBox: ComposeView by find(R.id.ad_info_box)
    private val upsaleComposeView: ComposeView by find(R.id.ad_management_action_upsale_compose)
    private val saleProcessContainer: ComposeView by find(R.id.ad_management_sale_process_entry_container)
    private val actionsRecyclerView: LegacyRecyclerView by find(R.id.ad_management_actions_recycler)
    /**
     * Assigned in onCreate; render and any other access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionsAdapter: AdActionAdapter
    /**
     * Assigned by render; createActionWarning reads its title and itemId, so a warning shown
     * before the first render would throw.
     */
    private lateinit var adViewHolder: MyAdsViewHolder
    /**
     * Kept so a new sheet can cancel the old one and onDestroy can close whichever is open.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var alertDialog: AlertDialog? = null

    /**
     * Shows the upsale section only when an upsale action exists; a null action just hides the
     * view.
     */
    private fun configureUpsaleButton(
        results: AdManagementBundle,
        adType: AdInType,
        action: AdAction?,
    ) {
        if (action != null) {
            // Resolved the same way as the presenter. It is first read when the view model is
            // built during composition, or when a completed purchase triggers a refresh.
            val upsaleRepository = lazy {
                context.getKoinScope()?.get<UpsaleRepositoryImpl>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
            }
            upsaleComposeView.isVisible = true
            upsaleComposeView.setContent {
                val coroutineScope = rememberCoroutineScope()
                // Keyed on results, so every new bundle resets both lists to the bundle's values;
                // a post-purchase refresh only lasts until the next renderResults.
                val selectedUpsaleProducts = remember(results) { mutableStateOf(results.selectedProducts) }
                val unselectedUpsaleProducts = remember(results) { mutableStateOf(results.unselectedProducts) }
                UpsaleSection(
                    adId = results.summary.id,
                    selectedProducts = selectedUpsaleProducts.value,
                    unSelectedProducts = unselectedUpsaleProducts.value,
                    action = action,
                    onActionClicked = { presenter.openProductPurchaseScreen(adType, action.label) },
                    onProductPurchased = { result ->
                        if (!result.isCompleted) {
                            // An incomplete purchase goes on to payment with its order id. A
                            // completed one reloads the product lists in place.
                            presenter.navigateToPayment(result.orderId)
                        } else {
                            // Both lists are fetched before either state is updated
                            coroutineScope.launch {
                                // The two lookups run one after the other on the IO dispatcher; a
                                // null answer from the repository becomes an empty list.
                                val updatedSelected =
                                    withContext(Dispatchers.IO) {
                                        upsaleRepository.value.getSelectedProducts(adId = results.summary.id)
                                            ?: emptyList()
                                    }
                                val updatedUnselected =
                                    withContext(Dispatchers.IO) {
                                        upsaleRepository.value.getUnselectedProducts(
                                            adType = results.summary.adType,
                                            adId = results.summary.id,
                                        ) ?: emptyList()
                                    }
                                selectedUpsaleProducts.value = updatedSelected
                                unselectedUpsaleProducts.value = updatedUnselected
                            }
                        }
                    },
                    viewModel = UpsaleItemBuyViewModel(upsaleRepository.value),
                )
            }
        } else {
            upsaleComposeView.isVisible = false
        }
    }

    /**
     * Wires retry, pull-to-refresh and the actions list; the adapter must exist before any render.
     */
    @Suppress("ktlint:standard:max-line-length")
    override fun onCreate() {
        findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
            .setTitle(com.oblera.nmp.foundation.adinput.R.string.ad_management_title)
        resultLayout.emptyStateLayout.setRetryAction { presenter.fetchAdManagementContent() }
        actionsAdapter = AdActionAdapter(context)
        actionsRecyclerView.adapter = actionsAdapter
        actionsRecyclerView.addItemDecoration(SectionSeparatorDecoration(actionsRecyclerView.context))
        // Pull-to-refresh asks for a fetch with showLoading = false, while retry uses the default.
        // The swipe indicator is cleared later by whichever state method the presenter calls.
        swipeRefresh.setOnRefreshListener { presenter.fetchAdManagementContent(showLoading = false) }
    }

    /**
     * Each call adds another confetti view as the top child of this FrameLayout; nothing here
     * removes it.
     */
    fun showConfetti() {
        val confettiView = MarkAsSoldConfettiView(context)
        addView(confettiView)
    }

    /**
     * Cancels any sheet still open before showing the new one, so only the latest message stays on
     * screen.
     */
    fun showClientMessageBottomSheet(clientMessage: ClientMessage) {
        bottomSheetDialog?.cancel()
        val clientMessageBottomSheet = ClientMessageBottomSheet(context)
        clientMessageBottomSheet.populate(clientMessage)
        clientMessageBottomSheet.show()
        bottomSheetDialog = clientMessageBottomSheet
    }

    /**
     * Every state method clears the pull-to-refresh spinner first, so it never keeps spinning once
     * a state is shown.
     */
    fun showProgress() {
        hideSwipeRefreshIndicator()
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    fun showCurrentResult() {
        hideSwipeRefreshIndicator()
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    fun showError(throwable: Throwable) {
        hideSwipeRefreshIndicator()
        resultLayout.setError(throwable)
    }

    private fun hideSwipeRefreshIndicator() {
        swipeRefresh.isRefreshing = false
    }

    // TODO: Consider using DiffUtil to render partial results in order to avoid list reloading
    fun renderResults(results: AdManagementBundle) {
        // Draws the content first, then lets the client message (possibly none) be handled inside
        // the content container, then stops the refresh spinner.
        render(results)
        ClientMessageScreenLayout.handleMessage(contentContainer, results.summary.clientMessage)
        hideSwipeRefreshIndicator()
    }

    private fun render(results: AdManagementBundle) {
        // Ad holder
        val openAdPageAction = results.summary.findAction(AdActionName.OBJECT_PAGE)
        // A new holder wraps the existing myads_item_root view on every render. Its click opens
        // the object page for the presenter's current adId, not for the summary's id.
        val adMyAdsViewHolder =
            MyAdsViewHolder(findViewById(com.oblera.nmp.foundation.adinput.R.id.myads_item_root))
        adMyAdsViewHolder.bind(results.summary, false) {
            presenter.openObjectPageScreen(presenter.state.adId)
        }
        adMyAdsViewHolder.itemView.background = getDrawableCompat(no.fenrivex.dna.R.drawable.bg_primary_ripple)
        // The card is enabled only when the summary carries an OBJECT_PAGE action.
        adMyAdsViewHolder.itemView.isEnabled = openAdPageAction != null
        adViewHolder = adMyAdsViewHolder

        // Ad statistics
        val hasRejectedStatus = results.summary.state.type == AdStatusType.REJECTED
        // Only a REJECTED ad that also has status information swaps the statistics for the info
        // box. A REJECTED ad with null information, or null legacyActions, still shows statistics.
        val information = results.legacyActions?.status?.information
        if (hasRejectedStatus && information != null) {
            adStatisticsLayout.isVisible = false
            configureMessage(information)
        } else {
            adStatisticsLayout.isVisible = true
            adInfoBox.isVisible = false
            adStatisticsLayout.updateStatistics(results.stats)
        }
        val adInType = results.summary.adType
        // Null legacyActions or a null upsale entry hides the upsale section.
        val upsaleAction: AdAction? = results.legacyActions?.upsale
        configureUpsaleButton(results, adInType, upsaleAction)
        configureSaleProcessEntry(results.currentSalesProcess)
        val disposeAction = results.summary.findAction(AdActionName.DISPOSE)
        // The review action is only added when there is no dispose action
        val actions =
            if (disposeAction == null) {
                // The summary's actions are copied into a new list so the review action can be
                // appended without touching the summary. Example: actions [A, B], no DISPOSE, and
                // a review model whose toAdAction is non-null gives [A, B, review]; a null
                // toAdAction leaves [A, B].
                results.summary.actions.let {
                    val list = ArrayList<AdSummaryAction>()
                    list.addAll(it)
                    val reviewActionModel = results.reviewAction
                    if (reviewActionModel != null) {
                        reviewActionModel.toAdAction(context)?.let(list::add)
                    }
                    list
                }
            } else {
                results.summary.actions
            }
        // The whole list is reloaded every time, and the separators are recalculated for the new
        // items.
        actionsAdapter.populate(actions)
        actionsAdapter.notifyDataSetChanged()
        actionsRecyclerView.invalidateItemDecorations()
        // render switches to RESULT mode itself, so callers do not need showCurrentResult
        // afterwards.
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    /**
     * Shows the rejection details; the statistics layout has already been hidden by render.
     */
    private fun configureMessage(statusInformation: AdSummaryInformation) {
        adInfoBox.isVisible = true
        adInfoBox.setContent {
            AdInfoBox(
                statusInformation = statusInformation,
            )
        }
    }

    /**
     * A sales-process step is mapped to its UI model and shown inside NMPTheme, with its events
     * forwarded to the presenter.
     */
    private fun configureSaleProcessEntry(motorProcessStep: SalesProcessStepDto?) {
        if (motorProcessStep != null) {
            val uiModel = SalesProcessMapper.map(motorProcessStep)
            saleProcessContainer.isVisible = true
            // Theme
            saleProcessContainer.setContent {
                NMPTheme {
                    CurrentSalesProcess(
                        modifier = Modifier,
                        currentSalesProcess = uiModel,
                        onEvent = {
                            presenter.onTjmUserEvent(it)
                        },
                    )
                }
            }
        } else {
            // Without a step the container is hidden, and its composition is disposed so earlier
            // content is released.
            saleProcessContainer.isVisible = false
            saleProcessContainer.disposeComposition()
        }
    }

    /**
     * Dismisses any earlier warning before showing the new one and keeping a reference to it for
     * onDestroy.
     */
    fun adActionWithWarning(action: AdSummaryAction) {
        alertDialog?.dismiss()
        alertDialog =
            createActionWarning(action).apply {
                show()
            }
    }

    /**
     * Defaults to the delete texts and switches to the stop texts only for PAUSE; any other action
     * name gets the delete wording. Both titles include adViewHolder.title.
     */
    private fun createActionWarning(action: AdSummaryAction): AlertDialog {
        var title =
            context.getString(
                com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_title,
                adViewHolder.title,
            )
        var message =
            context.getString(
                com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_warning,
            )
        var confirmButton = com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_confirm
        if (action.name == AdActionName.PAUSE) {
            title =
                context.getString(
                    com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_title,
                    adViewHolder.title,
                )
            message = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_warning)
            confirmButton = com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_confirm
        }

        return DestructiveAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
            .setPositiveButton(confirmButton) { _, _ ->
                presenter.onRequestActionConfirmed(action)
                // Delete tracking runs for every confirmed non-PAUSE action, after the presenter
                // has been told; it uses adViewHolder.itemId.
                if (action.name != AdActionName.PAUSE) {
                    presenter.pulseTrackerHelper.track(AdInputTracking.trackDeleteAdInAdAdmin(adViewHolder.itemId))
                }
            }.create()
    }

    /**
     * Cancels and clears both dialogs so none outlives the screen or keeps a stale reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null
        alertDialog?.cancel()
        alertDialog = null
    }
}
