package no.fenrivex.recommerce.adinput.eid

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.eid.EidResultHandler
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.navigator
import no.fenrivex.recommerce.adinput.eid.navigation.EiDVerificationScreens
import no.fenrivex.recommerce.adinput.eid.navigation.RecommerceEiDVerificationScreens
import no.fenrivex.recommerce.adinput.navigation.InvisibleNavigationViewModel
import no.fenrivex.recommerce.adinput.navigation.InvisibleNavigationViewModel.NavigationEvent
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.recommerce.camera.usecases.CreateAdUseCase
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.After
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
 * The eID prompt that a recommerce ad passes before its shipping step, opened by the router, the
 * newer prompt that the gate before shipping opens, and the gate that asks the stand-in's eID
 * precheck whether the seller has to verify.
 */
@RunWith(RobolectricTestRunner::class)
class RecommerceEidVerificationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var activity: NmpActivity
    private var itemId = 0L

    @Before
    fun start() {
        GwStandInServer.start()
        GlobalContext.get().get<LocalSignIn>().login()
        activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        itemId = runBlocking { GlobalContext.get().get<CreateAdUseCase>().createNewItem(AdInType.RECOMMERCE) }.getOrNull()!!.id
    }

    @After
    fun stop() {
        System.clearProperty(EID_FEATURE)
        AdInputEndpoints.adInputData.verifiedUsers -= LocalSignIn.TEST_USER_ID
    }

    private val destination
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .navController.currentDestination?.id

    /** The ad editor's shipping redirect of a recommerce ad opens the eID prompt; cancelling it leaves it. */
    @Test
    fun theEditorsShippingRedirectOpensTheEidPromptAndCancelLeavesIt() {
        System.setProperty(EID_FEATURE, "true")
        GlobalContext.get().get<AdInputNavigator>()
            .onEditorCompleted(activity, itemId, 1L, AdInType.RECOMMERCE, false, RedirectIdentifier.SHIPPING, "", false)
        await("the eID prompt") { destination == R.id.recommerce_eid_verification }
        compose.awaitText("Confirm your identity")
        compose.onNodeWithText("Cancel").performClick()
        await("the prompt closed") { destination != R.id.recommerce_eid_verification }
    }

    /** Confirming with BankID launches the eID sign-in for an unverified seller and tells the asking flow it passed. */
    @Test
    fun confirmingWithBankIdReportsTheVerificationToTheFlow() {
        val results = mutableListOf<Boolean>()
        EidResultHandler.setEidResultListener { results += it }
        activity.navigator.set(activity, RecommerceEiDVerificationScreens.OpenEiDVerification(itemId))
        compose.awaitText("Confirm with BankID")
        compose.onNodeWithText("Confirm with BankID").performClick()
        await("the flow told") { results == listOf(true) }
    }

    /**
     * The gate's own prompt, opened through the router, launches the eID sign-in for an unverified
     * seller on confirm and hands the gate its verified result before it closes.
     */
    @Test
    fun theGatesPromptReportsTheVerificationBackToTheGate() {
        val results = mutableListOf<Boolean>()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        host.childFragmentManager.setFragmentResultListener(EiDVerificationPopupFragment.FRAGMENT_REQUEST_KEY, activity) { _, bundle ->
            results += bundle.getBoolean(EiDVerificationPopupFragment.BUNDLE_KEY_VERIFIED)
        }
        val prompt = { host.childFragmentManager.fragments.lastOrNull() is EiDVerificationPopupFragment }
        activity.navigator.set(activity, EiDVerificationScreens.OpenEiDVerificationPopup(itemId))
        await("the gate's prompt") { prompt() }
        compose.awaitText("Confirm with BankID")
        compose.onNodeWithText("Confirm with BankID").performClick()
        await("the gate told") { results == listOf(true) }
        await("the prompt closed") { !prompt() }
    }

    private fun gate(): InvisibleNavigationViewModel {
        val args = ShippingArgs(itemId, AdInType.RECOMMERCE, 1L, false)
        return InvisibleNavigationViewModel(GlobalContext.get().get(), SavedStateHandle(mapOf("shippingArgs" to args)), Dispatchers.IO)
    }

    /** The gate sends an unverified seller to the eID prompt and a verified one straight on to shipping; an unverified result goes back. */
    @Test
    fun theGateAsksForEidOnlyFromAnUnverifiedSeller() = runBlocking {
        val unverified = gate()
        assertEquals(NavigationEvent.OpenEiDVerificationConfirmationScreen(itemId), unverified.navState.first())
        unverified.onEiDVerificationResult(false)
        assertEquals(NavigationEvent.GoBack, unverified.navState.first())

        AdInputEndpoints.adInputData.verifiedUsers += LocalSignIn.TEST_USER_ID
        assertEquals(NavigationEvent.ShippingScreen(ShippingArgs(itemId, AdInType.RECOMMERCE, 1L, false)), gate().navState.first())
    }

    private companion object {
        const val EID_FEATURE = "nmp.feature.ITEM_CREATION_E_ID_ENABLED"
    }
}
