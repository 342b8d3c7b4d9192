/*
 * Loads the notification types once, at creation, and publishes them as switch settings on a
 * subject that replays the latest list, while errors go out on a subject that does not replay. A
 * toggle is sent to the service with its checked value. The shown list is only rewritten when that
 * call fails, and then the one setting is flipped back.
 */
package no.fenrivex.mypage.settings

import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.settings.model.setting.NotificationSetting
import no.fenrivex.android.settings.model.setting.SwitchSetting
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.mypage.MyPageService

/** The user's notification types from the profile service; a switched type is saved there and turns back when refused. */
class NotificationSettingsViewModel(private val service: MyPageService) : ViewModel() {

    val snackbarHostState = FinnSnackbarHostState()
    /**
     * A BehaviorSubject, so a view that subscribes after the load finished still gets the last
     * list.
     */
    val settings: BehaviorSubject<List<NotificationSetting>> = BehaviorSubject.create()
    val errors: PublishSubject<Unit> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    init {
        disposables.add(
            service.getNotificationSettings().observeOn(AndroidSchedulers.mainThread()).subscribe(
                { types -> settings.onNext(types.map { NotificationSetting(it.type, it.title, it.enabled) }) },
                { errors.onNext(Unit) }
            )
        )
    }

    fun onToggle(setting: SwitchSetting) {
        val checked = setting.isChecked
        disposables.add(
            service.setNotificationSetting(setting.key, checked).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {
                // The entry equal to the toggled setting is rebuilt with the opposite of checked.
                // For example, switching a type on that the service refuses republishes it as off.
                // If no list has loaded yet, nothing is republished and only the error is sent.
                settings.value?.let { list -> settings.onNext(list.map { if (it == setting) NotificationSetting(it.key, it.title, !checked) else it }) }
                errors.onNext(Unit)
            })
        )
    }

    /**
     * The load and any pending toggle are disposed only when this is called; onCleared is not
     * overridden.
     */
    fun onDestroy() = disposables.clear()
}
