package no.fenrivex.storiesui.model

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.storiesui.api.ui.DefaultStoryItemUiDelegate
import no.fenrivex.storiesui.api.ui.StoryItemUiDelegate

/**
 * The state of one open story: which of its items shows, and whether the timer that moves on to
 * the next item is paused (by the user holding the screen, or blocked while a screen reader with
 * touch exploration runs).
 */
class StoryViewModel(
    val story: Story,
    val uiDelegate: StoryItemUiDelegate = DefaultStoryItemUiDelegate,
) {
    private val itemIndex = BehaviorSubject.createDefault(0)
    private val userPaused = BehaviorSubject.createDefault(false)
    private val autoProgressBlocked = BehaviorSubject.createDefault(false)

    val storyItemIndex: Observable<Int> = itemIndex

    val isPaused: Observable<Boolean> =
        Observable.combineLatest(userPaused, autoProgressBlocked, BiFunction<Boolean, Boolean, Boolean> { paused, blocked -> paused || blocked })
            .distinctUntilChanged()

    /** The story's items carry no favourite state, so the heart starts empty. */
    val isHearted: Observable<Boolean> = Observable.just(false)

    val hasNextItem: Boolean
        get() = itemIndex.value!! < story.items.size - 1

    val hasPreviousItem: Boolean
        get() = itemIndex.value!! > 0

    fun goToNextItem() {
        if (hasNextItem) itemIndex.onNext(itemIndex.value!! + 1)
    }

    fun goToPreviousItem() {
        if (hasPreviousItem) itemIndex.onNext(itemIndex.value!! - 1)
    }

    fun pause() = userPaused.onNext(true)

    fun unpause() = userPaused.onNext(false)

    fun blockAutoProgress(blocked: Boolean) = autoProgressBlocked.onNext(blocked)
}
