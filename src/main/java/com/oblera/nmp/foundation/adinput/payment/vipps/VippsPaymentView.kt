/*
 * Shows the Vipps payment screen as a custom LinearLayout and switches it between progress, error
 * and status-box states when the presenter calls its internal show methods. The presenter is
 * resolved lazily, and the order id it needs is read from the presenter's state each time, never
 * stored in the view. onCreate sets the toolbar title and wires the back and cancel buttons. Each
 * status method sets the box text, button visibility and style first, then switches the result
 * layout to RESULT mode.
 */
package com.oblera.nmp.foundation.adinput.payment.vipps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes
import no.fenrivex.adinput.R
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.textbox.RoundedBoxLayout
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools
import retrofit2.HttpException

class VippsPaymentView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs),
    ViewLifecycle {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: VippsPaymentPresenter by lazy {
        getContext().getKoinScope()?.get<VippsPaymentPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.payment_vipps_result_layout)

    private val statusLayout: RoundedBoxLayout by ViewUtil.find(this, R.id.payment_vipps_status_box)
    private val backButton: Button by ViewUtil.find(this, R.id.payment_vipps_back_button)
    private val vippsButton: Button by ViewUtil.find(this, R.id.payment_vipps_redirect_button)
    private val cancelButton: Button by ViewUtil.find(this, R.id.payment_vipps_cancel_button)

    init {
        // Inflates with this view as the root, so the looked-up toolbar, buttons and boxes are
        // children of this layout.
        LayoutInflater.from(context).inflate(R.layout.payment_vipps, this)
    }

    private val orderId: Long?
        get() {
            // A present payment config wins even when its orderId is null; for example, config
            // with orderId null and a result with orderId 7 gives null, not 7, and only a null
            // config falls back to the result.
            val paymentConfig = presenter.state.paymentConfig
            return if (paymentConfig != null) paymentConfig.orderId else presenter.state.paymentResult?.orderId
        }

    override fun onCreate() {
        toolbar.setTitle(R.string.ad_payment_title)
        backButton.setOnClickListener {
            context.getNavigator().goBack(context)
        }
        cancelButton.setOnClickListener {
            // With no resolvable order id, tapping cancel does nothing.
            orderId?.let {
                presenter.cancelPayment(it)
            }
        }
    }

    internal fun showProgress() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    internal fun showErrorLayoutWithStatusRetry(throwable: Throwable? = null) {
        // An HttpException maps to SERVER_ERROR and any other non-null throwable to
        // CONNECTION_ERROR; the default null argument also ends in SERVER_ERROR.
        val resultMode =
            when (throwable) {
                is HttpException -> FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR
                is Throwable -> FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR
                else -> FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR
            }
        resultLayout.setResultMode(resultMode)
        // The retry action captures the order id known at this moment and is registered only when
        // one exists.
        orderId?.let { orderId ->
            resultLayout.emptyStateLayout.setRetryAction {
                presenter.checkPaymentStatus(orderId)
            }
        }
    }

    internal fun showErrorBox(
        @StringRes heading: Int,
        @StringRes message: Int,
    ) {
        statusLayout.setHeading(heading)
        statusLayout.setBody(message)
        backButton.visibility = View.VISIBLE
        cancelButton.visibility = View.GONE
        vippsButton.visibility = View.GONE
        statusLayout.applyStyle(RoundedBoxLayout.BoxStyle.ERROR)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    internal fun showPaymentOngoing(redirectUrl: String?) {
        statusLayout.setHeading(R.string.ad_payment_vipps_ongoing_heading)
        statusLayout.setBody(R.string.ad_payment_vipps_ongoing_body)
        backButton.visibility = View.GONE
        cancelButton.visibility = View.VISIBLE
        // The redirect button is visible only for a non-null, non-empty URL, and its click handler
        // also ignores a null URL.
        vippsButton.visibility = if (redirectUrl.isNotNullOrEmpty()) View.VISIBLE else View.GONE
        vippsButton.setOnClickListener {
            redirectUrl?.let { presenter.redirectToVipps(it) }
        }
        statusLayout.applyStyle(RoundedBoxLayout.BoxStyle.WARNING)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    internal fun showPaymentCancelled() {
        statusLayout.setHeading(R.string.ad_payment_vipps_cancelled_heading)
        statusLayout.setBody(R.string.ad_payment_vipps_cancelled_body)
        // Only the cancelled state sets the back button's label, here to the generic back string.
        backButton.setText(resources.getText(no.fenrivex.dna.R.string.back))
        backButton.visibility = View.VISIBLE
        cancelButton.visibility = View.GONE
        vippsButton.visibility = View.GONE
        statusLayout.applyStyle(RoundedBoxLayout.BoxStyle.WARNING)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }
}
