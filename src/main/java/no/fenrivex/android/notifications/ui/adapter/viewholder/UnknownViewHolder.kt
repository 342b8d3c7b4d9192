/*
 * View holder whose setup does nothing, so items bound to it stay as laid out.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.view.View

class UnknownViewHolder(view: View) : BaseItemViewHolder(view) {
    override fun setupView() {
    }
}
