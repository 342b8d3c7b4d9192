package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment
import java.lang.ref.WeakReference

/**
 * The vehicle item page as the object page container shows it for a mobility ad: the page's
 * layout (mobility_itempage_screen) in a Koin scope that holds the page's ObjectPageArgs and
 * MobilityItemPageState, with the container's toolbar and progress bar as the page's.
 */
class MobilityItemPageFragment : ScreenFragment<MobilityItemPageState, MobilityItemPageView>() {

    private val objectPageArgs: ObjectPageArgs
        get() = requireArguments().getSerializable(ObjectPageContainerFragment.OBJECTPAGE_ARGS) as ObjectPageArgs

    override val stateFactory: () -> MobilityItemPageState = {
        MobilityItemPageState(adType = objectPageArgs.adType.orEmpty(), adId = objectPageArgs.adId)
    }

    /** Only holds the page's view while it is shown: the view makes its own presenter. */
    override val presenter: Presenter<MobilityItemPageView>
        get() = object : Presenter<MobilityItemPageView> {
            override var view: MobilityItemPageView? = null

            override fun takeView(view: MobilityItemPageView) {
                this.view = view
            }

            override fun dropView() {
                view = null
            }
        }

    override fun layoutId(): Int = R.layout.mobility_itempage_screen

    override fun declareState() {
        super.declareState()
        scope.declare(instance = objectPageArgs, qualifier = null, allowOverride = true)
    }

    override fun afterOnViewCreated(view: MobilityItemPageView) {
        val container = parentFragment as? ObjectPageContainer ?: return
        view.setParentToolbar(WeakReference(container.toolbar))
        view.setParentProgressBar(WeakReference(container.progressBar))
    }
}
