package no.fenrivex.bap

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.lazyScreenViewModel
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.bap.views.BapView

/**
 * The recommerce object page as the object page container shows it for a recommerce ad: BapView
 * (layout bap_container_view) in a Koin scope that holds the page's ObjectPageArgs, where the
 * view finds its RecommerceViewModel (and the seller's card its view models' owner). The page
 * shows the ad once it is loaded, or the error with a retry; the container's progress bar shows
 * while it loads.
 */
class RecommerceObjectPageFragment : ScreenFragment<Unit?, BapView>() {

    private val objectPageArgs: ObjectPageArgs
        get() = requireArguments().getSerializable(ObjectPageContainerFragment.OBJECTPAGE_ARGS) as ObjectPageArgs

    override val presenter: Presenter<BapView> = ScreenFragmentPresenter()

    override fun layoutId(): Int = R.layout.bap_container_view

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        scope.declare(instance = objectPageArgs, qualifier = null, allowOverride = true)
        // the seller's profile card finds its view models' owner in the page's scope
        scope.declare<ViewModelStoreOwner>(instance = this, qualifier = null, allowOverride = true)
    }

    override fun afterOnViewCreated(view: BapView) {
        val viewModel by view.lazyScreenViewModel<RecommerceViewModel>()
        val progressBar = (parentFragment as? ObjectPageContainer)?.progressBar
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.result.collect { result ->
                    progressBar?.visibility = if (result == null) View.VISIBLE else View.GONE
                    result?.fold(ifLeft = { view.setData(null, it) }, ifRight = { view.setData(it) })
                }
            }
        }
    }
}
