/*
 * Signs in, then opens the collections page for the "oakline" brand in NmpActivity through the app
 * navigator. It reads the screen with the shared await, nodes and texts helpers and clicks the
 * first semantics node that both contains "Oak chair" and has a click action. It then checks that
 * navigation reached the object page with that listing's id, looked up in
 * RecommendationsEndpoints.
 */
package no.fenrivex.bapcollections

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.texts
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommendationsEndpoints
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A brand's collection page as the router opens it: its listings from the stand-in, each opening its object page. */
@RunWith(RobolectricTestRunner::class)
class CollectionsPageTest {
    @Before
    fun gateway() {
        GwStandInServer.start()
    }

    /** The page's animations never let Compose's test idling settle, so the screen is read as it is drawn. */
    @Test
    fun theCollectionPageListsTheBrandsListingsAndATapOpensOne() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        GlobalContext.get().get<LocalSignIn>().login()
        // Navigates with the brand id, the theme string "green/yellow" and false as the page's
        // arguments.
        activity.getNavigator().set(activity, GlobalScreens.BapCollectionsPage("oakline", "green/yellow", false))
        val screen = activity.window.decorView
        // Each check matches by substring within any single text.
        screen.await("the brand's listings") { texts -> texts.any { "Solid oak furniture, second hand" in it } && texts.any { "Oak chair" in it } }
        // Picks the first such node in the helper's order and invokes its OnClick action directly.
        screen.nodes().first { node -> node.texts().any { "Oak chair" in it } && SemanticsActions.OnClick in node.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val nav = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        // Waits until the nav host's top fragment is an ObjectPageContainerFragment.
        await("the listing's page") { nav.childFragmentManager.primaryNavigationFragment is ObjectPageContainerFragment }
        // The destination must be the navigation graph's objectPage.
        assertEquals(R.id.objectPage, nav.navController.currentDestination?.id)
        // The expected id is looked up by title in the recommendations data instead of being
        // written out.
        val chair = RecommendationsEndpoints.recommendations.listings.first { it.title == "Oak chair" }
        assertEquals(chair.id, nav.childFragmentManager.primaryNavigationFragment!!.requireArguments().getLong("adId"))
    }
}
