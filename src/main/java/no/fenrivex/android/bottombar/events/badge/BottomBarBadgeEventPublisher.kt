package no.fenrivex.android.bottombar.events.badge

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.navigation.finnflow.TabKey

/** A tab's badge count. */
data class BottomBarBadgeEvent(val tab: TabKey, val count: Int)

/**
 * Carries badge counts from the parts that know them (unread messages, notifications) to the bar.
 * A new observer first gets the last count of every tab.
 */
class BottomBarBadgeEventPublisher : DefaultLifecycleObserver {
    private val counts = TabKey.entries.associateWith { BehaviorSubject.create<BottomBarBadgeEvent>() }

    fun publish(tab: TabKey, count: Int) {
        counts.getValue(tab).onNext(BottomBarBadgeEvent(tab, count))
    }

    fun observe(onEvent: (BottomBarBadgeEvent) -> Unit): Disposable =
        Observable.merge(counts.values)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onEvent)

    /** The activity is gone: its badges start from nothing next time. */
    override fun onDestroy(owner: LifecycleOwner) {
        counts.forEach { (tab, subject) -> if (subject.hasValue()) subject.onNext(BottomBarBadgeEvent(tab, 0)) }
    }
}
