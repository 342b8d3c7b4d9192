/*
 * Wraps a settings list in a frame and wires it to a NotificationSettingsViewModel. The view
 * model's settings stream fills the list, each toggle in the list goes back to onToggle, and each
 * error becomes a short error snackbar handed to the caller's callback. Nothing is wired until
 * setViewModel is called. The callback is read when an error arrives, so setOnSnackBar only has to
 * run before then. Every subscription is dropped when the view leaves the window.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.material3.SnackbarDuration
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.settings.control.FinnSettingsList
import no.fenrivex.android.settings.model.setting.Header
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.mypage.R

/** The notification settings list: a heading and one switch per notification type of [NotificationSettingsViewModel]. */
class NotificationSettingsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val list = FinnSettingsList(context, null).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private val disposables = CompositeDisposable()
    /**
     * Starts as a no-op, so an error that arrives before setOnSnackBar is called shows nothing.
     */
    private var onSnackBar: (FavoriteSnackbar) -> Unit = {}

    init {
        // Only the heading is delivered at construction; the switches arrive later through
        // setViewModel.
        list.deliverSettings(settings = listOf(Header(Header.Type.NOTIFICATIONS, context.getString(R.string.setting_header_notifications))))
    }

    fun setViewModel(viewModel: NotificationSettingsViewModel) {
        disposables.add(viewModel.settings.subscribe { list.deliverNotificationSettings(it) })
        disposables.add(list.getItemOnToggle().subscribe { viewModel.onToggle(it) })
        disposables.add(
            viewModel.errors.subscribe {
                onSnackBar(FavoriteSnackbar.Default(context.getString(no.fenrivex.dna.R.string.generic_error), FinnSnackbarType.Error, SnackbarDuration.Short))
            }
        )
    }

    fun setOnSnackBar(onSnackBar: (FavoriteSnackbar) -> Unit) {
        this.onSnackBar = onSnackBar
    }

    override fun onDetachedFromWindow() {
        // clear disposes the subscriptions but keeps the container usable, so a later setViewModel
        // can subscribe again.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
