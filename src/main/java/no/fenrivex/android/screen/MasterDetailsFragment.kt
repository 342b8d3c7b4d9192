/*
 * Base fragment with a settable listener that is called with a clicked item.
 */
package no.fenrivex.android.screen

import androidx.fragment.app.Fragment

abstract class MasterDetailsFragment<T> : Fragment() {
    abstract var onMasterDetailItemClickedListener: ((T) -> Unit)?
}
