/*
 * Starts an order's payment or reports on it, steered by the paymentStatus held in the presenter's
 * state. onCreate picks the path. NOT_STARTED starts the payment through
 * AdInputOrderPaymentService, marks the state PENDING and navigates to the payment screen. Any
 * other status asks the gateway for the order's status and shows it, or hands a paid order to the
 * presenter's completion intent. One Disposable, call, holds the request in flight; each new
 * request replaces it, and onDestroy disposes it.
 */
package com.oblera.nmp.foundation.adinput.payment.processing

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import com.oblera.nmp.foundation.adinput.navigation.navController
import com.oblera.nmp.foundation.adinput.payment.AdInputOrderPaymentService
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentStatusResult
import com.oblera.nmp.foundation.adinput.payment.model.WebViewPaymentConfig
import com.oblera.nmp.foundation.adinput.payment.vipps.VippsPaymentFragmentArgs
import com.oblera.nmp.foundation.adinput.payment.web.PaymentWebFragmentArgs
import io.reactivex.disposables.Disposable
import no.fenrivex.adinput.R
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.textbox.RoundedBoxLayout
import no.fenrivex.toolbar.FinnToolbar
import org.koin.mp.KoinPlatformTools

/**
 * The payment processing step (layout payment_processing_view). An order whose payment has not started gets it
 * started for the chosen method: in the payment app (the root graph's toVippsPayment) or on the web payment page
 * (toPaymentWeb). Otherwise, and once the user is back from the payment, it shows where the order's payment stands on
 * the gateway, with the way back; a paid order goes on through its payment redirect.
 */
class PaymentProcessingView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), ViewLifecycle {
    /**
     * Looks first in the Koin scope of the view's context and falls back to the root scope. Status
     * changes made here therefore land in the state object that scope keeps, which the next
     * onCreate reads.
     */
    private val presenter: PaymentProcessingPresenter by lazy {
        getContext().getKoinScope()?.get<PaymentProcessingPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val paymentService: AdInputOrderPaymentService by lazy { KoinPlatformTools.defaultContext().get().get() }

    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.payment_processing_result_layout)
    private val statusLayout: RoundedBoxLayout by ViewUtil.find(this, R.id.payment_processing_status_box)
    private val backButton: Button by ViewUtil.find(this, R.id.payment_processing_back_button)

    /**
     * Holds the one request in flight. Each start or check disposes the previous request before
     * replacing it, so a retry never leaves two callbacks that could both draw or navigate.
     */
    private var call: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.payment_processing_view, this)
    }

    override fun onCreate() {
        toolbar.setTitle(R.string.ad_payment_title)
        backButton.setOnClickListener { context.getNavigator().goBack(context) }
        // A view created again after the payment screen sees PENDING, set by openPayment, so it
        // checks the status instead of opening a second payment.
        if (presenter.state.paymentStatus == PaymentStatus.NOT_STARTED) startPayment() else checkPaymentStatus()
    }

    override fun onDestroy() {
        // Disposing here stops a late answer from drawing into, or navigating from, a destroyed
        // view.
        call?.dispose()
    }

    private fun startPayment() {
        val state = presenter.state
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        call?.dispose()
        call = if (state.paymentType == PaymentType.VIPPS_DIRECT) {
            // On the payment app path, the order id is copied onto the returned config before the
            // config goes into VippsPaymentFragmentArgs.
            paymentService.initVippsPayment(state.orderId, state.adId, deepLink = true).subscribe({ config ->
                config.orderId = state.orderId
                openPayment(R.id.toVippsPayment, VippsPaymentFragmentArgs(config, null, state.adId).toBundle())
            }, ::showError)
        } else {
            // On any other type, the gateway's paymentRedirectURL is wrapped in a
            // WebViewPaymentConfig for the web payment page.
            paymentService.startPayment(state.orderId, state.adId, state.paymentType).subscribe({ result ->
                val config = WebViewPaymentConfig(result.paymentRedirectURL)
                openPayment(R.id.toPaymentWeb, PaymentWebFragmentArgs(state.adId, state.orderId, state.adType, config).toBundle())
            }, ::showError)
        }
    }

    // Back from the payment, this step shows the order's status.
    private fun openPayment(action: Int, bundle: Bundle) {
        // This is set only after a successful start and before navigating. A failed start keeps
        // NOT_STARTED, so its retry starts the payment again.
        presenter.state.paymentStatus = PaymentStatus.PENDING
        context.navController().navigate(action, bundle)
    }

    private fun checkPaymentStatus() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        call?.dispose()
        call = paymentService.checkVippsPaymentStatus(presenter.state.orderId).subscribe(::showStatus, ::showError)
    }

    private fun showStatus(result: VippsPaymentStatusResult) {
        // AUTHORIZED or COMPLETED counts as paid. The early return skips the warning box and
        // result mode below, because the completion intent takes over with SUCCESS. CREATED is
        // shown as still pending, and every other status is shown as cancelled, with the body
        // cleared.
        when (result.status) {
            VippsPaymentStatus.AUTHORIZED, VippsPaymentStatus.COMPLETED ->
                return presenter.launchPaymentCompletionIntent(context, PaymentStatus.SUCCESS)
            VippsPaymentStatus.CREATED -> {
                statusLayout.setHeading(R.string.ad_payment_pending)
                statusLayout.setBody(R.string.ad_payment_pending_description)
            }
            else -> {
                statusLayout.setHeading(R.string.ad_payment_cancelled)
                statusLayout.setBodyText(null)
            }
        }
        statusLayout.applyStyle(RoundedBoxLayout.BoxStyle.WARNING)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    private fun showError(throwable: Throwable) {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
        // The retry repeats onCreate's choice using the current status, so it redoes whichever
        // request failed.
        resultLayout.emptyStateLayout.setRetryAction {
            if (presenter.state.paymentStatus == PaymentStatus.NOT_STARTED) startPayment() else checkPaymentStatus()
        }
    }

    /** Puts My page under the redirect's screen, so that going back from it lands on My page. */
    fun applyMyPageBackStackWorkAround() {
        context.getNavigator().set(context, GlobalScreens.MyPage)
    }
}
