package no.fenrivex.nam2data

import io.reactivex.subjects.MaybeSubject

/**
 * Hands the ad view of the shown ad page to the page's views: the page's presenter gives the
 * subject its one outcome (the data, or completion when the page has none), and each view that
 * subscribes gets it, also after the fact.
 */
class Nam2DataContainer {
    val adViewResultSubject: MaybeSubject<AdViewData> = MaybeSubject.create()
}
