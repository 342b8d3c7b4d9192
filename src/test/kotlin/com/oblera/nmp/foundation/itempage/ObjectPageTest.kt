/*
 * Launches NmpActivity under Robolectric, by a VIEW deeplink or through the navigator, and checks
 * the object page container, the seller's preview, the contact sheet and the hybrid web screens.
 * Views are read in two ways: texts() collects TextView texts under visible children, and
 * composeTexts() walks the semantics tree of every Compose root. GwStandInServer is started before
 * each test, and its data is checked once the contact form is sent; the Pulse collector is started
 * once for the class, before any activity exists. The local await drains the main looper and
 * sleeps between checks until its condition holds or 120 seconds pass.
 */
package com.oblera.nmp.foundation.itempage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.example.hybrid.HybridBridge
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.foundation.itempage.unsupported.UnsupportedItemPageFragment
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactDialogBottomSheetFragment
import com.oblera.nmp.start.await
import com.oblera.pulse.standin.PulseStandInServer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import kotlin.concurrent.thread
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.type
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.bap.RecommerceObjectPageFragment
import no.fenrivex.bap.RecommerceObjectPagePreviewFragment
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.domain.AdInType
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TransactionEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog

/**
 * The object pages as the app opens them: the container by its deeplink over the stand-in gateway,
 * the e-mail form to the seller, and the hybrid web screen with its tracking bridge.
 */
@RunWith(RobolectricTestRunner::class)
class ObjectPageTest {
    /**
     * The application context, used here only to read string resources and to reach WorkManager
     * and its test driver.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    companion object {
        /** The tracker's servers, set before the Application builds its tracker; the front page's recommendations wait for its identity. */
        private lateinit var pulse: PulseStandInServer

        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            // Runs once for the class, so every test shares this collector and the batches it has
            // received.
            pulse = startPulseStandIn()
        }
    }

    /**
     * A link is sent as an ACTION_VIEW intent and no link as ACTION_MAIN; the looper is drained
     * once after setup so the first navigation has run.
     */
    private fun start(link: String? = null): NmpActivity {
        val intent = link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) } ?: Intent(Intent.ACTION_MAIN)
        return Robolectric.buildActivity(NmpActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Between checks it drains the looper and sleeps 20 ms so other threads can progress; it fails
     * with the description after 120 seconds.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * The fragment shown for the current destination inside the NavHostFragment; null when there
     * is none.
     */
    private val NmpActivity.shown: Fragment?
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * A child that is not VISIBLE is left out along with everything under it, while the view it is
     * called on is read whatever its visibility.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).takeIf { child -> child.visibility == View.VISIBLE }?.texts().orEmpty() }
        else -> emptyList()
    }

    /**
     * Depth first, returning the first WebView found or null.
     */
    private fun View.findWebView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
        else -> null
    }

    @Test
    fun `an ad of a type no page serves opens in the container as the not supported page`() {
        // Ad 1100001 is of a type that no page serves, so the container fills object_page with the
        // unsupported page.
        val activity = start("app://objectpage?adId=1100001")
        val container = activity.shown as ObjectPageContainerFragment
        await("the page") { container.childFragmentManager.findFragmentById(com.oblera.nmp.foundation.itempage.R.id.object_page) is UnsupportedItemPageFragment }
        val notSupported = context.getString(no.fenrivex.dna.R.string.branded_ad_not_supported_offer_web_fallback)
        await("its text") { notSupported in container.requireView().texts() }
        // Once the page is in place, the container has hidden its progress bar.
        assertEquals(View.GONE, container.progressBar.visibility)
    }

    @Test
    fun `an ad the gateway does not know shows the load error with a retry`() {
        // Ad 424242 is unknown to the gateway, so the container shows its retry text and never
        // adds a child page.
        val container = start("app://objectpage?adId=424242").shown as ObjectPageContainerFragment
        val retry = context.getString(com.oblera.nmp.warp.R.string.failed_to_load_primary_button_text)
        await("the error") { retry in container.requireView().texts() }
        assertTrue(container.childFragmentManager.fragments.isEmpty())
    }

    /** The texts that the Compose views under this view show. */
    private fun View.composeTexts(): List<String> = when (this) {
        is ViewRootForTest -> semanticsOwner.unmergedRootSemanticsNode.let { root ->
            generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.takeIf { it.isNotEmpty() } }.flatten()
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }.toList()
        }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeTexts() }
        else -> emptyList()
    }

    @Test
    fun `a recommendation tapped on the front page opens its object page with the recommerce ad and its seller`() {
        // the signed-in user's transactions (the stand-in's offer on listing 10) would head the front page above its recommendations
        TransactionEndpoints.transactions.clear()
        // The app starts logged out and the login follows; card is a lambda so that each poll
        // reads the current semantics nodes.
        val activity = start()
        // the seller's card names the seller to a logged-in user
        GlobalContext.get().get<LocalSignIn>().login()
        // A content description starting with Listing 1 and a comma matches listing 1 but not
        // listing 10 or higher.
        val card = { activity.window.decorView.nodes().firstOrNull { node -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it.startsWith("Listing 1,") } } }
        await("the recommendation") { card() != null }
        // Invokes the node's OnClick semantics action directly instead of a touch, and throws if
        // the card has no click action.
        card()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        val container = activity.shown as ObjectPageContainerFragment
        // The recommendation opens the container with adId 900001 in its arguments.
        assertEquals(900001L, container.requireArguments().getLong("adId"))
        await("the page") { container.childFragmentManager.findFragmentById(com.oblera.nmp.foundation.itempage.R.id.object_page) is RecommerceObjectPageFragment }
        // the listing ships: its price is the ship-it panel's
        val shown = listOf("Listing 1", "10 €", "Sam Seller", "Solid oak, seats six. Collect in Tampere.")
        // containsAll ignores order and any other texts on the page.
        await("its title, price, seller and description") { container.requireView().composeTexts().containsAll(shown) }
        assertEquals(View.GONE, container.progressBar.visibility)
    }

    @Test
    fun `the seller's preview before publishing shows the own ad under the preview title`() {
        val activity = start()
        GlobalContext.get().get<LocalSignIn>().login()
        // The preview route for draft 9001 as a RECOMMERCE_SELL ad in the RECOMMERCE vertical.
        activity.getNavigator().set(activity, GlobalScreens.ObjectPagePreview(9001L, AdInType.RECOMMERCE_SELL, Vertical.RECOMMERCE))
        idle()
        val preview = activity.shown as RecommerceObjectPagePreviewFragment
        // The title is a classic view and the draft's content is Compose, so each is read with its
        // own text reader.
        await("the preview title") { "Preview" in preview.requireView().texts() }
        await("the draft's title and description") { preview.requireView().composeTexts().containsAll(listOf("Dining table", "Oak, six chairs")) }
    }

    @Test
    fun `an empty e-mail to the seller shows the form's message, and a written one is kept by the gateway`() {
        val activity = start()
        // The sheet is shown straight on the activity's fragment manager for ad 1001001 in the
        // realestate vertical, without opening an object page.
        ContactDialogBottomSheetFragment.create("1001001", "Flat", email = "buyer@example.com", adContactConfig = AdContactConfig(trackingCategory = "realestate.homes"), vertical = PulseVertical("realestate"))
            .show(activity.supportFragmentManager, ContactDialogBottomSheetFragment.TAG)
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(ContactDialogBottomSheetFragment.TAG) as DialogFragment
        // The form lives in the dialog's own window, so it is searched from that decor view rather
        // than the activity's.
        val form = sheet.requireDialog().window!!.decorView
        val send = context.getString(no.fenrivex.dna.R.string.send_message)
        form.await("the form") { send in it }
        // The number of messages before sending; the empty send must leave it unchanged.
        val kept = GwStandInServer.data.messages.size

        form.tap(send)
        form.await("the empty message's error") { context.getString(com.oblera.nmp.sharedobjectpage.R.string.message_field_empty) in it }
        assertEquals(kept, GwStandInServer.data.messages.size)

        form.type(context.getString(com.oblera.nmp.sharedobjectpage.R.string.your_message), "Is the flat still available?")
        form.tap(send)
        // Sending happens off the test's flow, so the test waits until a message with this text
        // reaches the gateway before reading the last one.
        await("the message") { GwStandInServer.data.messages.any { it.text == "Is the flat still available?" } }
        val message = GwStandInServer.data.messages.last()
        assertEquals(1001001L, message.adId)
        assertEquals("buyer@example.com", message.contactEmail)
        // A successful send closes the sheet; a dialog that is already gone also counts as closed.
        await("the sent form to close") { sheet.dialog?.isShowing != true }
    }

    @Test
    fun `the hybrid screen loads its page and a tracking message from it reaches the tracker`() {
        val activity = start()
        // The link is built from AppEnvironment.webServer, and the web view must be told to load
        // it unchanged.
        val link = "${AppEnvironment.webServer}hybrid/page"
        activity.getNavigator().set(activity, GlobalScreens.HybridScreen(link = link, title = "Help"))
        idle()
        assertEquals(R.id.hybridScreen, (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController.currentDestination?.id)
        val webView = activity.shown!!.requireView().findWebView()!!
        assertEquals(link, shadowOf(webView).lastLoadedUrl)

        // The bridge is the JavaScript interface registered under HybridBridge.NAME; calling
        // postMessage here plays the part of the page's script.
        val bridge = shadowOf(webView).getJavascriptInterface(HybridBridge.NAME) as HybridBridge
        val event = """{"@type":"View","name":"hybrid-help-page","object":{"@id":"help","@type":"Page"}}"""
        // The event is quoted into a JSON string and sent as params.data of a global/tracking
        // JSON-RPC call, and postMessage must accept it.
        assertTrue(bridge.postMessage("""{"jsonrpc":"2.0","method":"global/tracking","params":{"data":${org.json.JSONObject.quote(event)}}}"""))
        // the tracker sends its events in batches beside those the app tracked as it started
        val tracker = GlobalContext.get().get<PulseTrackerProvider>().pulseEnvironment
        // Batches only reach the collector once the tracker holds a token that the collector
        // issued.
        await("the tracker's identity") { pulse.issued(tracker.jweTokenLiveData.value) }
        // Event dispatch runs as unique WorkManager work, and the test driver releases its
        // constraints and initial delay.
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        await("the page's event at the collector") {
            // The blocking get() runs on a separate thread that is joined, keeping that wait off
            // the thread Robolectric runs the test and main looper on.
            thread {
                WorkManager.getInstance(context).getWorkInfosForUniqueWork("pulse_event_dispatch").get()
                    .filter { it.state == WorkInfo.State.ENQUEUED }
                    .forEach { driver.setAllConstraintsMet(it.id); driver.setInitialDelayMet(it.id) }
            }.join()
            // Each poll searches every batch received so far for an event named hybrid-help-page.
            pulse.batches.flatten().any { it.get("name")?.asString == "hybrid-help-page" }
        }
    }

    @Test
    fun `the report form of an ad opens from the router, and leaving it once the page says it is edited asks to discard the report`() {
        val activity = start()
        activity.getNavigator().set(activity, GlobalScreens.ReportAdHybridScreen(900001L, title = "Report"))
        idle()
        await("the report form") { activity.shown?.view?.findWebView() != null }
        val webView = activity.shown!!.requireView().findWebView()!!
        // The router opens the report form for ad 900001, and the form must load the report
        // address with that adId.
        assertEquals("${AppEnvironment.webServer}report/ad?adId=900001", shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface(HybridBridge.NAME) as HybridBridge
        // Reporting the form state as modified is what makes leaving the form ask first.
        assertTrue(bridge.postMessage("""{"jsonrpc":"2.0","method":"report/formState","params":{"state":"modified"}}"""))
        // The back control is the node whose content descriptions include exactly back; first
        // throws if none does.
        val back = { activity.window.decorView.nodes().first { "back" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        back().config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog must show the report_ad_discard_message string; confirming it leaves the
        // form, so no web view is shown afterwards.
        assertEquals(context.getString(no.fenrivex.reportad.R.string.report_ad_discard_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.shown?.view?.findWebView() == null)
    }

    @Test
    fun `the hybrid view demo opens from my page and loads its page in a hybrid view`() {
        val activity = start()
        // The My page tab is selected first, so the demo is opened from that graph and lands on
        // my_pages_hybrid_view.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.mypage_graph
        idle()
        activity.getNavigator().set(activity, SettingsScreens.HybridViewDemo)
        idle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        assertEquals(R.id.my_pages_hybrid_view, nav.currentDestination?.id)
        await("the web view") { activity.shown?.view?.findWebView() != null }
        val webView = activity.shown!!.requireView().findWebView()!!
        // The demo loads a fixed page and registers the same bridge as the other hybrid screens.
        assertEquals("https://hybrid-capabilities.example/hybrid-verify/", shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).getJavascriptInterface(HybridBridge.NAME) is HybridBridge)
    }
}
