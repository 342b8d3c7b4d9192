/*
 * Loads the data for a job item page by pairing breadcrumbs with either the ad view or the object
 * page results, chosen by the ad type string. The chosen pair of requests runs through Single.zip,
 * so the result emits only after both answer. An unsuccessful HTTP response leaves its field null
 * instead of failing the whole page.
 */
package com.oblera.nmp.job.itempage

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.job.itempage.results.ObjectResults
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.JobAdType
import no.fenrivex.nam2data.Nam2Service
import retrofit2.Response

class CompositeResultUseCase(
    private val objectPageService: JobItemPageService,
    private val nam2Service: Nam2Service,
    private val breadcrumbsService: BreadcrumbsService,
) {
    fun createCompositeResultObservable(adId: Long, url: String, adType: String): Single<CompositeResult> {
        NmpLog.i(this, "AdId: $adId, AdType: $adType")
        val adViewResponse = nam2Service.getAdViewWithResponse(adId)
        val objectResponse = objectPageService.getObjectResults(url)
        val breadcrumbResponse = breadcrumbsService.getAdBreadcrumbs(adId)

        return if (isAggregatedJobsAd(adType)) {
            // Aggregated job ads are built from the ad view instead of the object page results
            Single.zip(
                adViewResponse,
                breadcrumbResponse,
                BiFunction<Response<AdViewData>, Response<AdBreadcrumbListData>, CompositeResult>
                { adViewResponse, breadcrumbResponse ->
                    CompositeResult(
                        adViewData = bodyOrNull(adViewResponse),
                        breadcrumbListData = bodyOrNull(breadcrumbResponse)
                    )
                }
            )
        } else {
            // Every ad type other than the aggregated one takes this branch and gets object
            // results, including unknown or empty strings.
            Single.zip(
                objectResponse,
                breadcrumbResponse,
                BiFunction<Response<ObjectResults>, Response<AdBreadcrumbListData>, CompositeResult>
                { objectResults, breadcrumbListData ->
                    CompositeResult(
                        objectResults = bodyOrNull(objectResults),
                        breadcrumbListData = bodyOrNull(breadcrumbListData)
                    )
                }
            )
        }
    }

    private fun isAggregatedJobsAd(adType: String) = adType == JobAdType.JOB_AGGREGATED.value

    /**
     * A non-2xx response gives null here, so that field of CompositeResult stays empty. A network
     * failure instead errors its Single, and zip then errors the whole result.
     */
    private fun <T> bodyOrNull(response: Response<T>): T? {
        return if (response.isSuccessful) response.body() else null
    }
}
