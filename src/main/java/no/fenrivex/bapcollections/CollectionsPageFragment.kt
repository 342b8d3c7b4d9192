package no.fenrivex.bapcollections

import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.bapcollections.navigation.BapCollectionsScreens
import no.fenrivex.bapcollections.views.CollectionsPageView

/**
 * The destination CollectionsPage of collections_page_graph: a brand's collection page
 * (collections_page_view) in a Koin scope that holds the page's brand, theme and dark mode, from
 * which its view takes its [CollectionsViewModel].
 */
class CollectionsPageFragment : ScreenFragment<BapCollectionsScreens.Collections, CollectionsPageView>() {

    override val stateFactory: () -> BapCollectionsScreens.Collections = {
        val arguments = requireArguments()
        BapCollectionsScreens.Collections(
            adBrand = arguments.getString("adBrand").orEmpty(),
            theme = arguments.getString("themeType").orEmpty(),
            isDarkMode = arguments.getBoolean("isDarkMode"),
        )
    }

    /** Only holds the page's view while it is shown: the view takes its view model itself. */
    override val presenter: Presenter<CollectionsPageView>
        get() = object : Presenter<CollectionsPageView> {
            override var view: CollectionsPageView? = null

            override fun takeView(view: CollectionsPageView) {
                this.view = view
            }

            override fun dropView() {
                view = null
            }
        }

    override fun layoutId(): Int = R.layout.collections_page_view
}
