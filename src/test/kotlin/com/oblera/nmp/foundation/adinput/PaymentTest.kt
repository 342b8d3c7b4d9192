/*
 * Tests the ad input payment flow in three ways: by navigating the root graph's payment actions
 * with bundles from the generated Args, by calling PaymentMethodsPresenter and
 * PaymentProcessingPresenter directly, and by opening the app with VIEW links as an outside app
 * would. Orders and ads seeded in AdInputEndpoints give the screens data, and assertions compare
 * them with it. openPayment and open log in through LocalSignIn before building the activity; the
 * redirect test builds it without login. Screens are awaited with the package's awaitView and idle
 * or with the await and tap helpers on the decor view.
 */
package com.oblera.nmp.foundation.adinput

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import android.content.ComponentName
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsState
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsViewState
import com.oblera.nmp.foundation.adinput.payment.model.PaymentMethod
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingState
import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentResult
import com.oblera.nmp.foundation.adinput.payment.model.WebViewPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.vipps.VippsPaymentFragmentArgs
import com.oblera.nmp.foundation.adinput.payment.web.PaymentWebFragmentArgs
import com.oblera.nmp.start.await
import com.oblera.nmp.start.tap
import no.fenrivex.android.domain.AdInType
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputData
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An order's payment, opened by the root graph's payment actions as the ad input flow's Directions open it: the
 * payment stand-in never takes money, so the order shows as unpaid, and cancelling it (in the payment app or on the
 * web page) ends in the cancelled outcome. The steps around it: the order's payment methods, its processing, and the
 * payment's return links.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class PaymentTest {
    @Before
    fun servers() {
        GwStandInServer.start()
    }

    /**
     * Jumps straight to a payment destination, skipping the screens that lead there; idle lets the
     * destination's fragment be created before the caller looks for its views.
     */
    private fun openPayment(action: Int, args: android.os.Bundle): NmpActivity {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(com.oblera.nmp.R.id.nav_host_container) as NavHostFragment
        host.navController.navigate(action, args)
        idle()
        return activity
    }

    @Test
    fun anOrderPaidInThePaymentAppStaysUnpaidAndCanBeCancelled() {
        // Order 7001 for ad 9002 is seeded so the payment screen can load it, and its
        // paymentStatus is what the cancel is checked against afterwards.
        AdInputEndpoints.adInputData.orders[7001] = AdInputData.Order(7001, adId = 9002)
        // The Args are turned into a bundle as the generated Directions would do, with a null
        // config and a result naming the seeded order.
        val activity = openPayment(
            no.fenrivex.adinput.R.id.toVippsPayment,
            VippsPaymentFragmentArgs(config = null, result = VippsPaymentResult(9002, 0, 7001)).toBundle(),
        )

        activity.awaitView("Not paid yet")
        activity.awaitView("Cancel payment").performClick()

        activity.awaitView("Payment cancelled")
        // The cancel must reach the data behind the gateway, where order 7001's status becomes
        // cancelled-by-user.
        assertEquals("cancelled-by-user", AdInputEndpoints.adInputData.orders.getValue(7001).paymentStatus)
    }

    @Test
    fun aWebPaymentEndingOnTheCancelAddressShowsItCancelled() {
        // start() is called again here for its return value, which forms the base of the pay page
        // address for order 7002.
        val redirect = "${GwStandInServer.start()}/pay/7002"
        val activity = openPayment(
            no.fenrivex.adinput.R.id.toPaymentWeb,
            PaymentWebFragmentArgs(adId = 9002, orderId = 7002, config = WebViewPaymentConfig(redirect), adType = AdInType.RECOMMERCE_SELL).toBundle(),
        )
        // Polls for up to 120 seconds until the web view has been told to load the redirect, and
        // fails with the check's message on timeout.
        val webView = activity.findViewById<WebView>(no.fenrivex.adinput.R.id.payment_web_webview)
        val end = System.currentTimeMillis() + 120_000
        while (shadowOf(webView).lastLoadedUrl != redirect) {
            check(System.currentTimeMillis() < end) { "the payment page was not loaded" }
            idle()
        }

        // A hand-built main-frame GET for the cancel intercept URL, with no gesture and no
        // headers, is given straight to the page's WebViewClient as if the page had navigated
        // there.
        val cancel = Uri.parse(PaymentConfig.buildInterceptCancelUrl())
        val request = object : WebResourceRequest {
            override fun getUrl() = cancel
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The return value is ignored; only the cancelled text that the client's handling leads to
        // is checked.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
        activity.awaitView("The payment was cancelled.")
    }

    @Test
    fun theVippsMethodGoesLastOnlyWhileNoAppOpensVippsLinks() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The same two methods, VIPPS_DIRECT first, are given twice to one presenter: once while
        // nothing handles vipps links and once after a handler is registered.
        val vipps = PaymentMethod(PaymentType.VIPPS_DIRECT)
        val other = PaymentMethod(PaymentType.UNKNOWN)
        val received = PaymentMethodsViewState.PaymentMethodsSuccess(listOf(vipps, other), 7003, listOf("Ad"), "99")
        val presenter = PaymentMethodsPresenter(PaymentMethodsState())

        presenter.onPaymentMethodsReceived(context, received)
        // With no app for vipps links the VIPPS_DIRECT method is moved behind the other, giving
        // other then vipps.
        assertEquals(listOf(other, vipps), presenter.state.paymentMethods)

        val app = ComponentName("no.example.vipps", "PayActivity")
        // An activity with a VIEW filter in the DEFAULT category for the vipps scheme is
        // registered in the shadow package manager, so that vipps links now resolve.
        shadowOf(context.packageManager).addActivityIfNotPresent(app)
        shadowOf(context.packageManager).addIntentFilterForActivity(
            app,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("vipps"); addCategory(Intent.CATEGORY_DEFAULT) },
        )
        presenter.onPaymentMethodsReceived(context, received)
        // Now that the link resolves, the order as received, vipps then other, is kept.
        assertEquals(listOf(vipps, other), presenter.state.paymentMethods)
    }

    @Test
    fun theEndOfAPaymentOpensItsRedirectWithTheOutcome() {
        // An activity rather than the application context is used so that the intent it starts can
        // be read from its shadow.
        val context = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val state = PaymentProcessingState(9002, AdInType.RECOMMERCE_SELL, 7004, null, PaymentType.VIPPS_DIRECT)

        // For order 7004 with SUCCESS, the started intent's data must have the redirect base path
        // with orderId=7004 and paymentResult=SUCCESS as query parameters.
        PaymentProcessingPresenter(state).launchPaymentCompletionIntent(context, PaymentStatus.SUCCESS)

        // Throws if no activity was started or its intent had no data.
        val uri = shadowOf(context).nextStartedActivity.data!!
        assertEquals(PaymentConfig.redirectBaseUrlBuilder().build().path, uri.path)
        assertEquals("7004", uri.getQueryParameter("orderId"))
        assertEquals(PaymentStatus.SUCCESS.name, uri.getQueryParameter("paymentResult"))
    }

    /** Starts the app and opens [link] in it, as a link from outside does. */
    private fun open(link: Uri): NmpActivity {
        GlobalContext.get().get<LocalSignIn>().login()
        // setup runs the MAIN launch first, and newIntent then delivers the link to the running
        // activity, as when the app is already open.
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, link))
        return controller.get()
    }

    /** The return link of an order's payment, as the payment app or page opens it, with the payment's [result]. */
    private fun paymentReturn(adId: Long, adType: AdInType, orderId: Long, result: PaymentStatus) =
        PaymentConfig.redirectUriBuilder(adId, adType, orderId, null, PaymentType.VIPPS_DIRECT)
            .appendQueryParameter("paymentResult", result.name).build()

    @Test
    fun extraVisibilityForTheWinterJacketIsPaidByAChosenMethodAndProcessingReportsTheOrderUnpaid() {
        // The statistics link carries the recommerce statistics link for ad 9002, encoded in its
        // targetUrl parameter.
        val activity = open(Uri.parse("app://statistics/statistics-details?targetUrl=" + Uri.encode("app://recommerce/statistics?adId=9002")))
        val screen = activity.window.decorView
        screen.await("the listing's statistics") { "Winter jacket" in it }
        screen.tap("Buy extra visibility")
        screen.await("the products to buy") { "Top of the search" in it }
        screen.tap("Top of the search")
        // Choosing Top of the search must bring a total text that starts with Total and contains
        // 149 before Buy extra visibility is tapped again to order it.
        screen.await("the total") { texts -> texts.any { it.startsWith("Total") && "149" in it } }
        screen.tap("Buy extra visibility")

        // The order summary shows the 149 total; choosing Payment app and Go to payment starts a
        // payment that stays unpaid.
        activity.awaitView("Total: 149 kr")
        activity.awaitView("Payment app").performClick()
        activity.awaitView("Go to payment").performClick()
        activity.awaitView("Not paid yet")
        // Going back from the unpaid payment leads to processing, which reports the order as
        // unpaid.
        activity.onBackPressedDispatcher.onBackPressed()

        activity.awaitView("The order is unpaid")
    }

    @Test
    fun aCardPaymentOpensTheWebPaymentPageAndBackFromItTheOrderIsUnpaid() {
        // Order 7007 for ad 9002, with one line and a total of 49, is what the payment_methods
        // link opens.
        AdInputEndpoints.adInputData.orders[7007] = AdInputData.Order(7007, adId = 9002, lines = listOf("Bump"), total = 49)
        val activity = open(Uri.parse("app://recommerce-adinput/payment_methods?adId=9002&orderId=7007&adType=RECOMMERCE"))
        activity.awaitView("Card").performClick()
        activity.awaitView("Go to payment").performClick()

        // findViewById is null until the web fragment is shown; the page counts as opened once the
        // last loaded URL ends with order 7007's order-payment path.
        await("the web payment page") {
            activity.findViewById<WebView>(no.fenrivex.adinput.R.id.payment_web_webview)
                ?.let { shadowOf(it).lastLoadedUrl?.endsWith("/order-payment/7007") } == true
        }
        activity.onBackPressedDispatcher.onBackPressed()
        activity.awaitView("The order is unpaid")
    }

    @Test
    fun aPendingPaymentsReturnLinkOpensItsProcessingWithTheOrdersStatus() {
        AdInputEndpoints.adInputData.orders[7005] = AdInputData.Order(7005, adId = 9002)
        // A PENDING result does not settle the payment, so processing shows the seeded order's own
        // status, which is unpaid.
        val activity = open(paymentReturn(9002, AdInType.RECOMMERCE, 7005, PaymentStatus.PENDING))

        activity.awaitView("The order is unpaid")
    }

    @Test
    fun aRealEstatePaymentsSuccessLinkOpensTheOrdersConfirmation() {
        // Ad 9402 is added as a REALESTATE_LETTING ad of the test user so the confirmation can
        // show its title, and order 7006 gives it one line and a total of 990.
        AdInputEndpoints.adInputData.userAds[9402] = AdInputData.UserAd(
            9402, GwStandInServer.TEST_USER_ID, "Flat by the park", adType = "REALESTATE_LETTING", vertical = "REALESTATE",
        )
        AdInputEndpoints.adInputData.orders[7006] = AdInputData.Order(7006, adId = 9402, lines = listOf("Listing"), total = 990)
        val activity = open(paymentReturn(9402, AdInType.REALESTATE_LETTING, 7006, PaymentStatus.SUCCESS))

        // The confirmation shows the ad's title, the order line and the total formatted as 990 kr.
        activity.awaitView("Flat by the park")
        activity.awaitView("Listing")
        activity.awaitView("990 kr")

        // The stand-in's ad-meta lookup doesn't know the ad, so its type is unknown and the way on ends at my ads.
        activity.awaitView("Go to my ads").performClick()
        // My ads listing the seeded ad shows where Go to my ads led.
        activity.window.decorView.await("my ads") { "Flat by the park" in it }
    }
}
