// Stand-in for koin-androidx-navigation's koinNavGraphViewModel (the registry does not serve that artifact):
// the view model is Koin's, kept by the back-stack entry of the nav graph, so the fragments of one graph share it.
package org.koin.androidx.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel

inline fun <reified T : ViewModel> Fragment.koinNavGraphViewModel(@IdRes navGraphId: Int): Lazy<T> =
    viewModel(ownerProducer = { findNavController().getBackStackEntry(navGraphId) })
