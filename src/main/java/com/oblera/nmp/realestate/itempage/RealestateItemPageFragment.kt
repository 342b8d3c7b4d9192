package com.oblera.nmp.realestate.itempage

import androidx.lifecycle.ViewModelStoreOwner
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.viewings.NewConstructionViewingsPresenter
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import java.lang.ref.WeakReference
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment

/**
 * The legacy object page as the object page container shows it for a home, leisure home, home
 * abroad or new-construction ad: the page's layout (realestate_itempage_screen) in a Koin scope that holds the page's
 * ObjectPageArgs, its state, its presenter, its loaded ad's container, the new-construction viewings' presenter and its view models' owner, with the container's toolbar and progress bar.
 */
class RealestateItemPageFragment : ScreenFragment<RealestateItemPageState, RealestateItemPageView>() {

    private val objectPageArgs: ObjectPageArgs
        get() = requireArguments().getSerializable(ObjectPageContainerFragment.OBJECTPAGE_ARGS) as ObjectPageArgs

    override val stateFactory: () -> RealestateItemPageState = {
        RealestateItemPageState(adType = objectPageArgs.adType.orEmpty(), adId = objectPageArgs.adId)
    }

    /** Only holds the page's view while it is shown: the view takes its presenter from the scope. */
    override val presenter: Presenter<RealestateItemPageView>
        get() = object : Presenter<RealestateItemPageView> {
            override var view: RealestateItemPageView? = null

            override fun takeView(view: RealestateItemPageView) {
                this.view = view
            }

            override fun dropView() {
                view = null
            }
        }

    override fun layoutId(): Int = R.layout.realestate_itempage_screen

    override fun declareState() {
        super.declareState()
        scope.declare(instance = objectPageArgs, qualifier = null, allowOverride = true)
        // The page's Compose body keeps its view model in this fragment.
        scope.declare<ViewModelStoreOwner>(instance = this, qualifier = null, allowOverride = true)
        val dataContainer = AdViewDataContainer()
        scope.declare(instance = dataContainer, qualifier = null, allowOverride = true)
        scope.declare(instance = NewConstructionViewingsPresenter(dataContainer, scope.get()), qualifier = null, allowOverride = true)
        scope.declare(instance = RealestateItemPagePresenter(state!!, dataContainer), qualifier = null, allowOverride = true)
    }

    override fun afterOnViewCreated(view: RealestateItemPageView) {
        val container = parentFragment as? ObjectPageContainer ?: return
        view.parentToolbar = WeakReference(container.toolbar)
        view.parentProgressBar = WeakReference(container.progressBar)
    }
}
