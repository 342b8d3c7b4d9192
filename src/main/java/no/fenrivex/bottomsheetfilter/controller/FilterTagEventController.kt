package no.fenrivex.bottomsheetfilter.controller

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** A tap on the result page's row of applied filters. */
sealed class FilterTagEvent {
    /** Remove the applied filter [filterId]. */
    data class RemoveFilterTag(val filterId: String) : FilterTagEvent()

    /** Open the filter sheet. */
    data object OpenFilterClicked : FilterTagEvent()
}

/** Carries the filter row's taps to the filter sheet. */
class FilterTagEventController {
    private val subject = PublishSubject.create<FilterTagEvent>()

    val events: Observable<FilterTagEvent> get() = subject

    fun send(event: FilterTagEvent) = subject.onNext(event)
}
