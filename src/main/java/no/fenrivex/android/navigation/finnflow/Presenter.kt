/*
 * A presenter holds at most one view, and requireContext throws IllegalStateException while that
 * view is null.
 */
package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.view.View

interface Presenter<V : View> {

    fun requireContext(): Context =
        view?.context ?: throw IllegalStateException("View is null")

    var view: V?

    fun takeView(view: V)

    fun dropView()

}
