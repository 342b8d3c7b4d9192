/*
 * Drives the screen between takeView and dropView: takeView opens a fresh IO coroutine scope and
 * starts a load, and dropView detaches the view, disposes the pending action request and cancels
 * that scope. Loads run in the scope and switch to the main thread only to render, keeping the
 * last bundle in results so later clicks can read the ad type. Action requests are Rx calls
 * observed on the main thread, and disposable holds at most one of them. Each request ends in a
 * reload, a back navigation or an error toast.
 */
package com.oblera.nmp.mobility.adinput.managead

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementState
import com.oblera.nmp.foundation.adinput.entrypoints.managead.makeErrorToast
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.net.domain.GetAdStatisticsUseCase
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.mobility.adinput.eid.domain.UseCase
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdManagementNavigator
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.TjmUserEvent
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessService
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
import no.fenrivex.adinput.data.managead.domain.AdActionMethod
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.trust.core.repository.TradeReviewActionRepository

/**
 * The presenter of a vehicle ad's management page (AdManagementView), in the page fragment's scope: loads the ad's
 * summary (which must succeed) and, each allowed to fail, its older status and upsale action, statistics, trade
 * review, current sales process step and upsale products; runs the ad's actions (delete and stop behind the view's
 * warning, mark as sold with confetti and the review prompt) and opens the screens its rows lead to.
 */
internal class AdManagementPresenter(
    val state: AdManagementState,
    private val auth: Auth,
    private val managementService: AdManagementService,
    private val adSummaryService: AdSummaryService,
    private val getAdStatisticsUseCase: GetAdStatisticsUseCase,
    private val tradeReviewActionRepository: TradeReviewActionRepository,
    private val salesProcessService: SalesProcessService,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val upsaleRepository: UpsaleRepositoryImpl,
    private val adManagementNavigator: MobilityAdManagementNavigator,
    private val reviewManager: NmpReviewManager,
    private val checkEidUseCase: UseCase<Unit, Boolean>,
) : Presenter<AdManagementView> {
    override var view: AdManagementView? = null
    /**
     * Null until takeView and cancelled by dropView; a fetch called while it is null launches
     * nothing.
     */
    private var scope: CoroutineScope? = null
    private var disposable: Disposable? = null
    /**
     * The last bundle that loaded; null until the first load succeeds. A failed reload does not
     * clear it, so the earlier bundle stays in use.
     */
    private var results: AdManagementBundle? = null

    override fun takeView(view: AdManagementView) {
        this.view = view
        // Each takeView gets a new scope with its own Job, because dropView cancelled the previous
        // one and a cancelled scope starts no more coroutines.
        scope = CoroutineScope(Dispatchers.IO + Job())
        pulseTrackerHelper.track(AdInputTracking.trackViewAdminAd(state.adId))
        fetchAdManagementContent()
    }

    override fun dropView() {
        view = null
        // Disposing keeps a running action request from calling back after the view is gone.
        disposable?.dispose()
        scope?.cancel()
    }

    /**
     * showLoading false skips the progress indicator; every call inside this class uses the
     * default, so each reload shows it.
     */
    fun fetchAdManagementContent(showLoading: Boolean = true) {
        if (showLoading) view?.showProgress()
        scope?.launch {
            try {
                // The summary is the only required part: if it throws, the catch below shows the
                // error and nothing is cached or rendered.
                val summary = adSummaryService.legacyGetUserAd(state.adId).awaitSingle()
                // The optional parts are fetched one after another, each inside tryOrNull, so a
                // failure only leaves its field null or its list empty; stats and unselected
                // products use the summary's ad type.
                val bundle = AdManagementBundle(
                    summary = summary,
                    legacyActions = tryOrNull { managementService.getUserAd(state.adId) },
                    stats = tryOrNull { getAdStatisticsUseCase.execute(summary.adType, state.adId) },
                    reviewAction = tryOrNull { tradeReviewActionRepository.getReviewAction(state.adId).await() },
                    currentSalesProcess = tryOrNull { salesProcessService.getCurrentSalesProcess(state.adId).getOrNull() },
                    selectedProducts = tryOrNull { upsaleRepository.getSelectedProducts(state.adId) }.orEmpty(),
                    unselectedProducts = tryOrNull { upsaleRepository.getUnselectedProducts(summary.adType, state.adId) }.orEmpty(),
                )
                results = bundle
                // Rendering switches to the main thread because the scope runs on the IO
                // dispatcher.
                withContext(Dispatchers.Main) { view?.renderResults(bundle) }
            } catch (exception: CancellationException) {
                // Cancellation is rethrown so a dropped view's scope ends the coroutine instead of
                // showing an error.
                throw exception
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) { view?.showError(exception) }
            }
        }
    }

    /**
     * Runs block and turns any exception except cancellation into a logged null; a block that
     * returns null itself also yields null, which getOrNull on the sales process relies on.
     */
    private suspend fun <T : Any> tryOrNull(block: suspend () -> T?): T? = try {
        block()
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        NmpLog.e(this, exception)
        null
    }

    fun onActionClientMessage(clientMessage: ClientMessage) {
        view?.showClientMessageBottomSheet(clientMessage)
    }

    fun onExternalLinkActionClicked(action: AdSummaryAction) {
        val webServer = AppEnvironment.webServer
        // Keeps a single slash at the join: a server value ending in "/" plus the path "/edit"
        // gives the server value without its trailing slashes followed by "/edit". A path without
        // a leading slash is appended to the server value unchanged.
        val baseUrl = if (action.urlPath.startsWith("/")) webServer.trimEnd('/') else webServer
        // With no view or context nothing opens.
        view?.context?.let { auth.openExternalLink(it, baseUrl + action.urlPath) }
    }

    /**
     * The edit event is tracked even when no view is attached.
     */
    fun onEditorActionClicked(action: AdSummaryAction) {
        pulseTrackerHelper.track(AdInputTracking.trackEditAd(state.adId))
        val context = view?.context ?: return
        val adType = results?.summary?.adType
        // Once the ad type is cached the in-app editor opens; before the first successful load the
        // action's web link opens instead.
        if (adType != null) adManagementNavigator.toEditor(context, state.adId, adType) else onExternalLinkActionClicked(action)
    }

    fun onRequestActionClicked(action: AdSummaryAction) {
        when (action.name) {
            // Delete and pause send no request from here; they only ask the view to show its
            // warning.
            AdActionName.DELETE, AdActionName.PAUSE -> view?.adActionWithWarning(action)
            // Mark as sold sends its request at once; on success it tracks, shows confetti, asks
            // for an app review from the view's activity and reloads the page.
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
        // A new action disposes any request still running, so only the latest action's result
        // reaches the page.
        disposable?.dispose()
        // Methods other than PUT and DELETE send nothing and leave the page as it is.
        val request = when (action.httpMethod) {
            AdActionMethod.PUT -> adSummaryService.performPutAdAction(action.urlPath)
            AdActionMethod.DELETE -> adSummaryService.performDeleteAdAction(action.urlPath)
            else -> return
        }
        disposable = request.observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // The result is dropped when the view is gone.
                val context = view?.context ?: return@subscribe
                if (action.name == AdActionName.DELETE) context.getNavigator().goBack(context) else onSuccess()
            },
            {
                // A 409 conflict reloads the page instead of showing an error.
                if (NetworkError(it).code == HTTP_CONFLICT) {
                    fetchAdManagementContent()
                } else {
                    // Any other failure redraws the last shown result and shows an error toast.
                    view?.showCurrentResult()
                    makeErrorToast(view?.context, it)
                }
            },
        )
    }

    fun openProductPurchaseScreen(adType: AdInType, pageTitle: String) {
        view?.context?.let { adManagementNavigator.toProductManagement(it, state.adId, adType, pageTitle) }
    }

    fun openObjectPageScreen(adId: Long) {
        view?.context?.let { adManagementNavigator.toObjectPage(it, adId) }
    }

    /** An upsale order that is not completed yet is paid on the payment methods page. */
    fun navigateToPayment(orderId: Long) {
        // Payment needs the ad type from the cached bundle; with no successful load yet nothing
        // happens.
        val adType = results?.summary?.adType ?: return
        view?.context?.let { adManagementNavigator.toUpsalePaymentMethods(it, state.adId, orderId, adType) }
    }

    /** A step's button goes on in the sales process; an outside page opens outside the app. */
    fun onTjmUserEvent(event: TjmUserEvent) {
        // Both events need a context, so with no view attached they are ignored.
        val context = view?.context ?: return
        when (event) {
            is TjmUserEvent.OpenSalesProcess -> adManagementNavigator.toSalesProcess(context, event.url)
            is TjmUserEvent.OpenExternalUrl -> auth.openExternalLink(context, event.url)
        }
    }
}
