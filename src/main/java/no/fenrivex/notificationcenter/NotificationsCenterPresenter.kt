/*
 * Keeps a nullable NotificationsCenterView between takeView and dropView and forwards
 * scroll-to-top requests to it.
 */
package no.fenrivex.notificationcenter

import no.fenrivex.android.navigation.finnflow.Presenter

class NotificationsCenterPresenter : Presenter<NotificationsCenterView> {

    override var view: NotificationsCenterView? = null

    override fun takeView(view: NotificationsCenterView) {
        this.view = view
    }

    /**
     * Does nothing while no view is attached.
     */
    fun scrollToTop() {
        view?.scrollSearchPageToTop()
    }

    override fun dropView() {
        view = null
    }
}
