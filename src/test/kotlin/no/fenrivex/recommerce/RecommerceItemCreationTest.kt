package no.fenrivex.recommerce

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.camera.usecases.CreateAdUseCase
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommerceItemEndpoints
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The recommerce item creation flow as the app joins it: the New ad tab's "Sell" segment opens the
 * flow's AI camera step; the item that step hands on (created on the stand-in gateway) goes through
 * the category, attribute, title and description and price steps, whose answers the stand-in
 * stores, and on to the ad editor; the editor's shipping redirect opens the shipping step, whose
 * choice the stand-in keeps on the item.
 */
@RunWith(RobolectricTestRunner::class)
class RecommerceItemCreationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var activity: NmpActivity

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    private fun openNewAdTab() {
        GlobalContext.get().get<LocalSignIn>().login()
        activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.foundation_create_ad_graph
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val destination
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .navController.currentDestination?.id

    private fun awaitText(text: String, substring: Boolean = false) = compose.awaitText(text, substring)

    /** The new item that the camera step hands on, opened at the given step by the flow's navigator. */
    private fun openStep(goTo: ItemCreationFlowNavigator.(Long) -> Unit): Long {
        val koin = GlobalContext.get()
        val itemId = runBlocking { koin.get<CreateAdUseCase>().createNewItem(AdInType.RECOMMERCE) }.getOrNull()!!.id
        koin.get<ItemCreationFlowNavigator>().goTo(itemId)
        return itemId
    }

    private fun openTitleAndDescriptionStep(): Long = openStep { goToTitleAndDescription(activity, it) }.also {
        awaitText("Title and description")
        awaitText("Next")
    }

    /** The New ad tab's "Sell" segment of the recommerce market opens the flow at its AI camera step. */
    private fun openFlowFromNewAdTab() {
        openNewAdTab()
        awaitText("Marketplace")
        compose.onNodeWithText("Marketplace").performClick()
        awaitText("Sell or give away")
        compose.onNodeWithText("Sell or give away").performClick()
        awaitText("Sell")
        compose.onNodeWithText("Sell").performClick()
        await("the AI camera step") { destination == R.id.recommerce_camera }
    }

    /**
     * One run through the flow from the New ad tab: the category picked among the stand-in's
     * predictions, the predicted attributes with one changed in its options sheet, the title and
     * description, and (with the price prediction experiment on) the price beside similar listings
     * are all stored on the item before the ad editor opens.
     */
    @Test
    fun theSellSegmentOpensTheFlowAndCategoryAttributesTitleDescriptionAndPriceAreStoredOnTheItem() {
        System.setProperty(PRICE_EXPERIMENT, "true")
        try {
            openFlowFromNewAdTab()
            val itemId = openStep { goToCategory(activity, it) }
            awaitText("Tables")
            compose.onNodeWithText("Tables").performClick()

            await("the attribute step") { destination == R.id.item_create_flow_attribute }
            await("the predicted material") { compose.onAllNodesWithText("Oak", substring = true).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Oak", substring = true).performClick()
            awaitText("Glass")
            compose.onNodeWithText("Glass").performClick()
            awaitText("Generate title and description")
            compose.onNodeWithText("Generate title and description").performScrollTo().performClick()

            await("the title and description step") { destination == R.id.item_create_flow_title_description }
            awaitText("Title and description")
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("Oak dining table")
            fields[1].performTextInput("Six chairs included")
            compose.onAllNodesWithText("Next").onLast().performClick()

            await("the price step") { destination == R.id.item_create_flow_price }
            awaitText("Price based on similar listings")
            // The earlier steps' views stay composed behind this one, so the price step's nodes are the last.
            compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("1200")
            compose.onAllNodesWithText("Continue").onLast().performClick()

            await("the ad editor") { destination == R.id.recommerce_editor }
            val item = RecommerceItemEndpoints.itemData.items.getValue(itemId)
            assertEquals(11, item.category)
            assertEquals(mapOf("condition" to 3, "material" to 23), item.attributes)
            assertEquals("Oak dining table", item.title)
            assertEquals("Six chairs included", item.description)
            assertEquals(1200, item.price)
        } finally {
            System.clearProperty(PRICE_EXPERIMENT)
        }
    }

    /**
     * The editor's shipping redirect (eID not asked) opens the shipping step with the seller's saved
     * details; the package size and provider picked are stored on the item, and the ad goes on to
     * its publish choices.
     */
    @Test
    fun theShippingStepStoresThePickedSizeAndProviderOnTheItem() {
        val itemId = openShippingStep()
        compose.onNodeWithText("Small").performScrollTo().performClick()
        awaitText("Posten")
        compose.onNodeWithText("Posten").performScrollTo().performClick()
        compose.onAllNodesWithText("Continue").onLast().performScrollTo().performClick()

        await("the publish choices") { destination == R.id.recommerce_publish_choices }
        assertEquals(
            mapOf("meetup" to false, "size" to "SMALL", "providers" to listOf("POSTEN"), "buyNow" to false),
            RecommerceItemEndpoints.itemData.items.getValue(itemId).shipping,
        )
    }

    /** Going on without a package size (and not meeting up) shows, once, that none is picked; nothing is stored. */
    @Test
    fun continuingWithoutAPackageSizeShowsItsMessageAndStoresNothing() {
        val itemId = openShippingStep()
        compose.onAllNodesWithText("Continue").onLast().performScrollTo().performClick()
        awaitText("Choose at least one option")
        compose.onAllNodesWithText("Choose at least one option").assertCountEquals(1)
        assertEquals(R.id.adinput_shipping, destination)
        assertEquals(null, RecommerceItemEndpoints.itemData.items.getValue(itemId).shipping)
    }

    /** The shipping step of a new item, as the editor's shipping redirect opens it (eID not asked), with the seller's saved address. */
    private fun openShippingStep(): Long {
        openNewAdTab()
        val itemId = runBlocking { GlobalContext.get().get<CreateAdUseCase>().createNewItem(AdInType.RECOMMERCE) }.getOrNull()!!.id
        GlobalContext.get().get<AdInputNavigator>()
            .onEditorCompleted(activity, itemId, 1L, AdInType.RECOMMERCE, false, RedirectIdentifier.SHIPPING, "", false)
        await("the shipping step") { destination == R.id.adinput_shipping }
        awaitText("Storgata 1", substring = true)
        return itemId
    }

    @Test
    fun anEmptyTitleShowsTheItemsViolationAndKeepsTheStep() {
        openFlowFromNewAdTab()
        openTitleAndDescriptionStep()
        compose.onNodeWithText("Next").performClick()
        awaitText("The title can't be empty")
        assertEquals(R.id.item_create_flow_title_description, destination)
    }

    private companion object {
        const val PRICE_EXPERIMENT = "nmp.feature.SET_RECOMMERCE_PRICE_PREDICTION_EXPERIMENT_CHALLENGER"
    }
}
