/*
 * Builds the data for a real estate item page as a single Rx Single. The ad type string is parsed
 * first, and the result picks a builder for that category of ad. Each builder requests its part of
 * the ad view, new construction, company profile, neighbourhood, loan, finance, floor plan and
 * letting services and combines the parts into a CompositeResult. A response that comes back
 * unsuccessful becomes a null field through bodyOrNull, but an error emitted by any combined
 * Single fails the whole result. Development units and external lettings take two steps, because
 * the first response decides the requests of the second.
 */
package com.oblera.nmp.realestate.itempage

import arrow.core.Either
import com.google.firebase.Firebase
import com.google.firebase.perf.performance
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import com.oblera.nmp.realestate.itempage.adview.RealestateAdViewService
import com.oblera.nmp.realestate.itempage.extensions.getLocation
import com.oblera.nmp.realestate.itempage.floorplan.service.FloorPlanServiceLegacy
import com.oblera.nmp.realestate.itempage.letting.service.LettingExternalService
import com.oblera.nmp.realestate.itempage.newconstruction.NewConstructionService
import com.oblera.nmp.realestateclient.floorplan.InteractiveFloorplanService
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.finance.FinanceService
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nam2data.NyByggAdType
import no.fenrivex.nam2data.RealEstateDevelopmentUnitAdResponse
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.loancalculator.LoanCalculatorService
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService
import no.fenrivex.realestate.page.RealestateData
import retrofit2.Response

/**
 * spidInfo is used only to tell whether the signed-in user owns an external letting ad. The other
 * dependencies each supply one section of the page.
 */
class CompositeResultUseCase(
    private val adViewService: RealestateAdViewService,
    private val newConstructionService: NewConstructionService,
    private val companyProfileModelsUseCase: CompanyProfileUseCase,
    private val neighbourhoodService: NeighborhoodService,
    private val loanCalculatorService: LoanCalculatorService,
    private val financeLinksService: FinanceService,
    private val lettingExternalService: LettingExternalService,
    private val floorPlanService: FloorPlanServiceLegacy,
    private val interactiveFloorplanService: InteractiveFloorplanService,
    private val spidInfo: SpidInfo,
) {

    /**
     * If the type string cannot be parsed, the returned Single fails with the Left value and no
     * service is called.
     */
    fun createCompositeResultObservable(adId: Long, adType: String): Single<CompositeResult> {
        NmpLog.i(this, "AdId: $adId, AdType: $adType")
        return when (val either = adType.toItemPageAdType()) {
            is Either.Right -> fetchData(adId, either.value)
            is Either.Left -> Single.error(either.value)
        }
    }

    /**
     * Both inner whens are expressions without an else, so the compiler requires every
     * NyByggAdType and RealestateAdType constant to be mapped here.
     */
    private fun fetchData(adId: Long, adType: ItemPageAdType): Single<CompositeResult> {
        return when (adType) {
            is ItemPageAdType.NyBygg -> when (adType.type) {
                // Units go through the two-step path because part of their data is looked up by
                // the parent project's id.
                NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_UNIT,
                NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_UNIT_LEISURE,
                -> createDevelopmentUnitResult(adId)
                NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT,
                NyByggAdType.REALESTATE_DEVELOPMENT_PROJECT_LEISURE,
                NyByggAdType.REALESTATE_DEVELOPMENT_SINGLE,
                NyByggAdType.REALESTATE_PLANNED,
                -> createDevelopmentProjectResult(adId)
            }

            is ItemPageAdType.Realestate -> when (adType.type) {
                // These types get only the ad view, with no secondary sections.
                RealestateAdType.REALESTATE_PLOT,
                RealestateAdType.COMPANY_FOR_SALE,
                RealestateAdType.REALESTATE_LETTING,
                RealestateAdType.REALESTATE_LETTING_WANTED,
                RealestateAdType.REALESTATE_LEISURE_PLOT,
                -> createBasicResult(adId, adType.type)
                RealestateAdType.REALESTATE_LEISURE_SALE,
                RealestateAdType.REALESTATE_ABROAD_SALE,
                RealestateAdType.REALESTATE_HOME,
                -> createRealestateResult(adId)
                // Business ads get no neighbourhood or loan calculator data.
                RealestateAdType.REALESTATE_BUSINESS,
                RealestateAdType.REALESTATE_BUSINESS_LETTING,
                RealestateAdType.REALESTATE_BUSINESS_PLOT,
                -> createBusinessResult(adId)
                RealestateAdType.REALESTATE_LETTING_EXTERNAL -> {
                    createLettingExternalResult(adId)
                }
            }
        }
    }

    /**
     * Zip subscribes to all five sources and emits once every one has succeeded. retry(1)
     * resubscribes once after an error, giving at most two attempts. The ad view, new construction
     * and company profile requests are not retried, so an error from any of them fails the page.
     */
    private fun createDevelopmentProjectResult(adId: Long): Single<CompositeResult> {
        return Singles.zip(
            adViewService.getAd(adId),
            newConstructionService.getNewConstructionResult(adId),
            companyProfileModelsUseCase.get(adId),
            neighbourhoodService.getNeighborhoodProfile(adId.toString()).retry(SINGLE_RETRY_LIMIT),
            financeLinksService.getFinanceLinks(adId).retry(SINGLE_RETRY_LIMIT),
        ) { adView, newConstruction, companyProfile, neighbourhood, financeLinks ->

            CompositeResult(
                adViewData = adView.bodyOrNull(),
                newConstructionAdDetail = newConstruction.bodyOrNull(),
                companyProfileModels = companyProfile,
                financeLinks = financeLinks.bodyOrNull(),
                neighborhoodProfile = neighbourhood.bodyOrNull(),
            )
        }
    }

    @Suppress("LongMethod")
    private fun createDevelopmentUnitResult(adId: Long): Single<CompositeResult> {
        // The unit ad is fetched first only to learn its projectId, which the second step needs.
        return adViewService.getAd(adId)
            .flatMap { adViewData ->
                val ad = adViewData.bodyOrNull()?.ad
                // A failed response, a missing body or an ad of another kind makes the whole
                // result fail.
                if (ad is RealEstateDevelopmentUnitAdResponse) {
                    // The ad view, company profile and neighbourhood are looked up by projectId,
                    // while new construction and finance links use the unit's own adId. Here the
                    // neighbourhood request is not retried.
                    Singles.zip(
                        adViewService.getAd(ad.projectId),
                        newConstructionService.getNewConstructionResult(adId),
                        companyProfileModelsUseCase.get(ad.projectId),
                        neighbourhoodService.getNeighborhoodProfile(ad.projectId.toString()),
                        financeLinksService.getFinanceLinks(adId).retry(SINGLE_RETRY_LIMIT),
                    ) { adView, newConstruction, companyProfile, neighbourhood, financeLinks ->
                        // The unit takes its location from the project ad when the project has one
                        val location = adView.bodyOrNull()?.ad?.getLocation()
                        // If the project ad has no location, getLocation yields null and the unit
                        // keeps its own ad unchanged.
                        val unitAd = location?.let { ad.copy(location = it) } ?: ad

                        // The ad view data comes from the unit's response. The project's response
                        // is used only for its location.
                        CompositeResult(
                            adViewData = adViewData.bodyOrNull()?.copy(ad = unitAd),
                            newConstructionAdDetail = newConstruction.bodyOrNull(),
                            companyProfileModels = companyProfile,
                            financeLinks = financeLinks.bodyOrNull(),
                            neighborhoodProfile = neighbourhood.bodyOrNull(),
                        )
                    }
                } else {
                    Single.error(IllegalStateException("Ad is not a unit ad"))
                }
            }
    }

    private fun createBasicResult(adId: Long, adType: RealestateAdType): Single<CompositeResult> {
        // The trace runs while the Single is being built, not when it is subscribed, and starts
        // and stops around a single increment. It therefore counts fetches per ad type rather than
        // timing them. The finally block stops the trace even if the increment throws.
        Firebase.performance.newTrace("basic_result_fetch").apply {
            start()
            try {
                incrementMetric("basic_result_ad-${adType.value}", 1L)
            } finally {
                stop()
            }
        }
        // There is no retry here, so an error from the ad view fails the result.
        return adViewService.getAd(adId).map { adViewData ->
            CompositeResult(
                adViewData = adViewData.bodyOrNull(),
            )
        }
    }

    /**
     * Seven sources are zipped, so an error from any of them that outlasts its one retry fails the
     * page. The interactive floorplan is a suspend call, bridged into Rx with rxSingle.
     */
    private fun createRealestateResult(adId: Long): Single<CompositeResult> {
        return Singles.zip(
            adViewService.getAd(adId),
            companyProfileModelsUseCase.get(adId),
            neighbourhoodService.getNeighborhoodProfile(adId.toString()).retry(SINGLE_RETRY_LIMIT),
            loanCalculatorService.getLoanProfile(adId.toString()).retry(SINGLE_RETRY_LIMIT),
            financeLinksService.getFinanceLinks(adId).retry(SINGLE_RETRY_LIMIT),
            floorPlanService.get(adId = adId).retry(SINGLE_RETRY_LIMIT),
            rxSingle(Dispatchers.IO) {
                // This call runs on the IO dispatcher. showInternalFloorPlan below is true only
                // when its result holds a non-null, non-empty floors list.
                interactiveFloorplanService.getInteractiveFloorplan(adId)
            }.retry(SINGLE_RETRY_LIMIT),
        ) { adView, companyProfile, neighborhoodProfile, loanProfile, financeLinks, floorplan, interactivePlans ->
            val adViewData = adView.bodyOrNull()
            // uris is null when the floor plan response is unsuccessful or has no body, and
            // getFloorPlans receives it as it is.
            val floorPlans: List<GalleryData>? = getFloorPlans(adViewData, floorplan.bodyOrNull()?.uris)
            // The page model gathers every section. contentModel is taken from the company
            // profile.
            val realestatePage = RealestateData(
                adViewData = adViewData,
                contentModel = companyProfile.contentModel,
                companyProfile = companyProfile,
                financeInfo = financeLinks.bodyOrNull(),
                neighborhood = neighborhoodProfile.bodyOrNull(),
                loanCalculator = loanProfile.bodyOrNull(),
                floorPlans = getFloorPlans(adViewData, floorplan.bodyOrNull()?.uris),
                showInternalFloorPlan = interactivePlans.getOrNull()?.floors.isNotNullOrEmpty(),
            )
            // Neighbourhood, loan and finance data reach the caller only inside realestatePage,
            // not as top-level fields.
            CompositeResult(
                adViewData = adViewData,
                companyProfileModels = companyProfile,
                realestatePage = realestatePage,
                floorPlan = floorPlans,
            )
        }
    }

    /**
     * Only four sources are zipped, and the page's neighbourhood and loan calculator are set to
     * null explicitly.
     */
    private fun createBusinessResult(adId: Long): Single<CompositeResult> {
        return Singles.zip(
            adViewService.getAd(adId),
            companyProfileModelsUseCase.get(adId),
            financeLinksService.getFinanceLinks(adId).retry(SINGLE_RETRY_LIMIT),
            floorPlanService.get(adId = adId).retry(SINGLE_RETRY_LIMIT),
        ) { adView, companyProfile, financeLinks, floorplan ->
            val adViewData = adView.bodyOrNull()
            val floorPlans: List<GalleryData>? = getFloorPlans(adViewData, floorplan.bodyOrNull()?.uris)
            val realestatePage = RealestateData(
                adViewData = adViewData,
                contentModel = companyProfile.contentModel,
                companyProfile = companyProfile,
                financeInfo = financeLinks.bodyOrNull(),
                neighborhood = null,
                loanCalculator = null,
                floorPlans = floorPlans,
            )
            // Finance links appear both at the top level and inside the page, while floor plans
            // appear only inside the page.
            CompositeResult(
                adViewData = adViewData,
                companyProfileModels = companyProfile,
                realestatePage = realestatePage,
                financeLinks = financeLinks.bodyOrNull(),
            )
        }
    }

    /**
     * The letting profile can only be requested after the ad view, because the ad's owner decides
     * whether the profile is editable.
     */
    private fun createLettingExternalResult(adId: Long): Single<CompositeResult> {
        return Singles.zip(
            adViewService.getAd(adId),
            neighbourhoodService.getNeighborhoodProfile(adId.toString()).retry(SINGLE_RETRY_LIMIT),
            floorPlanService.get(adId = adId).retry(SINGLE_RETRY_LIMIT),
        ) { adView, neighbourhood, floorplan ->
            val adViewData = adView.bodyOrNull()
            CompositeResult(
                adViewData = adViewData,
                neighborhoodProfile = neighbourhood.bodyOrNull(),
                floorPlan = getFloorPlans(adViewData, floorplan.bodyOrNull()?.uris),
            )
        }.flatMap { compositeResult ->
            // check if spid owns ad
            val isOwner = compositeResult.adViewData?.meta?.let { meta ->
                spidInfo.finnUserId == meta.ownerId
            } ?: false
            // isOwner is false when the ad view failed or has no meta. For example, with matching
            // finnUserId and ownerId, the profile is requested editable. The result is rebuilt
            // with the three earlier fields plus the profile.
            lettingExternalService.getProfile(adId, isEditable = isOwner).retry(SINGLE_RETRY_LIMIT).map { lettingProfile ->
                CompositeResult(
                    adViewData = compositeResult.adViewData,
                    neighborhoodProfile = compositeResult.neighborhoodProfile,
                    floorPlan = compositeResult.floorPlan,
                    lettingExternalProfile = lettingProfile.bodyOrNull(),
                )
            }
        }
    }

    /**
     * A non-2xx response gives null, as does a successful response without a body. Callers
     * therefore treat a failed secondary request as an absent section.
     */
    private fun <T> Response<T>.bodyOrNull(): T? {
        return takeIf { response -> response.isSuccessful }?.body()
    }

    companion object {
        /**
         * As a retry count this allows one resubscription after an error, which means two attempts
         * in all.
         */
        private const val SINGLE_RETRY_LIMIT = 1L
    }
}
