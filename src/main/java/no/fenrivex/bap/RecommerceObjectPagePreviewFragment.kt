/*
 * Builds the preview screen's deeplink from an ad id. On creation it puts that id into the
 * fragment's Koin scope as ObjectPageArgs, together with the fragment itself as the view model
 * store owner, so the view can resolve its RecommerceViewModel there. Once the view exists, it
 * collects the view model's result and hands a loaded ad or an error to the view.
 */
package no.fenrivex.bap

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.lazyScreenViewModel
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.bap.views.BapView

/**
 * The destination recommerceObjectPagePreview of the bap_preview_graph nav graph, opened by its deeplink
 * app://recommerce/preview: the seller's own ad before it is published, as the recommerce object page
 * (BapView, layout bap_preview_view under the preview toolbar) shows it from the ad view's preview.
 */
class RecommerceObjectPagePreviewFragment : ScreenFragment<Unit?, BapView>() {
    companion object {
        /**
         * onCreate reads the id back from the arguments under the same adId key.
         */
        fun createDeeplink(
            adId: Long,
        ): Uri =
            buildDeeplink(
                "app://recommerce/preview",
                "adId" to adId.toString(),
            )
    }

    override val presenter: Presenter<BapView> = ScreenFragmentPresenter()

    override fun layoutId(): Int = R.layout.bap_preview_view

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The preview builds its own args with no master-detail layout; allowOverride lets a later
        // declaration replace an earlier one on re-creation.
        val args = ObjectPageArgs(adId = requireArguments().getLong("adId"), masterDetailType = MasterDetailType.NONE)
        scope.declare(instance = args, qualifier = null, allowOverride = true)
        scope.declare<ViewModelStoreOwner>(instance = this, qualifier = null, allowOverride = true)
    }

    override fun afterOnViewCreated(view: BapView) {
        val viewModel by view.lazyScreenViewModel<RecommerceViewModel>()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again when it returns,
            // so a stopped view gets no updates.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null result means the ad is still loading and is skipped, since this screen
                // has no progress bar to show.
                viewModel.result.collect { result ->
                    result?.fold(ifLeft = { view.setData(null, it) }, ifRight = { view.setData(it) })
                }
            }
        }
    }
}
