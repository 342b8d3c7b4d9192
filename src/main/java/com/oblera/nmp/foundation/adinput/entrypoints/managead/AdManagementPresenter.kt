/*
 * Presenter for an ad-management screen. When a view is attached it opens a coroutine scope on the
 * IO dispatcher and loads the ad summary, then, one after another, the upsale products and several
 * optional extras. These are packed into an AdManagementBundle that is stored on state and
 * rendered on the main thread. User actions run as RxJava subscriptions held in two disposables:
 * ad actions over PUT or DELETE, marking the ad sold, opening the editor, and trade-review
 * navigation. dropView disposes both and cancels the scope. takeView must run before
 * fetchAdManagementContent, because until then the scope is null and launching does nothing.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import android.content.Intent
import android.net.Uri

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.ad.SupportedAdTypes
import com.oblera.nmp.foundation.adinput.entrypoints.managead.navigation.AdManagementNavigation
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsService
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UpsaleRepository
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.reviewmanager.NmpReviewManager

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.net.HttpURLConnection.HTTP_CONFLICT
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingle

import no.fenrivex.adinput.data.adSummary.AdStatusType
import no.fenrivex.adinput.data.managead.domain.AdActionMethod
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.isMotorAdType
import no.fenrivex.android.domain.isRecommerceAdType
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.recommerce.adinput.adsummary.RecommerceAdSummaryViewModel
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.recommerce.adinput.clickTjtStatusButton
import no.fenrivex.transactionmotor.salesprocess.SaleProcessEntriesResponse
import no.fenrivex.transactionmotor.salesprocess.SaleProcessService
import no.fenrivex.trust.core.model.TradeReviewAction
import no.fenrivex.trust.core.repository.TradeReviewActionRepository
import no.fenrivex.ui.components.compose.result.State

/**
 * Screen data lives in the shared state, and both the loader and the click handlers read from it.
 * state.resultsBundle is empty until the first load has finished.
 */
class AdManagementPresenter(
    val state: AdManagementState,
    private val auth: Auth,
    private val userAdService: AdManagementService,
    private val summaryService: AdSummaryService,
    private val statisticsService: AdStatisticsService,
    private val tradeReviewActionRepo: TradeReviewActionRepository,
    private val saleProcessService: SaleProcessService,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val recommerceAdSummaryViewModel: RecommerceAdSummaryViewModel,
    private val upsaleRepository: UpsaleRepository,
    private val navigation: AdManagementNavigation,
    private val reviewManager: NmpReviewManager,
) : Presenter<AdManagementView> {

    /**
     * Holds the running ad-action request, or the review lookup that follows marking the ad sold.
     * It is disposed before it is replaced, so only the latest outcome reaches the view.
     */
    private var disposable: Disposable? = null
    /**
     * Holds the trust-button review lookup and the delayed post-sale navigation, so dropView can
     * stop either one before it navigates.
     */
    private var navigationDisposable: Disposable? = null
    override var view: AdManagementView? = null
    /**
     * A new scope is made on each takeView and cancelled in dropView. The safe call in
     * fetchAdManagementContent turns a load into a no-op while no view is attached.
     */
    private var scope: CoroutineScope? = null

    /**
     * Tracking happens even without a view; the link is opened only when the view has a context.
     */
    fun onLinkClicked(link: String) {
        pulseTrackerHelper.track(clickTjtStatusButton(state.adId))
        view?.context?.let { context ->
            context.getNavigator().withUri(context, Uri.parse(link))
        }
    }

    override fun takeView(view: AdManagementView) {
        this.view = view
        // A fresh Job is needed because a scope cancelled by an earlier dropView cannot launch
        // again.
        scope = CoroutineScope(Dispatchers.IO + Job())
        pulseTrackerHelper.track(AdInputTracking.trackViewAdminAd(state.adId))
        // The first load shows full-screen progress, because the default of fullScreenProgress is
        // true.
        fetchAdManagementContent()
    }

    override fun dropView() {
        this.view = null
        disposable?.dispose()
        navigationDisposable?.dispose()
        // Cancelling the scope stops an in-flight load, so renderResults is not called on a view
        // that has been detached.
        scope?.cancel()
    }

    fun goToPaymentMethodsScreen(unselectedProductItemUIModel: UnselectedProductItemUIModel) {
        pulseTrackerHelper.track(
            AdInputTracking.trackGoToPaymentUpsale(
                unselectedProductItemUIModel.paymentParams.adId,
                unselectedProductItemUIModel.paymentParams.adType,
            ),
        )
        // Looks up, by id, the list entry that matches the tapped UI model. A missing entry throws
        // instead of going on to payment with nothing chosen.
        val paidProduct = unselectedProductItemUIModel.paymentParams.productParams.selectedChoice.availableUpsaleProducts.find {
            it.id == unselectedProductItemUIModel.id
        } ?: throw IllegalStateException("Selected product not found in availableUpsaleProducts")
        // The flag is set on the element that find returned, which sits inside paymentParams. The
        // paymentParams passed to the payment screen therefore carries the selection.
        paidProduct.apply { selected = true }
        view?.context?.let {
            navigation.toUpsalePaymentMethods(
                it,
                unselectedProductItemUIModel.paymentParams,
            )
        }
    }

    /**
     * Callers can pass false to reload without full-screen progress. Every caller shown here uses
     * the default.
     */
    internal fun fetchAdManagementContent(fullScreenProgress: Boolean = true) {
        if (fullScreenProgress) view?.showProgress()
        scope?.launch { fetchAdManagementContentCoroutine() }
    }

    /**
     * Steps run one after another, and the later ones need summary.adType. The summary and both
     * upsale calls are not wrapped, so if any of them fails the whole load ends in showError. The
     * other fetches go through tryOrNull and turn into null fields, which leaves the rest of the
     * screen intact.
     */
    private suspend fun fetchAdManagementContentCoroutine() = supervisorScope {
        try {
            val summary = fetchAdSummary()
            val selectedProducts = upsaleRepository.getSelectedProducts(state.adId)
            val unSelectedProducts: List<UnselectedProductItemUIModel>? = upsaleRepository.getUnselectedProducts(summary.adType, state.adId)
            val legacyUserAd = fetchLegacyAdActions()
            val statistics = fetchAdStatistics(summary.adType)
            val reviewAction = fetchTradeReviewAction()
            val saleProcessEntriesResponse = fetchSaleProcessEntries(summary.adType)
            val transactionStateLink = fetchTransactionStatusLink(summary)

            val bundle = AdManagementBundle(
                summary = summary,
                legacyActions = legacyUserAd,
                stats = statistics,
                reviewAction = reviewAction,
                saleProcessEntries = saleProcessEntriesResponse,
                transactionStatusLink = transactionStateLink,
                selectedProducts = selectedProducts.orEmpty(),
                unselectedProducts = unSelectedProducts.orEmpty(),
            )
            // The bundle is stored before rendering so that onEditorActionClicked can read the
            // summary's status and ad type.
            state.resultsBundle = bundle
            // The view is touched only on the main thread; the load itself runs on the IO
            // dispatcher.
            withContext(Dispatchers.Main) { view?.renderResults(bundle) }
        } catch (exception: Exception) {
            handleException(exception)
        }
    }

    fun onExternalLinkActionClicked(action: AdSummaryAction) {
        val webServer = AppEnvironment.webServer
        // Avoids a doubled slash when joining. For example, webServer "base/" with urlPath "/edit"
        // gives "base/edit", and with urlPath "edit" the slash is kept, which also gives
        // "base/edit".
        val baseUrl = if (action.urlPath.startsWith("/")) webServer.trimEnd('/') else webServer
        val uri = baseUrl + action.urlPath
        view?.context?.let {
            auth.openExternalLink(it, uri)
        }
    }

    private suspend fun fetchLegacyAdActions(): LegacyAdActions? = tryOrNull {
        userAdService.getUserAd(state.adId)
    }

    private suspend fun fetchAdSummary(): AdSummaryResult = summaryService.legacyGetUserAd(state.adId).awaitSingle()

    /**
     * Recommerce ads use their own statistics endpoint. Either failure leaves the statistics null.
     */
    private suspend fun fetchAdStatistics(adType: AdInType): AdStatisticsResult? = if (adType == AdInType.RECOMMERCE) {
        tryOrNull { statisticsService.getRecommerceStatistics(state.adId) }
    } else tryOrNull { statisticsService.getStatistics(state.adId) }

    private suspend fun fetchTradeReviewAction(): TradeReviewAction? = tryOrNull {
        tradeReviewActionRepo.getReviewAction(state.adId).await()
    }

    /**
     * Will only be non-null if the ad is a motor ad.
     */
    private suspend fun fetchSaleProcessEntries(adType: AdInType): List<SaleProcessEntriesResponse>? {
        // Non-motor ads skip the request entirely and leave the field null.
        return if (adType.isMotorAdType()) {
            tryOrNull { saleProcessService.getSaleProcessEntries(state.adId).await() }
        } else {
            null
        }
    }

    /**
     * Will be fetched only for Recommerce active, disposed and pending ads.
     */
    private suspend fun fetchTransactionStatusLink(adSummaryResult: AdSummaryResult): SeeStatusAction? {
        // Example: a recommerce ad in PENDING calls the view model with disposed false, and one in
        // DISPOSED calls it with true. An ad in any other status, or of a non-recommerce type,
        // returns null without a call.
        val statusType = listOf(AdStatusType.ACTIVE, AdStatusType.PENDING, AdStatusType.DISPOSED)
        val publishStateType = AdStatusType.DISPOSED
        val isStatusValid = statusType.contains(adSummaryResult.state.type)
        return if (!adSummaryResult.adType.isRecommerceAdType() || !isStatusValid) {
            null
        } else {
            val disposed = adSummaryResult.state.type == publishStateType
            // Any result that is not State.Success fails the safe cast and gives null, so a failed
            // lookup just hides the link.
            val sideEffectSuccess = recommerceAdSummaryViewModel.getTransactionStatusLink(
                state.adId.toString(),
                disposed,
            ) as? State.Success
            sideEffectSuccess?.data
        }
    }

    private suspend fun handleException(throwable: Exception) {
        // Cancellation is rethrown so that a scope cancelled by dropView ends quietly instead of
        // showing an error.
        if (throwable is CancellationException) {
            throw throwable
        }
        withContext(Dispatchers.Main) {
            view?.showError(throwable)
        }
    }

    /**
     * Logs the failure and returns null, which lets each optional part of the screen fail on its
     * own.
     */
    private suspend fun <T : Any> tryOrNull(thingToTry: suspend () -> T?): T? = try {
        thingToTry()
    } catch (exception: Exception) {
        NmpLog.e(this, exception)
        null
    }

    private fun showInAppReview() {
        view?.run {
            // The activity is resolved from the view itself, and no review is requested when there
            // is no view.
            reviewManager.requestReview(ActivityUtils.getActivity(this))
        }
    }

    fun onActionClientMessage(clientMessage: ClientMessage) {
        view?.showClientMessageBottomSheet(clientMessage)
    }

    fun handleTrustActionClick() {
        // Progress is shown while the review action is fetched again. On failure the previous
        // content is restored and the error is reported.
        view?.showProgress()
        // Disposing first drops an earlier lookup that is still pending, so two taps cannot
        // navigate twice.
        navigationDisposable?.dispose()
        navigationDisposable = tradeReviewActionRepo.getReviewAction(state.adId)
            .subscribe(
                { handleReviewAction(it) },
                {
                    view?.showCurrentResult()
                    AssertUtils.sendFromAdInsertMyListingInsights(it)
                },
            )
    }

    private fun openTradeReviewScreen() {
        view?.context?.let {
            navigation.toPickBuyer(it, state.adId, state.title, state.imageUrl)
        }
    }

    private fun openFeedbackInputScreen(tradeId: String) {
        pulseTrackerHelper.track(AdInputTracking.trackOpenFeedback())
        view?.context?.let {
            navigation.toOpenFeedbackInput(
                it,
                tradeId,
            )
        }
    }

    fun onRequestActionClicked(action: AdSummaryAction) {
        // DELETE and PAUSE first go back to the view for a warning. DISPOSE gets the post-sale
        // flow, and every other action runs at once.
        when (action.name) {
            AdActionName.DELETE,
            AdActionName.PAUSE,
            -> view?.adActionWithWarning(action)
            AdActionName.DISPOSE -> onDisposeActionClicked(action)
            else -> onRequestActionConfirmed(action)
        }
    }

    /**
     * By default a successful action reloads the screen. onDisposeActionClicked passes its own
     * onSuccess in place of that reload.
     */
    internal fun onRequestActionConfirmed(action: AdSummaryAction, onSuccess: () -> Unit = { fetchAdManagementContent() }) {
        // Drops the result of an earlier request that is still pending, so only the newest action
        // drives the view.
        disposable?.dispose()

        // An unknown method yields no completable. No request is made, and the disposable ends up
        // null.
        val actionCompletable: Completable? = when (action.httpMethod) {
            AdActionMethod.PUT -> summaryService.performPutAdAction(action.urlPath)
            AdActionMethod.DELETE -> summaryService.performDeleteAdAction(action.urlPath)
            else -> {
                NmpLog.w(AdManagementPresenter::class.java.simpleName, "Ad action requested with unknown method.")
                null
            }
        }
        // The gateway answers on its own threads; the outcome touches the view, so it is taken on the main thread.
        disposable = actionCompletable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                view?.run {
                    // On success, DELETE navigates back instead of reloading and never calls
                    // onSuccess.
                    if (action.name == AdActionName.DELETE) {
                        // Delete special case. Just delete and go back to previous screen.
                        context?.getNavigator()?.goBack(context)
                    } else {
                        onSuccess()
                    }
                }
            },
            { onActionRequestFailed(it) },
        )
    }

    /**
     * On success it tracks the sale, shows confetti and asks for an in-app review, then looks up
     * the trade review action. If one exists, it waits CONFETTI_DURATION_MILLIS before navigating
     * to it; if not, or if the lookup fails, it reloads the content.
     */
    private fun onDisposeActionClicked(action: AdSummaryAction) {
        onRequestActionConfirmed(action) {
            view?.run {
                pulseTrackerHelper.track(AdInputTracking.trackMarkAdAsSold(state.adId))
                showConfetti()
                showInAppReview()
            }
            // Reuses the slot of the action request that has just completed, so dropView can
            // cancel the review lookup.
            disposable?.dispose()
            disposable = tradeReviewActionRepo.getReviewAction(state.adId).subscribe(
                { result ->
                    view?.run {
                        if (result !is TradeReviewAction.None) {
                            // Stored in navigationDisposable so that dropView cancels the pending
                            // timer, and the navigation never happens after the view is gone.
                            navigationDisposable =
                                Single.timer(CONFETTI_DURATION_MILLIS, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        { handleReviewAction(result) },
                                        { error -> AssertUtils.sendFromAdInsertSellerExperienceTorget(error) },
                                    )
                        } else {
                            fetchAdManagementContent()
                        }
                    }
                },
                {
                    NmpLog.e(this, "Unable to start trade review flow: $it")
                    fetchAdManagementContent()
                },
            )
        }
    }

    private fun handleReviewAction(tradeReviewAction: TradeReviewAction) {
        // None is filtered out before the post-sale path gets here. Reaching it from the trust
        // button is reported as an assertion instead of navigating.
        when (tradeReviewAction) {
            TradeReviewAction.CreateTradeReview -> openTradeReviewScreen()
            is TradeReviewAction.ContinueTradeReview -> {
                openFeedbackInputScreen(tradeReviewAction.tradeId)
            }

            TradeReviewAction.None -> AssertUtils.sendFromAdInsertMyListingInsights(
                IllegalStateException("Trade review action is None, which should not be clickable"),
            )
        }
    }

    fun onEditorActionClicked(action: AdSummaryAction) {
        if (action.name == AdActionName.EDIT) {
            // Editing an expired ad is tracked as a republish. Every other status is tracked as a
            // plain edit.
            when (state.resultsBundle?.summary?.state?.type) {
                AdStatusType.EXPIRED -> pulseTrackerHelper.track(AdInputTracking.trackRepublishAdInAdAdmin(state.adId))
                else -> pulseTrackerHelper.track(AdInputTracking.trackEditAd(state.adId))
            }
        }
        val adType = state.resultsBundle?.summary?.adType
        // Supported ad types open the in-app editor. Unsupported types, and a bundle that has not
        // loaded yet, fall back to opening the action's URL path on the web server.
        if (adType != null && SupportedAdTypes.isSupported(adType)) {
            openAdEditorScreen(adType)
        } else {
            onExternalLinkActionClicked(action)
        }
    }

    private fun openAdEditorScreen(adType: AdInType) {
        view?.context?.let {
            navigation.toEditor(it, state.adId, adType)
        }
    }

    internal fun openProductPurchaseScreen(adType: AdInType, pageTitle: String) {
        view?.context?.let {
            navigation.toProductManagement(it, state.adId, adType, pageTitle)
        }
    }

    internal fun openObjectPageScreen(adId: Long) {
        view?.context?.let {
            navigation.toObjectPage(it, adId)
        }
    }

    /**
     * Handle unsuccessful action request.
     */
    private fun onActionRequestFailed(throwable: Throwable) {
        // Wraps the throwable to read its HTTP status code.
        val error = NetworkError(throwable)
        when (error.code) {
            // HTTP_CONFLICT is status 409.
            HTTP_CONFLICT -> {
                // On a conflict the content is reloaded instead of showing an error.
                fetchAdManagementContent()
            }
            else -> {
                // Restores the content the screen had before the action and then reports the error
                // as a toast.
                view?.showCurrentResult()
                makeErrorToast(view?.context, throwable)
            }
        }
    }

    fun openDetailedStatisticsLink(uri: Uri) {
        // Tracking and launching happen only when a context is available. The launch goes through
        // ActivityUtils.safeStartActivity.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        view?.run {
            context?.let { context ->
                pulseTrackerHelper.track(AdInputTracking.trackExternalStatistics(state.adId))
                ActivityUtils.safeStartActivity(context, intent)
            }
        }
    }

    companion object {
        /**
         * The wait between showConfetti and trade-review navigation after an ad is marked sold.
         */
        const val CONFETTI_DURATION_MILLIS = 1000L
    }

    fun openSalesProcess(redirectUri: String) {
        // The redirect URI is handed to navigation unchanged.
        view?.context?.let {
            navigation.toSalesProcess(it, redirectUri)
        }
    }
}
