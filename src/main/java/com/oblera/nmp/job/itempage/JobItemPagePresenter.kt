/*
 * Presents a job ad page: it loads a combined ad result together with an advertising placement
 * config, stores everything in the injected JobItemPageState, and renders it through whichever
 * JobItemPageView is attached. Loading starts in init, before any view exists. takeView re-renders
 * from the stored state and reloads only when an earlier load was cut off before it stored
 * anything. dropView disposes pending work and detaches the view. User actions such as links,
 * maps, contact, apply, gallery, report and search become tracking calls plus navigation, intents
 * or calls on the shared ObjectPageLinks helper, and most of them do nothing while no view is
 * attached.
 */
package com.oblera.nmp.job.itempage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.job.itempage.navigation.JobItemPageScreens
import com.oblera.nmp.job.itempage.results.ObjectResults
import com.oblera.nmp.job.itempage.tracking.JobObjectPageTracking
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.ObjectPageLinks
import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import com.oblera.nmp.sharedobjectpage.PhoneIntentDialog
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactDialogBottomSheetFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.widget.result.showNetworkError
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.jobapply.data.model.isFormTypeKnown
import no.fenrivex.jobapply.usecases.GetAllAdInfoUseCase
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.loginui.Session
import no.fenrivex.mosaic.Component
import no.fenrivex.mosaic.ComponentPresenter
import no.fenrivex.mosaic.ComponentService
import no.fenrivex.mosaic.Placeholder
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.urlcommon.MutableFinnUrlSet
import no.fenrivex.users.ObjectPagePresenterState
import no.fenrivex.users.ObjectPageProfileLayout
import no.fenrivex.users.ObjectUserProfileService
import no.fenrivex.users.UserProfileCallback
import no.fenrivex.user.R

/**
 * Page data lives in the injected state object rather than in presenter fields, so onLoad can
 * render it again each time a view is attached.
 */
@StabilityInferred(parameters = 0)
class JobItemPagePresenter(
    objectPageLinksFactory: ObjectPageLinksFactory,
    private val adViewDataContainer: Nam2DataContainer,
    private val compositeResultUseCase: CompositeResultUseCase,
    internal val spidInfo: SpidInfo,
    internal val loginState: LoginState,
    private val auth: Auth,
    private val eventCollector: EventCollector,
    private val objectUserProfileService: ObjectUserProfileService,
    private val componentService: ComponentService,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val session: Session,
    private val reportTracking: ReportTracking,
    private val dialogController: FlowDialogContainerController,
    val objectPageArgs: ObjectPageArgs,
    val state: JobItemPageState,
    private val brazeEventTracker: BrazeEventTracker,
    private val getAllAdInfoUseCase: GetAllAdInfoUseCase,
    private val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase
) : Presenter<JobItemPageView>, ComponentPresenter, FinnGalleryCallback, JobActions, UserProfileCallback {
    /**
     * The subscription of the current load. load() disposes it before starting another, and
     * takeView reads isDisposed to decide whether to reload. It is also added to disposables, so
     * onSave disposes it twice, which is harmless.
     */
    private var objectPageLoadDisposable: Disposable? = null
    /**
     * Null between dropView and the next takeView; every callback that needs a context goes
     * through it or getView() and quietly does nothing while it is null.
     */
    private var _view: JobItemPageView? = null
    /**
     * A PublishSubject, so an observer only receives profile flags emitted after it subscribed;
     * values pushed earlier are not replayed.
     */
    private val showProfileSubject = PublishSubject.create<Boolean>()
    /**
     * Cleared, not disposed, in onSave, so it stays usable and later subscriptions can still be
     * added to it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Components keyed by name, filled by onComponentCreated and read by
     * loadFollowCompanyComponent; a second component with the same name replaces the first, and
     * onSave empties the map.
     */
    private val dynamicComponents: HashMap<String, Pair<Component, ViewGroup>> = HashMap()

    /**
     * Ad id and type are read once here, while the other lambdas read state each time they are
     * called and so see the latest result. The setAdTracked callback resets isAdTracked to false,
     * which lets handleObjectPageResult track the origin screen again on its next run.
     */
    private val linksHelper: ObjectPageLinks = objectPageLinksFactory.create(
        adId = getAdId(),
        adType = getAdType(),
        getAdTitle = { getAdTitle() },
        watchDisposable = { disposables.add(it) },
        hasExtendedProfile = { getResult()?.hasExtendedProfile },
        setAdTracked = { getResult()?.isAdTracked = false },
        onComplementaryLoad = ::loadFollowCompanyComponent,
        isAdInternallyApplied = { getResult()?.hasInternalApplication },
        showInitiateContactDialog = { adId, time, contactConfig: AdContactConfig ->
            val fragmentManager = getFragmentManager(requireContext())
            ContactDialogBottomSheetFragment
                .create(
                    adIdText = adId,
                    adTitle = getAdTitle(),
                    imageUrl = time,
                    contactConfig = contactConfig,
                    pulseVertical = getResult()?.pulseVertical()
                )
                .show(fragmentManager, "ContactDialogBottomSheetFragment")
        },
        navigateToSameObject = { id ->
            _view?.context?.let { context ->
                context.getNavigator().set(context, JobItemPageScreens.JobItemPage(id))
            }
        },
        navigateToReportPage = { id ->
            _view?.context?.let { context ->
                context.getNavigator().set(context, ReportAdHelper.getReportAdDestination(id))
            }
        },
        navigateToConversation = { conversation ->
            _view?.context?.let { viewContext -> viewContext.getNavigator().set(viewContext, conversation) }
        },
        showToast = { toastResId ->
            _view?.context?.let { context ->
                Toast.makeText(context, toastResId, Toast.LENGTH_LONG).show()
            }
        }
    )

    /**
     * Created on first use, which in practice is the first origin-screen tracking in
     * handleObjectPageResult.
     */
    val tracking by lazy {
        ObjectPageEventCollector(eventCollector)
    }

    /**
     * The result arrives on the main thread later; if no view is attached by then, it is only
     * stored, and onLoad renders it when takeView runs.
     */
    init {
        load()
    }

    /**
     * Navigates only for a non-empty sdrn, while showPublicFeedbacks below opens the same profile
     * screen without that check.
     */
    @SuppressLint("CommitTransaction")
    override val showProfile: (String) -> Unit = { userSdrn ->
        if (userSdrn.isNotNullOrEmpty()) {
            _view?.context?.let { context ->
                context.getNavigator()
                    .set(context, ProfileScreens.UserPublicProfile(userSdrn))
            }
        }
    }

    override val showPublicFeedbacks: (String) -> Unit = { userSdrn ->
        _view?.context?.let { context ->
            context.getNavigator()
                .set(context, ProfileScreens.UserPublicProfile(userSdrn))
        }
    }

    override fun getView(): JobItemPageView? {
        return this._view
    }

    override fun setView(view: JobItemPageView?) {
        _view = view
    }

    /**
     * onSave runs first so pending loads and subscriptions stop before the view and dialog
     * container are released.
     */
    override fun dropView() {
        onSave()
        dialogController.dropView()
        setView(null)
    }

    /**
     * The reload condition means the previous load was disposed without leaving a result, ad data
     * or error. For example, dropView during loading disposes it with all three still null, so the
     * next takeView starts again. If no load was ever started, the disposable is null and nothing
     * reloads.
     */
    override fun takeView(view: JobItemPageView) {
        setView(view)
        dialogController.takeView(view)
        onLoad()
        if (objectPageLoadDisposable?.isDisposed == true && state.result == null && state.adViewResult == null && state.networkError == null) {
            load()
        }
    }

    override fun hasView(): Boolean {
        return getView() != null
    }

    /**
     * Null until a result with a heading is loaded, so the links helper and contact dialog receive
     * a null title before then.
     */
    private fun getAdTitle() = state.result?.heading

    /**
     * The cast throws if the activity found for the context is not a FragmentActivity.
     */
    fun getFragmentManager(context: Context): FragmentManager = (PresenterContext.getActivity(context) as FragmentActivity)
        .supportFragmentManager

    /**
     * Plain concatenation, so any separator between the server part and the id must already be in
     * webServer; used as the fallback link for unsupported objects.
     */
    fun getWebUrl(): String {
        return AppEnvironment.webServer + objectPageArgs.adId
    }

    /**
     * The gallery position is kept in state, so a newly attached view resumes at the same image.
     */
    override fun getGalleryPosition(): Int = state.galleryPosition

    override fun setGalleryPosition(position: Int) {
        state.galleryPosition = position
    }

    /**
     * Compared with "job" in onLinkClick to decide whether the apply event goes to Braze.
     */
    fun getVertical(): String = PulseVerticalHelper.verticalFromAdType(getAdType()).vertical

    fun getAdId(): Long = objectPageArgs.adId

    fun getResult(): ObjectResults? = state.result

    fun getAdViewResult(): AdViewData? = state.adViewResult

    fun getAdLoginId(): String? = state.adLoginId

    fun setAdLoginId(newValue: String?) {
        state.adLoginId = newValue
    }

    fun getRestrictedProfileInfo(): Boolean? = state.restrictedProfileInfo

    fun setRestrictedProfileInfo(newValue: Boolean?) {
        state.restrictedProfileInfo = newValue
    }

    /**
     * Rendering needs either a result that reports content or ad view data; otherwise a stored
     * error is shown. With neither, for example while the first load is still running, only the
     * toolbar, favourites and sharing are set up.
     */
    fun onLoad() {
        val view = getView()
        view?.setupToolbar()
        _view?.setupFavourites()

        setupSharing()

        val objectPageResults = state.result
        val adViewResult = state.adViewResult
        val networkError = state.networkError

        val currentView = getView()
        if (currentView != null) {
            if ((objectPageResults != null && objectPageResults.hasContent()) || adViewResult != null) {
                // Unlike handleObjectPageResult, this path passes the stored recommendations and
                // false as the third argument.
                currentView.renderObjectPage(objectPageResults, adViewResult, false, state.recommendations, additionalLinks = objectPageResults?.additionalLinks)
            } else if (networkError != null) {
                showError(networkError)
            }
        }
    }

    fun setupSharing() {
        getView()?.setupSharing(getAdViewResult(), getResult())
    }

    /**
     * Clearing disposables also disposes the load subscription, which is what lets takeView notice
     * an interrupted load.
     */
    fun onSave() {
        dynamicComponents.clear()
        disposables.clear()
        objectPageLoadDisposable?.dispose()
    }

    /**
     * The clicked view is made clickable again before the URI is opened, including when a login
     * dialog comes first.
     */
    override fun onLinkClick(url: String, clickedView: View, trackingContext: TrackingContext?) {
        clickedView.isClickable = true
        openUri(url, trackingContext)

        if (getVertical() == "job") {
            brazeEventTracker.clickOnJobApply()
        }
    }

    /**
     * This overload tracks the given event URL, opens without a tracking context and sends no
     * Braze event.
     */
    override fun onLinkClick(url: String, clickedView: View, eventCollectedUrl: String?) {
        if (eventCollectedUrl != null) eventCollector.track(eventCollectedUrl)
        clickedView.isClickable = true
        openUri(url, null)
    }

    override fun onComponentCreated(component: Component, container: ViewGroup) {
        dynamicComponents[component.name] = Pair(component, container)
    }

    /**
     * Tracked only while a view is attached.
     */
    override fun onExpandToggleClicked() {
        if (getView() == null) return
        pulseTrackerHelper.track(ExtendedProfileTrackingImpl.trackClickOnExpandToggle(getAdId()))
    }

    override fun getComponent(url: String): Single<Component> {
        return componentService.getComponent(url)
    }

    override fun getComponent(url: String, params: Map<String, String>): Single<Component> {
        return componentService.getComponent(url, params)
    }

    /**
     * The returned lambda checks for a view when it is invoked, not when it is created.
     */
    override fun getNavigateToLogin(): (() -> Unit) {
        return {
            _view?.context?.let { session.showLoginDialog(it) }
        }
    }

    /**
     * Steps: fetch the combined result, then fetch the placement config in a coroutine and pair it
     * with the result, switch to the main thread, and store and render. A failed config
     * (Either.Left) is logged and paired as null, so the page still loads without placements. An
     * error in either fetch, or an exception while handling the result, becomes a stored network
     * error and is reported.
     */
    fun load() {
        objectPageLoadDisposable?.dispose()
        objectPageLoadDisposable = compositeResultUseCase.createCompositeResultObservable(objectPageArgs.adId, objectPageArgs.url.toString(), getAdType())
            .flatMap { result -> rxSingle {
                val adPlacementResult = advertisingObjectPlacementUseCase.getConfig(getAdId())
                when(adPlacementResult) {
                    is Either.Right -> {
                        val placement: PlacementConfigModel = adPlacementResult.value
                        placement to result
                    }
                    is Either.Left -> {
                        NmpLog.e(this, adPlacementResult.value)
                        null to result
                    }
                }
            } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                val placementModel = pair.first
                val result = pair.second
                // With a null config both fields become null, clearing placements left over from a
                // previous load.
                state.recommendationPlacements = placementModel?.getPlacements(PlacementType.RECOMMENDATION)
                state.audienceTrackingPlacement = placementModel?.getPlacements(PlacementType.AUDIENCE)?.firstOrNull()

                try {
                    handleObjectPageResult(result)
                } catch (objectPageException: Exception) {
                    makeErrorAndShow(objectPageException)
                    AssertUtils.sendException(objectPageException)
                }
            }, {
                makeErrorAndShow(it)
                AssertUtils.sendException(it)
            }).addTo(disposables)
    }

    /**
     * State is written before rendering and tracking, so getResult and getAdViewResult inside this
     * method already return the new values. adLoginId is the owner id as text, or null when the ad
     * data has no owner.
     */
    private fun handleObjectPageResult(objectPageResult: CompositeResult) {
        state.result = objectPageResult.objectResults
        state.adLoginId = objectPageResult.adViewData?.meta?.ownerId?.toString()

        val objectResults = objectPageResult.objectResults
        if (objectResults != null) {
            val vertical = objectResults.vertical
            // The favourite vertical is updated only for a known market value; a null vertical or
            // MarketType.UNKNOWN leaves the view unchanged.
            if (vertical != null && vertical != MarketType.UNKNOWN.value) {
                getView()?.updateFavoriteVertical(objectResults.pulseVertical())
            }
        }

        val adViewData = objectPageResult.adViewData
        // Listeners of the container receive either the new ad data or a completion without data,
        // matching state.adViewResult.
        if (adViewData != null) {
            state.adViewResult = adViewData
            adViewDataContainer.adViewResultSubject.onSuccess(adViewData)
        } else {
            state.adViewResult = null
            adViewDataContainer.adViewResultSubject.onComplete()
        }
        state.breadcrumbsData = objectPageResult.breadcrumbListData
        state.companyProfileModels = objectPageResult.companyProfileModels
        // The result's flag wins whenever objectResults exists; the ad's flag is used only without
        // objectResults, and false when both are missing.
        state.isDisposed = objectPageResult.objectResults?.isDisposed ?: (adViewData?.ad?.isDisposed ?: false)

        // Track the origin screen only once per loaded result
        val currentResult = state.result
        // The ad type falls back from the result to the ad's view type and finally to an empty
        // string.
        if (currentResult != null && !currentResult.isAdTracked) {
            tracking.trackOriginScreen(
                getAdId(),
                getResult()?.adType ?: getAdViewResult()?.ad?.adViewType ?: "",
                objectPageArgs.eventParams
            )
            state.result?.isAdTracked = true
        }

        getView()?.renderObjectPage(
            objectPageResult.objectResults,
            objectPageResult.adViewData,
            true,
            additionalLinks = getResult()?.additionalLinks
        )

        // The page-view event is sent only while a view is attached, so a load that completes
        // while detached records no view.
        if (getView() != null) {
            val jobSourceName = if (getAdViewResult()?.ad is AggregatedJobAdResponse) {
                (getAdViewResult()?.ad as AggregatedJobAdResponse).source?.name ?: ""
            } else {
                ""
            }
            // Heading prefers the result's heading over the ad title, and the vertical prefers the
            // result's vertical over one derived from the ad type.
            val adType = getResult()?.adType ?: getAdViewResult()?.ad?.adViewType ?: ""
            val heading = objectPageResult.objectResults?.heading ?: objectPageResult.adViewData?.ad?.title ?: ""
            val pulseVertical = objectPageResult.objectResults?.pulseVertical()
                ?: PulseVerticalHelper.verticalFromAdType(objectPageResult.adViewData?.ad?.adViewType)
            val hasExtendedProfile = objectPageResult.objectResults?.hasExtendedProfile == true
            val hasInternalApplication = objectPageResult.objectResults?.hasInternalApplication == true

            // Module names follow the company profile models; for example, both a brand profile
            // and a content model give ["sold-module", "content-module"], and no models give an
            // empty list.
            val modules = ArrayList<String>()
            state.companyProfileModels?.let { models ->
                if (models.brandProfileModel != null) modules.add("sold-module")
                if (models.contentModel != null) modules.add("content-module")
            }

            pulseTrackerHelper.track(
                ObjectPageTracking.trackViewObjectPage(
                    adType,
                    getAdId().toString(),
                    pulseVertical,
                    heading,
                    hasExtendedProfile,
                    hasInternalApplication,
                    jobSourceName = jobSourceName,
                    isDisposed = state.isDisposed,
                    modules = modules
                )
            )
        }
    }

    override fun scrollPage(start: Int, end: Int) {
        _view?.scrollPage(start, end)
    }

    override fun navigate(destination: NavigationDestination) {
        getView()?.context?.let { view -> view.getNavigator().set(view, destination) }
    }

    /**
     * The error is stored so onLoad can show it again after a new view is attached.
     */
    private fun makeErrorAndShow(throwable: Throwable) {
        NetworkError(throwable)
            .also { error ->
                state.networkError = error
                showError(error)
            }
    }

    /**
     * Code 501 shows the unsupported-object view with the web URL. Any other code shows the
     * generic network error with load as the retry action, but only when parentProgressBar yields
     * a layout; otherwise nothing appears.
     */
    internal fun showError(networkError: NetworkError) {
        val view = getView()
        if (view != null) {
            if (networkError.code == 501) {
                view.showUnsupportedObjectError(
                    getWebUrl(),
                    networkError.code
                )
            } else {
                view.parentProgressBar?.get()
                    ?.let { parentProgressBar: FrameLayout ->
                        showNetworkError(
                            view, networkError,
                            ::load,
                            parentProgressBar,
                            view.emptyStateLayout
                        )
                    }
            }
        }
    }

    fun openAd(adId: Long) {
        _view?.context?.let { context ->
            context.getNavigator().set(context, JobItemPageScreens.JobItemPage(adId))
        }
    }

    /**
     * The local state shadows the presenter's state field. The number goes through Uri.parse and
     * back to a string, and the search fields and isLoggedIn are fixed values.
     */
    override fun openPhoneNumber(number: String) {
        val context = getView()?.context ?: return

        val state = PhoneIntentDialog.PhoneIntentDialogState(
            number = Uri.parse(number).toString(),
            adId = getAdId().toString(),
            getResult()?.pulseVertical(),
            searchKey = "n/a",
            searchParameters = "n/a",
            isLoggedIn = false
        )
        dialogController.showDialog(context, state)
    }

    /**
     * A logged-out user sees the login dialog first, and its callback reads the view context again
     * because the view may have changed meanwhile.
     */
    override fun openContact(contactIndex: Int) {
        val context = getView()?.context ?: return
        if (!loginState.isLoggedIn) {
            session.showLoginDialog(context) {
                _view?.context?.let { linksHelper.openContact(it, spidInfo, contactIndex) }
            }
        } else {
            getView()?.context?.let { linksHelper.openContact(it, spidInfo, contactIndex) }
        }
    }

    /**
     * Opens the logo URL with ACTION_VIEW through ActivityUtils.safeStartActivity, the same
     * pattern as openVideo, openWrappingButton and openOrderProspect below.
     */
    fun openLogoUrl(url: String) {
        val view = getView() ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        @Suppress("DEPRECATION")
        ActivityUtils.safeStartActivity(view.context, intent)
    }

    @Suppress("LongParameterList")
    override fun openMap(zoomLevel: Int, latitude: Double, longitude: Double, name: String, external: Boolean, showPin: Boolean) {
        val view = getView() ?: return
        if (getResult() == null && getAdViewResult() == null) return

        pulseTrackerHelper.track(
            CommonTracking.trackViewMap(
                getAdId(),
                getResult()?.hasExtendedProfile ?: false,
                getResult()?.pulseVertical() ?: PulseVerticalHelper.verticalFromAdType(getAdViewResult()?.ad?.adViewType)
            )
        )

        openMap(zoomLevel, latitude, longitude, name, external, showPin, view)
    }

    @Suppress("LongParameterList")
    private fun openMap(zoomLevel: Int, latitude: Double, longitude: Double, name: String, isExternal: Boolean, shouldShowPin: Boolean, view: JobItemPageView) {
        if (isExternal) {
            openExternalMap(latitude, longitude, name, view)
        } else {
            openInternalMap(zoomLevel, latitude, longitude, name, shouldShowPin)
        }
    }

    private fun openExternalMap(latitude: Double, longitude: Double, name: String, view: JobItemPageView) {
        // For example, latitude 59.9, longitude 10.7 and name "Main St" give
        // "geo:59.9,10.7?q=59.9,10.7(Main%20St)"; encoding the name keeps spaces and parentheses
        // from breaking the query.
        val uri = "geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(name)})"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        @Suppress("DEPRECATION")
        ActivityUtils.safeStartActivity(view.context, intent)
    }

    @Suppress("LongParameterList")
    private fun openInternalMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        address: String,
        shouldShowPin: Boolean
    ) {
        getView()?.context?.let { view ->
            val title = state.adViewResult?.ad?.title ?: state.result?.heading ?: ""
            val vertical = PulseVerticalHelper.verticalFromAdType(state.adViewResult?.ad?.adViewType)
            view.getNavigator().set(
                view,
                GlobalScreens.PoiMap(
                    zoomLevel,
                    latitude,
                    longitude,
                    address,
                    zoomTitle = title,
                    shouldShowPin,
                    page = vertical.vertical,
                    subPage = vertical.subVertical
                )
            )
        }
    }

    fun openVideo(url: String) {
        val view = getView() ?: return
        @Suppress("DEPRECATION")
        ActivityUtils.safeStartActivity(
            view.context,
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
        )
    }

    fun openWrappingButton(value: String) {
        val view = getView() ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
        @Suppress("DEPRECATION")
        ActivityUtils.safeStartActivity(view.context, intent)
    }

    /**
     * Delegates to the links helper with the view's context; nothing happens without a view.
     */
    fun openSearch(finnUrlSet: MutableFinnUrlSet) {
        _view?.context?.let { linksHelper.openSearch(it, finnUrlSet) }
    }

    fun openOrderProspect(prospect: String) {
        val view = getView() ?: return

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(prospect))
        val context = view.context
        @Suppress("DEPRECATION")
        ActivityUtils.safeStartActivity(context, intent)
    }

    /**
     * Tracking needs a view, and the adId argument is used only for that event; openReportScreen
     * receives no id from here.
     */
    override fun openReportAdScreen(adId: Long) {
        if (getView() != null) {
            reportTracking.trackClickOnReportAnAd(adId, getResult()?.pulseVertical().orEmpty())
        }

        getView()?.context?.let { view ->
            linksHelper.openReportScreen(view, spidInfo)
        }
    }

    /**
     * When spidInfo reports a logged-out user, the URI opens only after the login dialog calls
     * back. The explicit Unit gives the lambda the type () -> Unit that the dialog callback
     * expects.
     */
    override fun openUri(uri: String?, trackingContext: TrackingContext?) {
        val view = getView() ?: return
        val trackAndOpen = {
            view.context?.let { linksHelper.openUri(it, uri, trackingContext, spidInfo, auth = auth) }
            Unit
        }

        if (!spidInfo.isLoggedIn) {
            session.showLoginDialog(view.context) { trackAndOpen() }
        } else {
            trackAndOpen()
        }
    }

    /**
     * Passed to the links helper as onComplementaryLoad. The request is built with the ad id as
     * its only parameter, but a fetch happens only if the component stored under the id is a
     * Placeholder; an unknown id or another component type fetches nothing.
     */
    private fun loadFollowCompanyComponent(url: String, followCompanyComponentId: String, adId: String) {
        val pair = this.dynamicComponents[followCompanyComponentId]
        val component = getComponent(url, Collections.singletonMap("adId", adId))
        (pair?.first as? Placeholder)?.fetchComponent(url, pair.second, component)
    }

    /**
     * The gallery event is tracked even when no view is attached; navigation still needs one.
     */
    override fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int) {
        pulseTrackerHelper.track(UserTracking.trackOpenImageGalleryEvent(getAdId().toString(), getResult()?.pulseVertical().orEmpty()))
        _view?.context?.let {
            it.getNavigator()
                .set(it, JobItemPageScreens.JobFullscreenGallery(galleryData, getAdId(), position))
        }
    }

    /**
     * Compares string forms, so a null adLoginId never matches.
     */
    fun isMyOwnAd(adLoginId: String?): Boolean {
        return spidInfo.finnUserId.toString() == adLoginId
    }

    /**
     * Reads the ad id from state.adId rather than getAdId. The source name is empty for ads that
     * are not aggregated, and hasAdViewResult is true only for aggregated ads.
     */
    override fun onJobApplyButtonClick(url: String, clickedView: View, trackingContext: TrackingContext?) {
        val adViewResult = getAdViewResult()
        val aggregatedJobAdResponse = if (adViewResult?.ad is AggregatedJobAdResponse) {
            getAdViewResult()?.ad as AggregatedJobAdResponse
        } else {
            null
        }

        pulseTrackerHelper.track(
            JobObjectPageTracking.trackClickApplyJobCategorized(
                adId = state.adId.toString(),
                applyLink = url,
                jobSourceName = aggregatedJobAdResponse?.source?.name.orEmpty(),
                hasAdViewResult = aggregatedJobAdResponse != null,
                isExtendedProfileVisible = getResult()?.hasExtendedProfile,
                hasInternalApplication = getResult()?.hasInternalApplication
            )
        )

        // The native flow is tried only for URLs containing "job/apply" in exactly that case and
        // only when the feature is supported. For example, a path with "/job/apply?id=1" is
        // checked, while "/JOB/APPLY" opens as a plain link.
        if (isApplyForJobUrl(url) && Feature.JEA_NATIVE_FLOW.isSupported()) checkIfNativeFormHasAllData(url, clickedView,
            trackingContext
        ) else onLinkClick(url, clickedView, trackingContext)
    }

    private fun isApplyForJobUrl(value: String?): Boolean = value?.contains("job/apply", ignoreCase = false) ?: false

    /**
     * Each call creates its own scope with a fresh Job, so onSave does not cancel it. A failed
     * lookup, or a form check that yields null, falls back to opening the link.
     */
    private fun checkIfNativeFormHasAllData(url: String, target: View, trackingContext: TrackingContext?) {
        // The use case runs on Dispatchers.IO, and its callbacks run on the main thread.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            withContext(Dispatchers.IO) { getAllAdInfoUseCase.invoke(getAdId().toString()) }
                .onSuccess { allAdInfo ->
                    if (allAdInfo?.formInfo?.formType?.isFormTypeKnown() != null) {
                        navigateToNativeForm()
                    } else onLinkClick(url, target, trackingContext)
                }
                .onFailure { onLinkClick(url, target, trackingContext) }
        }
    }

    /**
     * Navigation runs on a later turn of the main looper. The context!! throws if the attached
     * view has no context at that point.
     */
    private fun navigateToNativeForm() {
        // Posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            getView()?.run {
                val viewContext = context!!
                viewContext.getNavigator().set(viewContext, GlobalScreens.JobApply(getAdId()))
            }
        }
    }

    /**
     * Disposables added here live until the next onSave.
     */
    fun watchDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Only onLoad passes these to the view; a fresh load in handleObjectPageResult renders without
     * them.
     */
    fun setRecommendations(recommendations: DiscoveryResult) {
        state.recommendations = recommendations
    }

    fun getAdType(): String = state.adType

    /**
     * The observer keeps receiving login changes on the main thread until onSave clears
     * disposables.
     */
    @SuppressLint("RxSubscribeOnError")
    fun isLoggedIn(observer: ((Boolean) -> Unit)) {
        loginState.isLoggedInObservableOnMain().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { observer(it) }
            .addTo(disposables)
    }

    /**
     * Because showProfileSubject does not replay, ObserveProfileState must arrive before the
     * ProfileState values it should see. RequestContactInfoAccess is ignored without a view.
     */
    @SuppressLint("RxSubscribeOnError")
    fun handleState(state: ObjectPagePresenterState) {
        when (state) {
            is ObjectPagePresenterState.ProfileState -> showProfileSubject.onNext(state.showProfile)
            is ObjectPagePresenterState.ObserveProfileState -> disposables.add(
                showProfileSubject.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { state.observer(it) }
            )

            is ObjectPagePresenterState.RequestContactInfoAccess -> if (getView() != null) getContactInfoAccess()
        }
    }

    /**
     * Access is granted only when the response is exactly the quoted string "ALLOW" including its
     * quote marks; any other text gives false, and an error calls onContactInfoAccess with its
     * default of true.
     */
    private fun getContactInfoAccess() {
        objectUserProfileService.getContactInfoAccess(
            spidInfo.finnUserId,
            getAdId().toString()
        ).subscribe({ contactInfoAccessString ->
            onContactInfoAccess(contactInfoAccessString == "\"ALLOW\"")
        }) {
            onContactInfoAccess()
        }.also { watchDisposable(it) }
    }

    /**
     * For example, a denied response arrives as false, storing restrictedProfileInfo = true and
     * refreshing the identity view if the profile layout is present. In every case the profile is
     * then shown through showProfileSubject.
     */
    private fun onContactInfoAccess(access: Boolean = true) {
        setRestrictedProfileInfo(!access)

        getView()?.findViewById<ObjectPageProfileLayout>(R.id.object_page_profile)?.identityView?.run {
            this.restrictedProfileInfo = !access
            updateView()
        }

        handleState(ObjectPagePresenterState.ProfileState(true))
    }

    /**
     * The vertical comes from the result, then from the ad view type, and finally from an empty
     * PulseVertical.
     */
    override fun trackClickInImageCarousel() {
        val adType = getAdViewResult()?.ad?.adViewType
        pulseTrackerHelper.track(
            UserTracking.trackClickInImageCarousel(
                getAdId().toString(),
                getResult()?.pulseVertical() ?: adType?.let { PulseVerticalHelper.verticalFromAdType(it) }
                        ?: PulseVertical("")
            )
        )
    }

    /**
     * Nothing happens when the key string cannot be turned into a search key or no view is
     * attached.
     */
    override fun navigateToResultPage(searchKeyString: String?, searchParameters: Map<String, List<String>>) {
        val key = searchKeyString.toSearchKey()
        if (key != null) {
            _view?.context?.let { context ->
                context.getNavigator().set(
                    context,
                    SearchScreens.SearchList(searchParameters, key, null, null, false)
                )
            }
        }
    }

    override fun useBigExpandButton(): Boolean = true
}
