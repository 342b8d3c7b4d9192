package com.oblera.nmp.recommerce

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import no.fenrivex.android.navigation.navigator
import no.fenrivex.bap.navigation.RecommercePageScreens
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommerceShopProfileEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The business shop's profile page, opened by the router and by its deep link, with the stand-in gateway's shop; on a
 * phone's height, so that the tabs' content shows below the shop's header.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class RecommerceShopProfilePageTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
        RecommerceShopProfileEndpoints.reset()
    }

    @Test
    fun theRouterOpensTheShopWithItsNewestItemsAndItsContactTabShowsHowToReachIt() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Sets the shop profile screen directly on the router, without a deep link.
        activity.navigator.set(activity, RecommercePageScreens.ShopProfilePage(RecommerceShopProfileEndpoints.SHOP_ID))
        val screen = activity.window.decorView
        screen.await("the shop and its newest item") {
            "Second Round Electronics" in it && "Refurbished Phone model 12" in it && "Newest first" in it
        }
        screen.tap("Contact")
        // The item title's absence shows that the contact tab replaced the items list.
        screen.await("the contact tab") { "Contact the shop" in it && "https://second-round.example" in it && "Refurbished Phone model 12" !in it }
    }

    @Test
    fun theDeepLinkOpensTheShopsProfileTab() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://recommerce/shop-profile?organisationId=${RecommerceShopProfileEndpoints.SHOP_ID}"))
        val screen = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get().window.decorView
        screen.await("the shop") { "Second Round Electronics" in it }
        screen.tap("Profile")
        screen.await("the profile tab") { "Refurbished phones and laptops with a year's warranty." in it && "One year warranty" in it }
    }

    @Test
    fun theFilterButtonOpensTheSheetOfTheShopsCategoriesAndAPickedCategoryNarrowsTheItems() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://recommerce/shop-profile?organisationId=${RecommerceShopProfileEndpoints.SHOP_ID}"))
        val screen = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get().window.decorView
        screen.await("the shop's items") { "Refurbished Phone model 12" in it }
        // The filter button is found by its content description holding "Filter", then its OnClick
        // action is invoked.
        screen.nodes().first { node ->
            SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { "Filter" in it }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // Before any pick, the sheet counts all 12 of the shop's items.
        screen.await("the filter sheet") { "Category" in it && "Phones" in it && "Show 12 results" in it }
        screen.tap("Phones")
        // Picking Phones narrows the count to 4 before the sheet is applied.
        screen.await("the picked category's count") { "Show 4 results" in it }
        screen.tap("Show 4 results")
        // The tablet's absence shows that the applied category removed the items outside it.
        screen.await("the shop's phones") { "Phones" in it && "Refurbished Phone model 12" in it && "Refurbished Tablet model 11" !in it }
    }

    @Test
    fun theItemsStandInOneColumnInListModeAndInTwoInGridMode() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://recommerce/shop-profile?organisationId=${RecommerceShopProfileEndpoints.SHOP_ID}"))
        val screen = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get().window.decorView
        // Searches the tree again on each call, so bounds read after the switch to grid reflect
        // the new layout.
        fun item(title: String) = screen.nodes().first { title in it.texts() && SemanticsActions.OnClick in it.config }.boundsInRoot
        screen.await("the shop's newest item") { "Refurbished Phone model 12" in it }
        // In list mode an item is wider than half the screen; on this 400dp-wide screen that means
        // more than 200dp.
        assertTrue("a list item spans the screen", item("Refurbished Phone model 12").width > screen.width / 2)
        screen.tap("List")
        // After the tap the toggle reads "Grid", and a second item is laid out.
        screen.await("the grid") { "Grid" in it && "Refurbished Tablet model 11" in it }
        val (first, second) = listOf("Refurbished Phone model 12", "Refurbished Tablet model 11").map(::item)
        // Equal tops put both items on the same row, which means two columns.
        assertEquals(first.top, second.top)
        assertTrue("the second item stands right of the first", second.left > first.left)
    }
}
