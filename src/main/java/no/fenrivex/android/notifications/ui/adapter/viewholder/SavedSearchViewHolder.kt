/*
 * Renders a saved-search notification row by filling the holder's ComposeView with a themed
 * SavedSearchItem built from the bound notification and its event callback.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.notifications.data.model.view.SavedSearchNotification

class SavedSearchViewHolder(
    view: ComposeView
) : BaseItemViewHolder(view) {

    private val view: ComposeView = itemView as ComposeView

    override fun setupView() {
        view.setContent {
            NMPTheme {
                // The bound notification must be a SavedSearchNotification, or this cast throws.
                SavedSearchItem(
                    item = notification as SavedSearchNotification,
                    callback = eventCallback
                )
            }
        }
    }
}
