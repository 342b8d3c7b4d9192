/*
 * Turns a favourite snackbar model into a Material snackbar on the given view. Its Compose
 * duration is mapped to the matching Material length. For the action variant, it wires the action
 * tap and reports every other way the bar goes away, so a tap leads to action() alone and any
 * other ending to dismissed() alone.
 */
package no.fenrivex.favorites.ui

import android.view.View
import androidx.compose.material3.SnackbarDuration
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/** Shows the favourite snackbars of a View-based page under [view], as Material snackbars. */
class LegacyFavoriteSnackbarHandler(private val view: View) : FavoriteSnackbarHandler {
    override fun show(favoriteSnackbar: FavoriteSnackbar) {
        // Covers all three Compose durations, so adding a new duration here fails to compile until
        // it is mapped.
        val length = when (favoriteSnackbar.duration) {
            SnackbarDuration.Short -> Snackbar.LENGTH_SHORT
            SnackbarDuration.Long -> Snackbar.LENGTH_LONG
            SnackbarDuration.Indefinite -> Snackbar.LENGTH_INDEFINITE
        }
        val snackbar = Snackbar.make(view, favoriteSnackbar.message, length)
        if (favoriteSnackbar is FavoriteSnackbar.WithAction) {
            snackbar.setAction(favoriteSnackbar.actionMessage) { favoriteSnackbar.action() }
            snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Tapping the action also dismisses the bar, with DISMISS_EVENT_ACTION;
                    // skipping that event keeps a tap from reporting dismissed() on top of
                    // action().
                    if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) favoriteSnackbar.dismissed()
                }
            })
        }
        snackbar.show()
    }
}
