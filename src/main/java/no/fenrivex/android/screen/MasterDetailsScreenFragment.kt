/*
 * A screen fragment with nullable state of type T, whose item-click listener receives a String.
 */
package no.fenrivex.android.screen

import android.view.View

import no.fenrivex.android.navigation.finnflow.ViewLifecycle

abstract class MasterDetailsScreenFragment<T : Any, V> : ScreenFragment<T?, V>()
    where V : View, V : ViewLifecycle {

    abstract var onMasterDetailItemClickedListener: ((String) -> Unit)?
}
