package no.fenrivex.toolbar

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The screen's toolbar: whether it may hide as the content scrolls away ("shy"). The result layout
 * allows it only while results show.
 */
class ToolbarManager {
    var isShyAllowed: Boolean = true
        private set

    private val toolbarSubject = BehaviorSubject.create<Boolean>()

    /** Each change of the toolbar: whether it may hide now. */
    val toolbar: Observable<Boolean> get() = toolbarSubject

    fun setAllowShy(allowShy: Boolean) {
        isShyAllowed = allowShy
        toolbarSubject.onNext(allowShy)
    }
}
