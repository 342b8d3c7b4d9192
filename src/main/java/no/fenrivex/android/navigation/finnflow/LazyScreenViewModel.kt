package no.fenrivex.android.navigation.finnflow

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope

/** The Koin view model [VM] of the screen this view is shown in, made on first use. */
inline fun <reified VM : ViewModel> View.lazyScreenViewModel(): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    val scope = context.getKoinScope() ?: throw IllegalStateException("No Koin scope for $this")
    ViewUtil.resolveScreenViewModel(VM::class, scope.get<ViewModelStore>(), null, CreationExtras.Empty, null, scope, null)
}
