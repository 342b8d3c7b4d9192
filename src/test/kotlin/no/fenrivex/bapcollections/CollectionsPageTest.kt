package no.fenrivex.bapcollections

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommendationsEndpoints
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** A brand's collection page as the router opens it: its listings from the stand-in, each opening its object page. */
@RunWith(RobolectricTestRunner::class)
class CollectionsPageTest {
    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        override fun before() {
            GwStandInServer.start()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<NmpActivity>()

    private fun awaitText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theCollectionPageListsTheBrandsListingsAndATapOpensOne() {
        GlobalContext.get().get<LocalSignIn>().login()
        compose.runOnUiThread {
            compose.activity.getNavigator().set(compose.activity, GlobalScreens.BapCollectionsPage("oakline", "green/yellow", false))
        }
        awaitText("Solid oak furniture, second hand")
        awaitText("Oak chair")
        compose.onAllNodes(hasText("Oak chair", substring = true)).onFirst().performClick()
        compose.waitForIdle()
        val nav = (compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
        assertEquals(R.id.objectPage, nav.navController.currentDestination?.id)
        val chair = RecommendationsEndpoints.recommendations.listings.first { it.title == "Oak chair" }
        assertEquals(chair.id, (nav.childFragmentManager.primaryNavigationFragment as ObjectPageContainerFragment).requireArguments().getLong("adId"))
    }
}
