package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.banners.ui.setupAudienceTracking
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.offers.InsurancePriceModel
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.finance.PipOffer
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.MobilityAdResponse

class MobilityItemPageView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs), ViewLifecycle, KoinComponent {

    private val presenter by lazy { MobilityItemPagePresenter(context) }
    private val pulseTrackerHelper by inject<PulseTrackerHelper>()

    private val appsFlyersHelper by inject<AppsFlyerEventTracker>()

    private val disposables = CompositeDisposable()

    private val discoverViewWrapper by ViewUtil.find<View>(this, R.id.mobility_itempage_body_scoll_view_wrapper)
    val emptyStateLayout by ViewUtil.find<EmptyStateLayout>(this, R.id.mobility_itempage_empty_state_layout)
    private lateinit var objectPageBody: LinearLayout

    private lateinit var discoverView: DiscoverView
    private lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler
    var favoritesActionProvider: FavoritesActionProvider? = null
    private var videoUrl: String? = null

    private val auth by inject<MobilityIdAuth>()
    private val discoverViewFactory by inject<MobilityRecommendationDiscoverViewFactory>()
    /**
     * Weak references keep this view from holding the parent's toolbar and progress bar alive.
     */
    private var parentProgressBar: WeakReference<FrameLayout>? = null
    private var parentToolbar: WeakReference<FinnToolbar>? = null

    /**
     * Keeps the presenter's state in step with the latest list position, so it can be restored
     * after the view is rebuilt.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            presenter.state.apply {
                scrollViewState = discoverView.listviewState
            }
        }
    }

    fun renderObjectPage(
        result: AdMetaData?,
        adViewData: AdViewData?,
        breadcrumbListData: AdBreadcrumbListData?,
        animate: Boolean,
        recommendations: DiscoveryResult?,
        loadRecommendations: Boolean,
        companyProfileModels: CompanyProfileModels?,
        tjmBannerData: TjmBannerData?,
        tjmActions: TjmActions?,
        adFeatureAvailability: MobilityFeaturesAvailability?,
        mobilityAdResponse: MobilityAdResponse?,
        insuranceOffer: PipOffer?,
        loanOffer: PipOffer?,
        companyProfile: CompanyProfile?,
        insurancePriceModel: InsurancePriceModel?,
        httpCodeDealerProfile: Int?
    ) {
        // Return early if object page is already rendered
        if (objectPageBody.childCount != 0) {
            // Without this guard, a second call would inflate the layout again into the same body
            // and duplicate every section.
            return
        }

        val adId: Long
        val adType: String?

        if (result == null) {
            // With no metadata available, the ad id falls back to -1.
            adId = adViewData?.meta?.adId ?: -1
            adType = adViewData?.ad?.adViewType
        } else {
            adId = result.adId
            // The ad type from result wins. The view data is used only when result has none.
            adType = result.adType ?: adViewData?.ad?.adViewType
        }

        val vertical = PulseVerticalHelper.verticalFromAdType(adType)

        // Hides empty state
        FinnAnimation(emptyStateLayout).fadeOut().start()

        // AdConfig maps the ad type to a layout resource and an optional hook that runs right
        // after inflation.
        val (resId, postInflateListener) = AdConfig.get(adType)

        // A resId of -1 means AdConfig has no layout for this ad type. Returning before inflating
        // leaves the body empty, so a later call is not blocked by the guard above.
        if (resId == -1) {
            showUnsupportedObjectError(presenter.webUrl, 501)
            return
        }

        // -- Inflate page --
        // Show container
        objectPageBody.visibility = View.VISIBLE
        // Inflate item
        View.inflate(context, resId, objectPageBody)
        // Run post inflate listener
        postInflateListener?.afterInflate(objectPageBody)

        // Requests a new layout pass so the freshly inflated content is measured before the
        // sections are filled in.
        requestLayout()

        initTjm(tjmActions, tjmBannerData)

        breadcrumbListData?.let { renderBreadcrumbs(it) }

        if (presenter.isDigitalReservationEnabled) {
            renderCTADigitalReservation()
        }

        val metaData = presenter.state.mobilityAdResponse?.meta
        // Reads from the presenter state, not from the mobilityAdResponse argument. The card is
        // shown only when that metadata exists and is not an organisation.
        if ((metaData != null && !metaData.isOrganisation)) {
            renderProfileInfoCard()
        }

        // videoUrl changes only for Valere ads with a non-empty URL. Otherwise it keeps its
        // earlier value, which starts as null.
        if (isAdPartOfValere(result)) {
            val carMobilityAd = mobilityAdResponse?.ad as? CarMobilityAd
            if (carMobilityAd?.videoUrl.isNotNullOrEmpty()) {
                videoUrl = carMobilityAd?.videoUrl
            }
        }

        renderSafetyElements(result, adFeatureAvailability, mobilityAdResponse)

        renderQuickActionsView(videoUrl, mobilityAdResponse, vertical)

        mobilityAdResponse?.let{ renderAttributesView(it, presenter) }

        // With a 204 (No Content) response the new company profile is shown instead of the dealer
        // cards. Any other code, including null, takes the dealer card path.
        if (httpCodeDealerProfile != 204) {
            renderDealerInfoCard(
                companyProfile,
                mobilityAdResponse,
                vertical,
                pulseTrackerHelper,
                adType
            )

            renderDealerOverviewCard(
                companyProfile,
                mobilityAdResponse,
                vertical,
                pulseTrackerHelper,
                adType
            )

            companyProfile?.let { profile ->
                renderCTAButtonsAurora(
                    mobilityAdResponse,
                    vertical,
                    profile
                )
            }
        } else {
            companyProfileModels?.let { profile ->
                renderNewCompanyProfile(
                    profile,
                    mobilityAdResponse,
                    vertical
                )
            }
        }

        renderMekleView(mobilityAdResponse)
        renderUsedCarOfTheYear(mobilityAdResponse)

        showRecommendationBasedOnBackend(
            companyProfile,
            vertical,
            adType,
            recommendations,
            loadRecommendations,
            adId,
            animate,
            adFeatureAvailability
        )

        presenter.setupSharing()

        objectPageBody.setupAudienceTracking(R.id.banner_audience_tracking_view, presenter.state.audienceTrackingPlacement)

        // Each banner slot is optional in the inflated layout. It loads only if the view exists
        // and the presenter holds a placement for it.
        objectPageBody.findViewById<ObjectPageBannerView?>(R.id.financeBannerView)?.let { bannerView ->
            presenter.state.financePlacement?.let { placementData ->
                bannerView.loadAd(placementData, presenter.onClickBannerAdInformationButton)
            }
        }

        objectPageBody.findViewById<LinearLayout?>(R.id.financing_2_and_3_banner_views)?.let { viewGroup ->

            val weakReferenceViewGroup = WeakReference(viewGroup)

            presenter.state.finance2And3Placements?.let { adDataList ->

                if (adDataList.isNotEmpty()) {

                    adDataList.forEach { adData ->

                        val bannerView = ObjectPageBannerView(context, null)
                        viewGroup.addView(bannerView)

                        bannerView.loadAd(adData, presenter.onClickBannerAdInformationButton, {
                            // A banner removed through this callback leaves no empty slot among
                            // the other financing banners.
                            weakReferenceViewGroup.get()?.removeView(bannerView)
                        })
                    }

                }

            }

        }


        insurancePriceModel?.let { model ->
            renderInsurancePriceView(model)
        }

        renderInsuranceOfferView(insuranceOffer)

        renderLoanOfferView(loanOffer)

        // The warning is rendered only when a non-empty link URI is present.
        if (!mobilityAdResponse?.ad?.loanWarningLink?.uri.isNullOrEmpty()) {
            renderLoanWarning(mobilityAdResponse)
        }

        objectPageBody.findViewById<ObjectPageBannerView?>(R.id.bannerView)?.let { bannerView ->
            presenter.state.middlePlacement?.let { placementData ->
                bannerView.loadAd(placementData, presenter.onClickBannerAdInformationButton)
            }
        }

        objectPageBody.findViewById<ObjectPageBannerView?>(R.id.bottomBannerView)?.let { bannerView ->
            presenter.state.bottomPlacement?.let { placementData ->
                bannerView.loadAd(placementData, presenter.onClickBannerAdInformationButton)
            }
        }

        // The saved list position is applied once and then cleared, so later renders do not jump
        // back to it.
        presenter.state.scrollViewState?.let {
            discoverView.restoreListviewState(it)
            presenter.state.scrollViewState = null
        }

        // Hide progress bar when finished
        parentProgressBar?.get()?.let { FinnAnimation(it).fadeOut().start() }
    }

    companion object
}
