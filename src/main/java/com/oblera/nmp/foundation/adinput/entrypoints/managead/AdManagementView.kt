/*
 * Shows the management screen for one ad: a summary row, statistics or a rejection info box, an
 * upsale section, a motor sale-process entry and a list of actions. The presenter is taken lazily
 * from Koin. onCreate wires the retry and pull-to-refresh triggers to
 * presenter.fetchAdManagementContent. The public show methods switch the result layout between
 * progress, result and error. renderResults rebuilds every section from one AdManagementBundle,
 * then passes the bundle's client message to ClientMessageScreenLayout. The view holds at most one
 * bottom sheet and one alert dialog at a time, and onDestroy cancels and clears both.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import no.fenrivex.recommerce.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.action.AdActionAdapter
import com.oblera.nmp.foundation.adinput.entrypoints.managead.info.AdInfoBox
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdSummaryInformation
import com.oblera.nmp.foundation.adinput.entrypoints.managead.statistics.AdStatisticsLayout
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.foundation.adinput.managead.MarkAsSoldConfettiView
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsViewHolder

import no.fenrivex.adinput.data.adSummary.AdStatusType
import no.fenrivex.adinput.data.managead.domain.AdAction
import no.fenrivex.adinput.data.managead.domain.AdActionName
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
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.finnrecyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.transactionmotor.salesprocess.toMotorProcessViewModel
import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorProcessViewModel
import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorPromoProcessView

import org.koin.mp.KoinPlatformTools

class AdManagementView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ViewLifecycle {

    private val swipeRefresh: FinnSwipeRefreshLayout by find(R.id.ad_management_refresh)
    private val contentContainer: ViewGroup by find(R.id.ad_management_content_container)
    private val resultLayout: FinnResultLayout by find(R.id.ad_management_result_layout)
    private val adStatisticsLayout: AdStatisticsLayout by find(R.id.ad_management_statistics)
    private val adInfoBox: ComposeView by find(R.id.ad_info_box)
    private val upsaleComposeView: ComposeView by find(R.id.ad_management_action_upsale_compose)
    private val saleProcessContainer: ViewGroup by find(R.id.ad_management_sale_process_entry_container)
    /**
     * This id and the next one come from the itempage module's R class, so the inflated layout
     * must include those views.
     */
    private val motorPromoProcessView: MotorPromoProcessView by find(com.oblera.nmp.mobility.itempage.R.id.motor_process_view)
    private val saleProcessTitle: TextView by find(com.oblera.nmp.mobility.itempage.R.id.motor_sale_process_entry_title)
    private val actionsRecyclerView: FinnRecyclerView by find(R.id.ad_management_actions_recycler)

    /**
     * Set in onCreate and used by render, so calling renderResults before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionsAdapter: AdActionAdapter
    /**
     * Created on each render and read by createActionWarning for the title and item id, so a
     * warning dialog needs at least one prior render.
     */
    private lateinit var adViewHolder: MyAdsViewHolder
    private var bottomSheetDialog: BottomSheetDialog? = null

    private var alertDialog: AlertDialog? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    internal val presenter: AdManagementPresenter by lazy {
        // Koin's get throws if neither scope has an AdManagementPresenter definition.
        getKoinScope(context)?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdManagementPresenter>()
    }

    override fun onCreate() {
        val toolbar = findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
        toolbar.setTitle(com.oblera.nmp.foundation.adinput.R.string.ad_management_title)

        // Retry uses fetchAdManagementContent's default argument, while pull-to-refresh explicitly
        // passes false.
        resultLayout.emptyStateLayout.setRetryAction {
            presenter.fetchAdManagementContent()
        }
        actionsAdapter = AdActionAdapter(context)
        actionsRecyclerView.adapter = actionsAdapter
        actionsRecyclerView.addItemDecoration(SectionSeparatorDecoration(actionsRecyclerView.context))
        swipeRefresh.setOnRefreshListener { presenter.fetchAdManagementContent(false) }
    }

    /**
     * Each call adds another confetti child on top of the content; nothing here removes it.
     */
    fun showConfetti() {
        addView(MarkAsSoldConfettiView(context))
    }

    fun showClientMessageBottomSheet(clientMessage: ClientMessage) {
        // Any previous sheet is cancelled before being replaced, so only one client-message sheet
        // is open at once.
        bottomSheetDialog?.cancel()
        bottomSheetDialog = ClientMessageBottomSheet(context).apply {
            populate(clientMessage)
        }.also { it.show() }
    }

    fun showProgress() {
        // Every state change clears the pull-to-refresh spinner, so it never stays visible over
        // progress, results or an error.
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

    fun renderResults(results: AdManagementBundle) {
        // Sections are drawn first; the client message is handled afterwards against the already
        // populated container.
        render(results)

        ClientMessageScreenLayout.handleMessage(contentContainer, results.summary.clientMessage)
        hideSwipeRefreshIndicator()
    }

    private fun render(results: AdManagementBundle) {
        // Handle ad summary
        val objectPageAction = results.summary.findAction(AdActionName.OBJECT_PAGE)
        // A fresh holder wraps the same root view each time, and its click opens the object page
        // for the presenter's current adId.
        adViewHolder = MyAdsViewHolder(findViewById(com.oblera.nmp.foundation.adinput.R.id.myads_item_root)).apply {
            bind(results.summary, false, onClickAction = {
                presenter.openObjectPageScreen(presenter.state.adId)
            })
            itemView.background = this@AdManagementView.getDrawableCompat(no.fenrivex.dna.R.drawable.bg_primary_ripple)
        }
        // The summary row is clickable only when the summary offers an OBJECT_PAGE action.
        adViewHolder.itemView.isEnabled = objectPageAction != null

        // Handle statistics or ad information if available
        val isRejected = results.summary.state.type == AdStatusType.REJECTED
        val information = results.legacyActions?.status?.information
        // The info box replaces statistics only for a rejected ad that also has status
        // information. A REJECTED ad whose legacyActions are null still takes the statistics
        // branch.
        if (isRejected && information != null) {
            adStatisticsLayout.visibility = View.GONE
            configureMessage(information)
        } else {
            adStatisticsLayout.visibility = View.VISIBLE
            // The info box is hidden explicitly because an earlier render may have made it
            // visible.
            adInfoBox.visibility = View.GONE
            adStatisticsLayout.updateStatistics(results.stats)
        }

        val adType = results.summary.adType
        // Handle upsale
        configureUpsaleButton(results, adType, results.legacyActions?.upsale)

        // Handle Motor sales process
        configureSaleProcessEntry(results.saleProcessEntries?.let(::toMotorProcessViewModel))

        // The review action is appended only when the summary has no DISPOSE action. For example,
        // actions [PAUSE, EDIT] plus a review that maps to a non-null AdAction give three items;
        // with DISPOSE present, the summary list is used unchanged.
        val filteredActions = if (results.summary.findAction(AdActionName.DISPOSE) == null) {
            mutableListOf<AdSummaryAction>().also { list ->
                list.addAll(results.summary.actions)
                results.reviewAction?.let { reviewAction ->
                    reviewAction.toAdAction(context)?.let {
                        list.add(it)
                    }
                }
            }
        } else {
            results.summary.actions
        }
        actionsAdapter.populate(filteredActions, results.transactionStatusLink)
        // The list is refreshed as a whole rather than item by item, and decorations are then
        // invalidated so section separators are redrawn for the new items.
        actionsAdapter.notifyDataSetChanged()
        actionsRecyclerView.invalidateItemDecorations()
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    private fun configureMessage(statusInformation: AdSummaryInformation) {
        // Each call replaces the composition with the latest status information.
        adInfoBox.apply {
            visibility = View.VISIBLE
            setContent {
                AdInfoBox(statusInformation)
            }
        }
    }

    private fun configureUpsaleButton(results: AdManagementBundle, adType: AdInType, action: AdAction?) {
        // Without an upsale action the section is hidden. With one, buy clicks pass the chosen
        // product, and the action click passes the ad type and the action label.
        if (action != null) {
            upsaleComposeView.apply {
                visibility = View.VISIBLE
                setContent {
                    UpsaleSection(
                        results.selectedProducts,
                        results.unselectedProducts,
                        action,
                        onBuyClicked = { product -> presenter.goToPaymentMethodsScreen(product) },
                        onActionClicked = { presenter.openProductPurchaseScreen(adType, action.label) }
                    )
                }
            }
        } else {
            upsaleComposeView.visibility = View.GONE
        }
    }

    private fun configureSaleProcessEntry(motorProcessViewModel: MotorProcessViewModel?) {
        if (motorProcessViewModel != null) {
            saleProcessContainer.visibility = View.VISIBLE
            saleProcessTitle.text = motorProcessViewModel.motorProcessTitle
            // The click listener is replaced on every render, so it always opens the latest link
            // path.
            saleProcessContainer.setOnClickListener {
                presenter.openSalesProcess(motorProcessViewModel.motorProcessTitleClassifiedAdLinkPathUrl)
            }
            motorPromoProcessView.bind(motorProcessViewModel)
        } else {
            saleProcessContainer.visibility = View.GONE
        }
    }

    fun adActionWithWarning(action: AdSummaryAction) {
        // The previous warning is dismissed first, so repeated requests never stack dialogs.
        alertDialog?.dismiss()
        alertDialog = createActionWarning(action)
        alertDialog?.show()
    }

    private fun createActionWarning(action: AdSummaryAction): AlertDialog {
        // Delete wording is the default for every action name. Only PAUSE switches to the stop
        // texts, and both titles include the ad's title from the summary row.
        var dialogTitle = context.getString(
            com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_title,
            adViewHolder.title
        )
        var dialogBody = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_warning)
        var dialogConfirmTxt = com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_confirm

        when (action.name) {
            AdActionName.PAUSE -> {
                dialogTitle = context.getString(
                    com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_title,
                    adViewHolder.title
                )
                dialogBody = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_warning)
                dialogConfirmTxt = com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_confirm
            }

            else -> {
                // Ignore
            }
        }

        return DestructiveAlertDialogBuilder(context)
            .setTitle(dialogTitle)
            .setMessage(dialogBody)
            .setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
            .setPositiveButton(dialogConfirmTxt) { _, _ ->
                presenter.onRequestActionConfirmed(action)
                // The confirmation goes to the presenter for every action, but delete tracking is
                // skipped for PAUSE and uses the summary row's item id.
                if (action.name != AdActionName.PAUSE) {
                    presenter.pulseTrackerHelper.track(AdInputTracking.trackDeleteAdInAdAdmin(adViewHolder.itemId))
                }
            }
            .create()
    }

    override fun onDestroy() {
        // This explicitly calls the ViewLifecycle default before releasing the dialogs. The
        // dialogs are then set to null so that a later show does not touch cancelled instances.
        super<ViewLifecycle>.onDestroy()
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null
        alertDialog?.cancel()
        alertDialog = null
    }
}
