/*
 * Runs the payment step: attaching a view either opens the payment config's redirect URL or checks
 * the status of an earlier payment result, and resuming re-checks the config's order. Each status
 * reply is mapped to a view state, and an authorized payment is confirmed before moving on. The
 * shared VippsPaymentState supplies the ids that next() passes to the navigator. Each request's
 * Disposable is replaced before a new subscription and disposed in dropView, so replies are cut
 * off once the view is gone.
 */
package com.oblera.nmp.foundation.adinput.payment.vipps

import android.content.Intent
import android.net.Uri

import no.fenrivex.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.payment.AdInputOrderPaymentService
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.VippsPaymentStatusResult

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.androidutils.safeStartActivity

class VippsPaymentPresenter(private val adInputNavigator: AdInputNavigator,
                            private val paymentService: AdInputOrderPaymentService,
                            val state: VippsPaymentState
) : Presenter<VippsPaymentView> {

    override var view: VippsPaymentView? = null
    /**
     * Each field holds at most one subscription of its kind; the previous one is disposed before a
     * new request starts, so an older reply cannot reach the view.
     */
    private var cancelPaymentDisposable: Disposable? = null
    private var checkPaymentStatusDisposable: Disposable? = null
    private var confirmVippsPaymentDisposable: Disposable? = null

    override fun takeView(view: VippsPaymentView) {
        this.view = view

        val config = state.paymentConfig
        // A config takes priority: when present the user is redirected and the payment result is
        // not checked at all.
        if (config != null) {
            redirectToVipps(config.redirectUrl)

            return
        }
        val result = state.paymentResult
        if (result != null) {
            checkPaymentStatus(result.orderId)
            // Stored so next() can pass this order id to the navigator.
            state.orderId = result.orderId
        }

    }

    override fun dropView() {
        view = null
        cancelPaymentDisposable?.dispose()
        checkPaymentStatusDisposable?.dispose()
        confirmVippsPaymentDisposable?.dispose()
    }

    /**
     * Only a present config triggers a re-check here; with only a payment result, nothing happens
     * on resume.
     */
    fun onResume() {
        state.paymentConfig?.let {
            checkPaymentStatus(it.orderId)
            state.orderId = it.orderId
        }
    }

    internal fun redirectToVipps(redirectUrl: String) {
        view?.apply {
            showProgress()

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl))
            // When safeStartActivity reports false, no app took the intent, so an error box is
            // shown instead.
            if (!context.safeStartActivity(intent)) {
                showErrorBox(R.string.ad_payment_vipps_not_installed, R.string.ad_payment_vipps_cancelled_body)
            }
        }
    }

    internal fun cancelPayment(orderId: Long) {
        view?.apply {
            showProgress()
        }
        cancelPaymentDisposable?.dispose()
        cancelPaymentDisposable = paymentService.cancelVippsPayment(orderId)
            .subscribe(
                Action {
                    view?.showPaymentCancelled()
                },
                Consumer { e -> view?.showErrorLayoutWithStatusRetry(e) }
            )
    }

    internal fun checkPaymentStatus(orderId: Long) {
        view?.apply {
            showProgress()
        }
        checkPaymentStatusDisposable?.dispose()
        checkPaymentStatusDisposable = paymentService.checkVippsPaymentStatus(orderId)
            .subscribe(
                Consumer { onPaymentStatusReceived(it) },
                Consumer { e -> view?.showErrorLayoutWithStatusRetry(e) })
    }

    /**
     * CREATED shows the ongoing state with the reply's redirect URL, and both cancel statuses
     * share one view. FAILED and UNKNOWN share a retry error.
     */
    private fun onPaymentStatusReceived(result: VippsPaymentStatusResult) {
        view?.apply {

            when (result.status) {
                VippsPaymentStatus.CREATED -> {
                    showPaymentOngoing(result.redirectUrl)
                }

                VippsPaymentStatus.AUTHORIZED -> {
                    // A missing authorizationId is sent to confirmVippsPayment as -1 rather than
                    // skipping confirmation.
                    val authorizationId = result.authorizationId ?: -1L
                    showProgress()
                    confirmVippsPaymentDisposable?.dispose()
                    // The flow continues whether the confirmation succeeds or fails
                    confirmVippsPaymentDisposable = paymentService.confirmVippsPayment(authorizationId)
                        .subscribe(
                            Action { next() },
                            Consumer { next() }
                        )
                }

                VippsPaymentStatus.COMPLETED -> {
                    next()
                }

                VippsPaymentStatus.CANCELLED_BY_BACKEND, VippsPaymentStatus.CANCELLED_BY_USER -> {
                    showPaymentCancelled()
                }

                VippsPaymentStatus.FAILED, VippsPaymentStatus.UNKNOWN -> {
                    showErrorLayoutWithStatusRetry()
                }
            }
        }
    }

    /**
     * Navigation needs the view's context, so with no view attached this does nothing.
     */
    private fun next() {
        view?.context?.let {
            adInputNavigator.onVippsPaymentCompleted(it, state.adId, state.orderId)
        }
    }
}
