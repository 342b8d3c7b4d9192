package com.oblera.nmp.realestate.itempage.newconstruction.viewings

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nam2data.RealEstateDevelopmentProjectAdResponse
import no.fenrivex.realestate.viewings.legacy.ViewingsData
import no.fenrivex.realestate.viewings.toViewingItemData

/**
 * The new-construction viewings section's presenter (in the legacy object page's Koin scope): it
 * gives the project's viewings with the ad's code once the page has loaded a project that has any,
 * and tracks a viewing added to the calendar.
 */
class NewConstructionViewingsPresenter(
    private val dataContainer: AdViewDataContainer,
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    val disposable = CompositeDisposable()

    private val viewings = BehaviorSubject.create<Pair<ViewingsData, String>>()
    val viewingsViewModel: Observable<Pair<ViewingsData, String>> = viewings

    private var adType: String? = null

    fun onLoad() {
        dataContainer.getNewConstructionSubject()
            .subscribe({ data ->
                val ad = data.adViewData?.ad as? RealEstateDevelopmentProjectAdResponse ?: return@subscribe
                val adId = data.adViewData?.meta?.adId ?: return@subscribe
                adType = ad.adViewType
                val items = ad.viewings.orEmpty().toViewingItemData()
                if (items.isNotEmpty()) {
                    val address = ad.location?.let { listOfNotNull(it.streetAddress, it.postalName).joinToString(", ") }
                    viewings.onNext(ViewingsData(items, ad.viewingRegistrationUrl, address, ad.adViewType) to adId.toString())
                }
            }, { AssertUtils.sendException(it) })
            .addTo(disposable)
    }

    fun trackAddToCalendar(adId: Long) {
        pulseTrackerHelper.track(
            RealestateTracking.trackAddViewingToCalendar(adId, isSRP = false, adCategory = PulseVerticalHelper.verticalFromAdType(adType)),
        )
    }

    /** The view leaves the page: its subscriptions end. */
    fun onSave() {
        disposable.clear()
    }
}
