package no.fenrivex.bottomsheetfilter.controller

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData

/** A tap on the result page's row of applied filters. */
sealed class FilterTagEvent {
    /** Remove the applied filter [filterId]. */
    data class RemoveFilterTag(val filterId: String) : FilterTagEvent()

    /** Open the filter sheet at the applied filter [filterData]'s filter. */
    data class NavigateToFilter(val filterData: AppliedFilterData) : FilterTagEvent()

    /** Open the filter sheet at its search field, with the search's words ([filterData]) when it has some. */
    data class NavigateToFilterSearchOnly(val filterData: AppliedFilterData?) : FilterTagEvent()

    /** Open the filter sheet. */
    data object OpenFilterClicked : FilterTagEvent()
}

/** Carries the filter row's taps to the filter sheet. */
class FilterTagEventController {
    private val subject = PublishSubject.create<FilterTagEvent>()

    val events: Observable<FilterTagEvent> get() = subject

    fun send(event: FilterTagEvent) = subject.onNext(event)
}
