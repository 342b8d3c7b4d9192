package no.fenrivex.recommerce.adinput

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.awaitView
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.recommerce.camera.usecases.CreateAdUseCase
import no.fenrivex.recommerce.navigation.ItemCreationFlowNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommerceAdInputEndpoints
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The recommerce ad input from the end of the item creation flow to a published ad, as the app joins it: the flow ends
 * in the recommerce editor (the foundation's editor, with the stand-in's recommerce form of the item), whose Continue
 * opens the publish choices; the free choice's upsale step publishes the ad and opens its confirmation. And a recommerce
 * ad's management page: Edit opens the editor with the ad's values, Buy products the packages it can buy.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class RecommerceAdInputTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var activity: NmpActivity

    @Before
    fun start() {
        GwStandInServer.start()
        GlobalContext.get().get<LocalSignIn>().login()
        activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    }

    private val destination
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .navController.currentDestination?.id

    private fun View.click() = generateSequence(this) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /**
     * The flow's title, description and price end in the editor, whose form shows them from the stand-in's item;
     * Continue, the free package ("Publish for free") and its upsale step's "Publish ad" publish the ad: its
     * confirmation shows, and "Go to my ads" opens its page as an active ad.
     */
    @Test
    fun theItemCreationFlowEndsInTheEditorAndItsFreeChoicePublishesTheAd() {
        System.setProperty(PRICE_EXPERIMENT, "true")
        try {
            // A new recommerce ad starts in the flow's AI camera (the New ad tab's Sell), whose item goes on to its steps.
            activity.getNavigator().set(activity, AdInputScreens.RecommerceCamera(AdInType.RECOMMERCE, -1))
            await("the AI camera step") { destination == R.id.recommerce_camera }
            val koin = GlobalContext.get()
            val itemId = runBlocking { koin.get<CreateAdUseCase>().createNewItem(AdInType.RECOMMERCE) }.getOrNull()!!.id
            koin.get<ItemCreationFlowNavigator>().goToTitleAndDescription(activity, itemId, null)
            compose.awaitText("Title and description")
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("Oak dining table")
            fields[1].performTextInput("Six chairs included")
            compose.onAllNodesWithText("Next").onLast().performClick()
            await("the price step") { destination == R.id.item_create_flow_price }
            compose.awaitText("Price based on similar listings")
            compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("1200")
            compose.onAllNodesWithText("Continue").onLast().performClick()

            await("the ad editor") { destination == R.id.recommerce_editor }
            listOf("Title: Oak dining table", "Price: 1200 kr", "Description: Six chairs included").forEach { compose.awaitText(it) }
            compose.onAllNodesWithText("Continue").onLast().performClick()

            await("the publish choices") { destination == R.id.recommerce_publish_choices }
            compose.awaitText("Standard ad")
            compose.onAllNodesWithText("Standard ad").onFirst().performClick()
            compose.awaitText("Publish for free")
            compose.onAllNodesWithText("Publish for free").onFirst().performClick()

            activity.awaitView("Your package: Basic")
            activity.awaitView("Total: 0 kr")
            activity.awaitView("Publish ad").performClick()

            activity.awaitView("Thank you for your order")
            activity.awaitView("Oak dining table")
            activity.awaitView("Your ad is published.")
            assertEquals("ACTIVE", AdInputEndpoints.adInputData.userAds.getValue(itemId).status)
            compose.awaitText("Go to my ads")
            compose.onAllNodesWithText("Go to my ads").onFirst().performClick()
            activity.awaitView("Active · 1200 kr")
        } finally {
            System.clearProperty(PRICE_EXPERIMENT)
        }
    }

    /** Edit on a recommerce ad's management page (from My ads) opens the editor with the ad's values. */
    @Test
    fun editOnTheAdManagementPageOpensTheEditorWithTheAdsValues() {
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        compose.awaitText("Winter jacket")
        compose.onAllNodesWithText("Winter jacket").onFirst().performClick()
        activity.awaitView("Edit").click()

        await("the ad editor") { destination == R.id.recommerce_editor }
        activity.window.decorView.await("the ad's values") { listOf("Title: Winter jacket", "Description: Size M").all(it::contains) }
    }

    /**
     * A recommerce ad offered the upsale and no single products shows the upsale action's button on its management
     * page; tapping it opens the base product page with the packages the ad can buy; the pick goes on to the upsale
     * step, whose paid order goes on to the payment methods with its line and total (the stand-in keeps it unpaid).
     */
    @Test
    fun buyProductsOpensTheAdsPackagesAndThePaidPickIsOrdered() {
        AdInputEndpoints.adInputData.upsaleOffered += 9002
        AdInputEndpoints.adInputData.productOffers.clear()
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        compose.awaitText("Winter jacket")
        compose.onAllNodesWithText("Winter jacket").onFirst().performClick()
        compose.awaitText("Get more visibility")
        compose.onAllNodesWithText("Get more visibility").onFirst().performClick()

        activity.awaitView("Get more visibility")
        activity.awaitView("Plus (49 kr)").performClick()
        activity.awaitView("Continue to payment").performClick()
        activity.awaitView("Your package: Plus")
        activity.awaitView("Total: 49 kr")
        activity.awaitView("Go to payment").performClick()
        activity.awaitView("Payment app")
        activity.awaitView("Plus")
        activity.awaitView("Total: 49 kr")
        await("the unpaid order") { RecommerceAdInputEndpoints.ordered.values.any { it.adId == 9002L && it.packageName == "Plus" } }
        assertEquals("ACTIVE", AdInputEndpoints.adInputData.userAds.getValue(9002).status)
    }

    private companion object {
        const val PRICE_EXPERIMENT = "nmp.feature.SET_RECOMMERCE_PRICE_PREDICTION_EXPERIMENT_CHALLENGER"
    }
}
