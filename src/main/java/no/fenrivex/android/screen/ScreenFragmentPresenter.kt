/*
 * Presenter that only holds the view between takeView and dropView, so view is null before the
 * first takeView and after dropView.
 */
package no.fenrivex.android.screen

import android.content.Context
import android.view.View

import no.fenrivex.android.navigation.finnflow.Presenter

@Deprecated("Use MVVM with Jetpack Compose or standard Fragments with ViewModel")
open class ScreenFragmentPresenter<V : View> : Presenter<V> {
    override var view: V? = null

    override fun requireContext(): Context {
        return super.requireContext()
    }

    override fun takeView(view: V) {
        this.view = view
    }

    override fun dropView() {
        view = null
    }
}
