package no.fenrivex.bapexplore

import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bapexplore.navigation.ExploreBapScreens
import no.fenrivex.bapexplore.views.ExploreBapView

/**
 * The destination exploreBap of explore_graph: the recommerce explore hub (explore_view) in a Koin
 * scope from which its view takes its [ExploreViewModel].
 */
class ExploreBapFragment : ScreenFragment<ExploreBapScreens.ExploreBap, ExploreBapView>() {

    /** Only holds the hub's view while it is shown: the view takes its view model itself. */
    override val presenter: Presenter<ExploreBapView>
        get() = object : Presenter<ExploreBapView> {
            override var view: ExploreBapView? = null

            override fun takeView(view: ExploreBapView) {
                this.view = view
            }

            override fun dropView() {
                view = null
            }
        }

    override fun layoutId(): Int = R.layout.explore_view
}
