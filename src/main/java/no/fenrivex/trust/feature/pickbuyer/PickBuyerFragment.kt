/*
 * Screen for picking a buyer. It takes its presenter from the Koin scope and builds
 * PickBuyerPresenterArgs from its navigation arguments. stateFactory reads args only when it is
 * invoked, so the arguments are parsed at that point rather than when the fragment is constructed.
 */
package no.fenrivex.trust.feature.pickbuyer

import androidx.navigation.fragment.navArgs
import kotlin.LazyThreadSafetyMode
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.trust.R
import org.koin.android.ext.android.getKoinScope

class PickBuyerFragment : ScreenFragment<PickBuyerPresenterArgs, PickBuyerView>() {

    /**
     * SYNCHRONIZED makes the first access create exactly one presenter, even if several threads
     * reach it at once.
     */
    private val presenterDelegate: Lazy<PickBuyerPresenter> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get() }

    private val stateFactoryValue: () -> PickBuyerPresenterArgs =
        { PickBuyerPresenterArgs(args.adId, args.mode) }

    /**
     * navArgs parses the fragment's arguments through fromBundle on first access to value.
     */
    private val argsDelegate = navArgs<PickBuyerFragmentArgs>()

    override val presenter: PickBuyerPresenter by presenterDelegate

    override val stateFactory: () -> PickBuyerPresenterArgs
        get() = stateFactoryValue

    private val args: PickBuyerFragmentArgs
        get() = argsDelegate.value

    override fun layoutId(): Int = R.layout.screen_pickbuyer
}
