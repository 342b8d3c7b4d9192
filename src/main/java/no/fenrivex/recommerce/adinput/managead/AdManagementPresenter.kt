/*
 * The presenter's work runs between takeView and dropView: takeView creates a fresh IO scope,
 * tracks the page view and starts the load, and dropView detaches the view, disposes the running
 * Rx request and cancels the scope. Every load writes a successful result into
 * state.resultsBundle, which onEditorActionClicked and navigateToPayment later read for the ad's
 * type and status. The review-action lookup and the ad-action request share one disposable, so
 * starting either one disposes whichever is still running. View callbacks are skipped whenever the
 * view has been dropped.
 */
package no.fenrivex.recommerce.adinput.managead

import android.net.Uri
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.ad.SupportedAdTypes
import com.oblera.nmp.foundation.adinput.entrypoints.managead.makeErrorToast
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdStatisticsService
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepository
import com.oblera.nmp.reviewmanager.NmpReviewManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.net.HttpURLConnection.HTTP_CONFLICT
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingle
import kotlinx.coroutines.withContext
import no.fenrivex.adinput.data.adSummary.AdStatusType
import no.fenrivex.adinput.data.managead.domain.AdActionMethod
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.recommerce.adinput.adsummary.RecommerceAdSummaryViewModel
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.recommerce.adinput.clickTjtStatusButton
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdManagementNavigation
import no.fenrivex.trust.core.model.TradeReviewAction
import no.fenrivex.trust.core.repository.TradeReviewActionRepository
import no.fenrivex.ui.components.compose.result.State

/**
 * The recommerce ad management page: loads the ad's summary (which must succeed) and, each allowed to fail, its
 * older status and upsale action, statistics, trade review, transaction status link and upsale products; runs
 * the ad's actions (delete and stop behind the view's warning, mark as sold with confetti and the review prompt)
 * and opens the screens its rows lead to.
 */
class AdManagementPresenter(
    val state: AdManagementState,
    private val auth: Auth,
    private val userAdService: AdManagementService,
    private val summaryService: AdSummaryService,
    private val statisticsService: AdStatisticsService,
    private val tradeReviewActionRepo: TradeReviewActionRepository,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val recommerceAdSummaryViewModel: RecommerceAdSummaryViewModel,
    private val upsaleRepository: UpsaleRepository,
    private val navigation: RecommerceAdManagementNavigation,
    private val reviewManager: NmpReviewManager,
) : Presenter<AdManagementView> {
    override var view: AdManagementView? = null
    /**
     * The scope stays null until takeView, and scope?.launch in fetchAdManagementContent does
     * nothing before then; each takeView creates a new scope, because a cancelled one cannot run
     * anything again.
     */
    private var scope: CoroutineScope? = null
    /**
     * A single slot holds the current Rx subscription, whether it is a review lookup or an ad
     * action.
     */
    private var disposable: Disposable? = null

    override fun takeView(view: AdManagementView) {
        this.view = view
        // The Job makes the scope cancellable by dropView, and Dispatchers.IO keeps the network
        // calls off the main thread.
        scope = CoroutineScope(Dispatchers.IO + Job())
        pulseTrackerHelper.track(AdInputTracking.trackViewAdminAd(state.adId))
        fetchAdManagementContent()
    }

    override fun dropView() {
        view = null
        disposable?.dispose()
        scope?.cancel()
    }

    /**
     * Passing false only skips showProgress, leaving the current content on screen while it
     * reloads; the action callbacks use the default, so they show full-screen progress.
     */
    fun fetchAdManagementContent(fullScreenProgress: Boolean = true) {
        if (fullScreenProgress) view?.showProgress()
        scope?.launch {
            try {
                // The summary is awaited first because the optional fetches need its adType and
                // state; if it fails, none of them run and the error screen is shown.
                val summary = summaryService.legacyGetUserAd(state.adId).awaitSingle()
                // The optional parts are fetched one after another, not in parallel. Each failure
                // is logged and becomes null, or an empty list for the products.
                val bundle = AdManagementBundle(
                    summary = summary,
                    legacyActions = tryOrNull { userAdService.getUserAd(state.adId) },
                    stats = tryOrNull {
                        // Recommerce ads use their own statistics endpoint, and every other ad
                        // type uses the general one.
                        if (summary.adType == AdInType.RECOMMERCE) {
                            statisticsService.getRecommerceStatistics(state.adId)
                        } else {
                            statisticsService.getStatistics(state.adId)
                        }
                    },
                    reviewAction = tryOrNull { tradeReviewActionRepo.getReviewAction(state.adId).await() },
                    transactionStatusLink = fetchTransactionStatusLink(summary),
                    selectedProducts = tryOrNull { upsaleRepository.getSelectedProducts(state.adId) }.orEmpty(),
                    unselectedProducts = tryOrNull { upsaleRepository.getUnselectedProducts(summary.adType, state.adId) }.orEmpty(),
                )
                // The bundle is stored before rendering, so later actions find the summary's
                // adType and state even while the view is redrawing.
                state.resultsBundle = bundle
                withContext(Dispatchers.Main) { view?.renderResults(bundle) }
            } catch (exception: CancellationException) {
                // Rethrowing cancellation lets a cancelled scope end quietly instead of showing an
                // error on a dropped view.
                throw exception
            } catch (exception: Exception) {
                // Any other failure, whether in the summary call or in building the bundle, is
                // shown through the view on the main thread.
                withContext(Dispatchers.Main) { view?.showError(exception) }
            }
        }
    }

    /** Only active, pending and disposed ads have a transaction status; a disposed ad asks for the disposed one. */
    private suspend fun fetchTransactionStatusLink(summary: AdSummaryResult): SeeStatusAction? =
        if (summary.state.type in listOf(AdStatusType.ACTIVE, AdStatusType.PENDING, AdStatusType.DISPOSED)) {
            // An Error or Empty state and a thrown exception all end up as null, and only a
            // Success yields the link. For example, an ACTIVE ad asks with disposed false, and an
            // EXPIRED ad gets null without any call.
            val result = tryOrNull {
                recommerceAdSummaryViewModel.getTransactionStatusLink(
                    state.adId.toString(),
                    summary.state.type == AdStatusType.DISPOSED,
                )
            }
            (result as? State.Success)?.data
        } else {
            null
        }

    /**
     * Only Exception is caught; a CancellationException is rethrown so that cancelling the scope
     * still stops the coroutine, and any other Throwable propagates.
     */
    private suspend fun <T : Any> tryOrNull(block: suspend () -> T?): T? = try {
        block()
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        NmpLog.e(this, exception)
        null
    }

    fun onLinkClicked(link: String) {
        pulseTrackerHelper.track(clickTjtStatusButton(state.adId))
        // The link is parsed and opened through the app navigator, and nothing opens once the view
        // is gone.
        view?.context?.let { it.getNavigator().withUri(it, Uri.parse(link)) }
    }

    fun onExternalLinkActionClicked(action: AdSummaryAction) {
        val webServer = AppEnvironment.webServer
        // This avoids a doubled slash: a webServer ending in "/" joined to a urlPath starting with
        // "/" keeps just one slash between them.
        val baseUrl = if (action.urlPath.startsWith("/")) webServer.trimEnd('/') else webServer
        view?.context?.let { auth.openExternalLink(it, baseUrl + action.urlPath) }
    }

    fun onActionClientMessage(clientMessage: ClientMessage) {
        view?.showClientMessageBottomSheet(clientMessage)
    }

    /**
     * The review action is fetched anew rather than taken from the loaded bundle. Success or
     * failure both restore the current result, and a failure is only logged.
     */
    fun handleTrustActionClick() {
        view?.showProgress()
        // The earlier subscription is disposed before it is replaced, so its callbacks cannot fire
        // after this one starts.
        disposable?.dispose()
        disposable = tradeReviewActionRepo.getReviewAction(state.adId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view?.showCurrentResult()
                    openReview(it)
                },
                {
                    view?.showCurrentResult()
                    NmpLog.e(this, it)
                },
            )
    }

    private fun openReview(action: TradeReviewAction) {
        val context = view?.context ?: return
        // CreateTradeReview opens the buyer picker with the title, or an empty one when it is
        // null, and the image; ContinueTradeReview is tracked and opens the feedback input for its
        // trade; None does nothing.
        when (action) {
            TradeReviewAction.CreateTradeReview -> context.getNavigator().set(
                context,
                GlobalScreens.PickBuyer(state.adId, state.title.orEmpty(), state.imageUrl),
            )
            is TradeReviewAction.ContinueTradeReview -> {
                pulseTrackerHelper.track(AdInputTracking.trackOpenFeedback())
                navigation.toOpenFeedbackInput(context, action.tradeId)
            }
            TradeReviewAction.None -> Unit
        }
    }

    fun onRequestActionClicked(action: AdSummaryAction) {
        when (action.name) {
            // Delete and pause are not run here; they go to the view's warning instead.
            AdActionName.DELETE, AdActionName.PAUSE -> view?.adActionWithWarning(action)
            // A successful dispose tracks the sale, shows confetti, asks for an app review and
            // reloads the page, while every other action only reloads.
            AdActionName.DISPOSE -> onRequestActionConfirmed(action) {
                pulseTrackerHelper.track(AdInputTracking.trackMarkAdAsSold(state.adId))
                view?.showConfetti()
                view?.let { reviewManager.requestReview(ActivityUtils.getActivity(it)) }
                fetchAdManagementContent()
            }
            else -> onRequestActionConfirmed(action)
        }
    }

    /** Runs the action's request; a deleted ad leaves the page, any other action reloads it (409 reloads too). */
    fun onRequestActionConfirmed(action: AdSummaryAction, onSuccess: () -> Unit = { fetchAdManagementContent() }) {
        disposable?.dispose()
        // Only PUT and DELETE actions send a request, and any other method returns here without
        // one.
        val request = when (action.httpMethod) {
            AdActionMethod.PUT -> summaryService.performPutAdAction(action.urlPath)
            AdActionMethod.DELETE -> summaryService.performDeleteAdAction(action.urlPath)
            else -> return
        }
        disposable = request.observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // If the view is gone when the request succeeds, nothing happens, not even the
                // reload.
                val context = view?.context ?: return@subscribe
                if (action.name == AdActionName.DELETE) context.getNavigator().goBack(context) else onSuccess()
            },
            {
                // A non-conflict failure restores the current result and shows an error toast.
                if (NetworkError(it).code == HTTP_CONFLICT) {
                    fetchAdManagementContent()
                } else {
                    view?.showCurrentResult()
                    makeErrorToast(view?.context, it)
                }
            },
        )
    }

    /**
     * An EXPIRED ad is tracked as a republish, and anything else, including no loaded bundle, as
     * an edit; the tracking happens even when there is no view to navigate from.
     */
    fun onEditorActionClicked(action: AdSummaryAction) {
        val summary = state.resultsBundle?.summary
        if (summary?.state?.type == AdStatusType.EXPIRED) {
            pulseTrackerHelper.track(AdInputTracking.trackRepublishAdInAdAdmin(state.adId))
        } else {
            pulseTrackerHelper.track(AdInputTracking.trackEditAd(state.adId))
        }
        val adType = summary?.adType
        val context = view?.context ?: return
        // Supported ad types open the in-app editor; an unsupported type, or an unknown one before
        // a bundle has loaded, falls back to the action's web link.
        if (adType != null && SupportedAdTypes.isSupported(adType)) {
            navigation.toEditor(context, state.adId, adType)
        } else {
            onExternalLinkActionClicked(action)
        }
    }

    fun openProductPurchaseScreen(adType: AdInType, pageTitle: String) {
        view?.context?.let { navigation.toProductManagement(it, state.adId, adType, pageTitle) }
    }

    fun openObjectPageScreen(adId: Long) {
        view?.context?.let { navigation.toObjectPage(it, adId) }
    }

    /** An upsale order that is not completed yet is paid on the payment methods page. */
    fun navigateToPayment(orderId: Long) {
        // Before any content has loaded there is no ad type, so nothing opens.
        val adType = state.resultsBundle?.summary?.adType ?: return
        view?.context?.let { navigation.toUpsalePaymentMethods(it, state.adId, orderId, adType) }
    }
}
