/*
 * Checks that ArgumentParser, built from every IntentHandler in Koin's root scope as NmpActivity
 * builds it, routes a shared image and a payment redirect to the right destinations of the root
 * graph. It also checks that navigationEventFor turns a market-selector screen into directions
 * that carry its arguments. setUp builds a bare FragmentActivity with its own NavHostController,
 * inflates the root graph with the front page graph as its start, and registers an NmpNavigator
 * over that controller in the global Koin context. handle() resolves the parser's other
 * dependencies from that same context, and the assertions read the controller's current
 * destination and back stack arguments.
 */
package com.oblera.nmp.deeplinks

import com.oblera.nmp.navigation.BackStackNavigator
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator as JetpackNavigatorType
import com.oblera.nmp.NavigationEvent
import com.oblera.nmp.NmpNavigator
import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.job.search.featureflags.JobFeatureFlags
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.navigationEventFor
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Ad-input links and shared images, handed to ArgumentParser as NmpActivity does, on the root graph. */
@RunWith(RobolectricTestRunner::class)
class AdInputIntentHandlerTest {
    private lateinit var activity: FragmentActivity
    private lateinit var navController: NavHostController

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        navController = NavHostController(activity)
        // Registered before the graph is inflated, because inflating looks up a navigator for each
        // destination type and fails on one that is missing.
        navController.navigatorProvider.addNavigator(BackStackNavigator())
        navController.graph = navController.navInflater.inflate(R.navigation.root_graph_file).apply {
            setStartDestination(R.id.frontpage_graph)
        }
        // the app's navigator, on this test's nav host instead of NmpActivity's
        loadKoinModules(module { single<Navigator> { NmpNavigator({ navController }, get(), get()) } })
    }

    /** The parser as NmpActivity builds it: every IntentHandler of the app's Koin root scope. */
    private fun handle(intent: Intent): Boolean {
        val koin = GlobalContext.get()
        // checkVerticalEligibility always answers true, so no handler is skipped for eligibility;
        // the returned Boolean tells whether any handler took the intent.
        return ArgumentParser(
            activity = activity,
            tracker = koin.get(),
            logger = koin.get(),
            eventCollector = koin.get(),
            intentHandlers = koin.scopeRegistry.rootScope.getAll(),
            checkVerticalEligibility = { true },
        ).handleIntent(intent)
    }

    @Test
    fun aSharedImageOpensTheNewAdFlowsEntryOnTheNewAdTab() {
        // An ACTION_SEND with an image MIME type and EXTRA_STREAM is the form other apps use to
        // share an image.
        val share = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/1"))

        assertTrue(handle(share))
        assertEquals(R.id.foundation_new_ad, navController.currentDestination!!.id)
    }

    @Test
    fun aPendingPaymentRedirectOpensThePaymentProcessingOfTheAdsVertical() {
        // The redirect is built with PaymentConfig's own builder, so its shape matches what the
        // payment flow produces; paymentId is left null and the result is appended as PENDING.
        val redirect = PaymentConfig.redirectUriBuilder(
            adId = 7L,
            adType = AdInType.BAP_SELL,
            orderId = 9L,
            paymentId = null,
            paymentType = PaymentType.VIPPS_DIRECT,
        ).appendQueryParameter("paymentResult", PaymentStatus.PENDING.name).build()

        assertTrue(handle(Intent(Intent.ACTION_VIEW, redirect)))
        assertEquals(R.id.recommerce_payment_processing, navController.currentDestination!!.id)
        val args = navController.currentBackStackEntry!!.arguments!!
        // The orderId 9 given to the builder must reach the destination as its argument.
        assertEquals(9L, args.getLong("orderId"))
        assertEquals(PaymentStatus.PENDING.name, args.getString("paymentStatus"))
    }

    @Test
    fun theRouterOpensTheMarketSelectorOfAGroupWithItsImages() {
        val group = AdInputMarketGroup("Vehicles", listOf(AdInputMarket("Cars", MarketType.CAR)))
        val image = Uri.parse("content://media/external/images/1")
        val screen = AdInputScreensFoundation.MarketSelector(isUserVerified = true, marketGroup = group, selectedImages = listOf(image))

        // The cast throws ClassCastException if the router returns any other kind of
        // NavigationEvent.
        val directions = (navigationEventFor(activity, screen, JobFeatureFlags(), false) as NavigationEvent.Direction).directions
        assertEquals(R.id.toMarketSelector, directions.actionId)
        assertEquals(group, directions.arguments.getParcelable<AdInputMarketGroup>("marketGroup"))
        assertTrue(directions.arguments.getBoolean("isUserVerified"))
        // The images travel as a Parcelable array, so they are turned into a list before the
        // comparison.
        assertEquals(listOf(image), directions.arguments.getParcelableArray("selectedImages")!!.toList())
    }
}
