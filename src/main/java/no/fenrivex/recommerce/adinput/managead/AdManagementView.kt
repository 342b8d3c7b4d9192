/*
 * Shows the management screen for one ad: a card for the ad, then either a rejection info box or
 * its statistics, a seller-statistics card, an optional upsale section and a list of actions. The
 * presenter drives the view through showProgress, showError and renderResults, and each
 * renderResults rebuilds every section from one AdManagementBundle. The empty-state retry and
 * pull-to-refresh both ask the presenter to fetch again. onCreate must run before the first
 * render, because it creates the action adapter that render fills. At most one bottom sheet and
 * one alert dialog are held at a time, and onDestroy cancels both.
 */
package no.fenrivex.recommerce.adinput.managead

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdSummaryInformation
import com.oblera.nmp.foundation.adinput.entrypoints.managead.statistics.AdStatisticsLayout
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.foundation.adinput.managead.MarkAsSoldConfettiView
import com.oblera.nmp.foundation.adinput.managead.info.AdInfoBox
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsViewHolder
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleItemBuyViewModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleSection
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpBoxStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import no.fenrivex.adinput.data.adSummary.AdStatusType
import no.fenrivex.adinput.data.managead.domain.AdAction
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.view.ClientMessageBottomSheet
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.swiperefresh.FinnSwipeRefreshLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.finnrecyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.koinext.magic
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.managead.action.AdActionAdapter
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.toolbar.FinnToolbar

class AdManagementView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ViewLifecycle {
  /**
   * Resolved through magic from the view's context, so the presenter is shared with whatever else
   * gets it the same way.
   */
  private val presenter: AdManagementPresenter by magic(context)
  /**
   * Kept so that opening a new sheet first cancels the previous one, and so onDestroy can close
   * it.
   */
  private var bottomSheetDialog: BottomSheetDialog? = null
  private var alertDialog: AlertDialog? = null
  /**
   * These child views are resolved by id through ViewUtil.find delegates, so they depend on the
   * inflated layout containing every listed id.
   */
  private val swipeRefresh: FinnSwipeRefreshLayout by ViewUtil.find(this, R.id.ad_management_refresh)
  private val contentContainer: ViewGroup by ViewUtil.find(this, R.id.ad_management_content_container)
  private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.ad_management_result_layout)
  private val adStatisticsLayout by ViewUtil.find<AdStatisticsLayout>(this, R.id.ad_management_statistics)
  private val adInfoBox by ViewUtil.find<ComposeView>(this, R.id.ad_info_box)
  private val sellerStatisticsEntryPoint by ViewUtil.find<ComposeView>(this, R.id.seller_statistics_entry_point_container)
  private val upsaleComposeView: ComposeView by ViewUtil.find(this, R.id.ad_management_action_upsale_compose)
  private val actionsRecyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.ad_management_actions_recycler)

  /**
   * Set in onCreate; calling render before onCreate would throw because this is still
   * uninitialized.
   */
  private lateinit var actionsAdapter: AdActionAdapter

  /**
   * Replaced on every render; createActionWarning reads its title and itemId, so a warning shown
   * before the first render would throw.
   */
  private lateinit var adViewHolder: MyAdsViewHolder

  override fun onCreate() {
    findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar).setTitle(com.oblera.nmp.foundation.adinput.R.string.ad_management_title)

    // Configure FinnResultLayout
    resultLayout.emptyStateLayout.setRetryAction {
      // Uses the presenter's default argument, while pull-to-refresh below passes false
      // explicitly.
      presenter.fetchAdManagementContent()
    }

    // Create and populate Action recycler
    actionsAdapter = AdActionAdapter(context)
    actionsRecyclerView.apply {
      adapter = actionsAdapter
      addItemDecoration(SectionSeparatorDecoration(context))
    }

    swipeRefresh.setOnRefreshListener {
      presenter.fetchAdManagementContent(false)
    }
  }

  fun showConfetti() {
    // Each call adds another confetti view on top of the content, and nothing in this class
    // removes it.
    addView(MarkAsSoldConfettiView(context))
  }

  fun showClientMessageBottomSheet(clientMessage: ClientMessage) {
    // Cancelling first keeps only the newest client message on screen.
    bottomSheetDialog?.cancel()
    bottomSheetDialog = ClientMessageBottomSheet(context).apply {
      populate(clientMessage)
      show()
    }
  }

  fun showProgress() {
    hideSwipeRefreshIndicator()
    // Each state change clears the pull-to-refresh spinner first, so it never stays visible over
    // progress, result or error.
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
    render(results)
    // Runs after render, so the client message is handled against the freshly bound content
    // container.
    ClientMessageScreenLayout.handleMessage(contentContainer, results.summary.clientMessage)
    hideSwipeRefreshIndicator()
  }

  private fun render(results: AdManagementBundle) {
    // Populate Ad Current experience
    val adObjectPageAction = results.summary.findAction(AdActionName.OBJECT_PAGE)

    // A new holder wraps the same row on each render. The row is disabled when the summary has no
    // OBJECT_PAGE action, which keeps taps from reaching openObjectPageScreen.
    MyAdsViewHolder(findViewById(com.oblera.nmp.foundation.adinput.R.id.myads_item_root)).apply {
      bind(results.summary, false) {
        presenter.openObjectPageScreen(presenter.state.adId)
      }
      itemView.background = ViewUtil.getDrawableCompat(this@AdManagementView, no.fenrivex.dna.R.drawable.bg_primary_ripple)
      itemView.isEnabled = adObjectPageAction != null
      adViewHolder = this
    }

    // Ad Management banner
    val isAdRejected = results.summary.state.type == AdStatusType.REJECTED
    val information = results.legacyActions?.status?.information
    // The info box replaces the statistics only when the ad is REJECTED and status information
    // exists. A REJECTED ad with null information still shows statistics, and the info box is
    // hidden.
    if (isAdRejected && information != null) {
      adStatisticsLayout.visibility = GONE
      configureMessage(information)
    } else {
      adStatisticsLayout.visibility = VISIBLE
      adInfoBox.visibility = GONE
      adStatisticsLayout.updateStatistics(results.stats)
    }

    // Seller statistics entry point
    configureSellerStatisticsEntryPoint()

    // Configure upsale button
    configureUpsaleButton(results, results.summary.adType, results.legacyActions?.upsale)

    // The review action is appended only when there is no DISPOSE action. The summary's list is
    // copied first so it is not changed. For example, [EDIT, PAUSE] plus a review action becomes
    // [EDIT, PAUSE, review], while a list containing DISPOSE is used as is.
    val actions = if (results.summary.findAction(AdActionName.DISPOSE) == null) {
      val actions = mutableListOf<AdSummaryAction>().apply { addAll(results.summary.actions) }
      results.reviewAction?.toAdAction(context)?.let { reviewAction ->
        actions += reviewAction
      }
      actions
    } else {
      results.summary.actions
    }

    // Populate Action recycler section
    actionsAdapter.populate(actions, results.transactionStatusLink)
    // The whole list is rebound, and the decorations are invalidated so the section separators are
    // recomputed for the new items.
    actionsAdapter.notifyDataSetChanged()
    actionsRecyclerView.invalidateItemDecorations()

    resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
  }

  private fun configureSellerStatisticsEntryPoint() {
    // The card is hidden when the disabling feature is supported, but its content is still set in
    // both cases.
    val isDisabled = Feature.DISABLE_RECOMMERCE_SELLER_STATISTICS.isSupported()
    sellerStatisticsEntryPoint.visibility = if (isDisabled) GONE else VISIBLE
    sellerStatisticsEntryPoint.setContent {
      NMPTheme {
        WarpBox(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2),
          style = WarpBoxStyle.Info,
          title = stringResource(R.string.seller_statistics_card_title),
          description = stringResource(R.string.seller_statistics_card_description),
          actionLabel = stringResource(R.string.seller_statistics_card_cta),
          onClick = remember(this@AdManagementView) {
            {
              // The path is appended directly to AppEnvironment.webServer by string concatenation,
              // then opened through the navigator.
              val sellerStatisticsUrl = AppEnvironment.webServer + "recommerce/seller-statistics"
              context.getNavigator().withUri(context, Uri.parse(sellerStatisticsUrl))
            }
          }
        )
      }
    }
  }

  private fun configureUpsaleButton(results: AdManagementBundle, adType: AdInType, action: AdAction?) {
    // Without an upsale action, the section is hidden and no repository is resolved.
    if (action != null) {
      // Resolved on each call as a lazy handle. Its value is read when the section's view model is
      // built and again for each reload.
      val lazyRepository = magic<UpsaleRepositoryImpl>(context)
      upsaleComposeView.visibility = VISIBLE
      upsaleComposeView.setContent {
        val scope = rememberCoroutineScope()
        // These start from the bundle's product lists, again for each new bundle, and are replaced
        // after a completed purchase.
        var selectedProducts by remember(results) { mutableStateOf(results.selectedProducts) }
        var unselectedProducts by remember(results) { mutableStateOf(results.unselectedProducts) }
        // Callbacks are remembered with their captured values as keys, so a new bundle, ad type or
        // action yields fresh lambdas instead of stale captures.
        UpsaleSection(
          adId = results.summary.id,
          selectedProducts = selectedProducts,
          unSelectedProducts = unselectedProducts,
          action = action,
          onActionClicked = remember(this@AdManagementView, adType, action) {
            {
              presenter.openProductPurchaseScreen(
                adType = adType,
                pageTitle = action.label
              )
            }
          },
          onProductPurchased = remember(this@AdManagementView, scope, lazyRepository, results) {
            { productOrderResult ->
              if (!productOrderResult.isCompleted) {
                // An order that is not yet completed goes on to payment with its order id. Only a
                // completed order triggers the product reload below.
                presenter.navigateToPayment(productOrderResult.orderId)
              } else {
                // Reload both product lists after a completed purchase
                scope.launch {
                  // Both lists are requested concurrently in the composition's coroutine scope,
                  // which is cancelled when the section leaves composition. A null answer becomes
                  // an empty list, and the selected list is assigned before the unselected result
                  // is awaited.
                  val updatedSelected = async {
                    lazyRepository.value.getSelectedProducts(adId = results.summary.id) ?: listOf()
                  }
                  val updatedUnselected = async {
                    lazyRepository.value.getUnselectedProducts(
                      adType = results.summary.adType,
                      adId = results.summary.id
                    ) ?: listOf()
                  }
                  selectedProducts = updatedSelected.await()
                  unselectedProducts = updatedUnselected.await()
                }
              }
            }
          },
          viewModel = UpsaleItemBuyViewModel(lazyRepository.value)
        )
      }
    } else {
      upsaleComposeView.visibility = GONE
    }
  }

  /**
   * Makes the info box visible and replaces its content with the given status information.
   */
  private fun configureMessage(statusInformation: AdSummaryInformation) {
    adInfoBox.visibility = VISIBLE
    adInfoBox.setContent {
      AdInfoBox(statusInformation)
    }
  }

  fun adActionWithWarning(action: AdSummaryAction) {
    // Dismissing the current dialog first means repeated requests never stack warnings.
    alertDialog?.dismiss()
    alertDialog = createActionWarning(action)
    alertDialog?.show()
  }

  /**
   * Builds a delete warning by default and switches to the stop texts only for PAUSE. Both titles
   * include the ad title taken from the bound card.
   */
  private fun createActionWarning(action: AdSummaryAction): AlertDialog {
    var title = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_title, adViewHolder.title)
    var msg = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_warning)
    var positive = com.oblera.nmp.foundation.adinput.R.string.ad_management_delete_dialog_confirm

    if (action.name == AdActionName.PAUSE) {
      title = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_title, adViewHolder.title)
      msg = context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_warning)
      positive = com.oblera.nmp.foundation.adinput.R.string.ad_management_stop_dialog_confirm
    }

    return DestructiveAlertDialogBuilder(context).apply {
      setTitle(title)
      setMessage(msg)
      setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
      // Confirming always forwards the action to the presenter. A delete is tracked for every
      // action except PAUSE, using the bound card's item id. Cancel has no listener and only
      // closes the dialog.
      setPositiveButton(positive) { _, _ ->
        presenter.onRequestActionConfirmed(action)
        if (action.name != AdActionName.PAUSE) {
          presenter.pulseTrackerHelper.track(AdInputTracking.trackDeleteAdInAdAdmin(adViewHolder.itemId))
        }
      }
    }.create()
  }

  /**
   * Cancels and forgets both dialogs so neither stays open or referenced after the screen is
   * destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()
    bottomSheetDialog?.cancel()
    bottomSheetDialog = null
    alertDialog?.cancel()
    alertDialog = null
  }
}
