package no.fenrivex.android.notifications.ui.adapter.viewholder

import androidx.compose.ui.platform.ComposeView
import no.fenrivex.android.notifications.data.model.view.Group

class GroupViewHolder(view: ComposeView) : BaseItemViewHolder(view) {
    private val composeView
        get() = itemView as ComposeView

    override fun setupView() {
        composeView.setContent {
            // The bound notification must be a Group; any other type throws ClassCastException
            // here.
            GroupHeader(notification as Group, eventCallback)
        }
    }

    override fun setupCallbackEvents() {}
}
