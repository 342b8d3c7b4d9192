/*
 * Shows an ad's order confirmation as the presenter reports it. The presenter calls showProgress,
 * then either showError or showConfirmation, and each call switches the result layout between its
 * progress, server-error and result modes. The presenter is taken from the context's Koin scope,
 * or from the root scope when the context has none. Where the layout has a proceed button, a tap
 * hands the ad's id and type from the presenter's state to the ad input navigator.
 */
package com.oblera.nmp.foundation.adinput.confirmation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.payment.model.AdConfirmationResponse
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * An ad's order confirmation (layout adinput_ad_confirmation): the confirmation's title, the ad, its text, the
 * order's lines with their price and receipt, and the way on to the ad, which the ad input flow's navigator takes.
 */
class AdInputConfirmationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), ViewLifecycle {
    /**
     * Lazy, so the scope is looked up on first use (the first show or a tap), not while the view
     * is inflated.
     */
    private val presenter: AdInputConfirmationPresenter by lazy {
        getContext().getKoinScope()?.get<AdInputConfirmationPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.content_container)
    private val title: TextView by ViewUtil.find(this, R.id.title_text)
    private val adTitle: TextView by ViewUtil.find(this, R.id.ad_title)
    private val description: TextView by ViewUtil.find(this, R.id.description_text)
    private val summary: LinearLayout by ViewUtil.find(this, R.id.summary_container)
    private val summaryTitle: TextView by ViewUtil.find(this, R.id.summary_title)
    private val priceLabel: TextView by ViewUtil.find(this, R.id.price_label)
    private val priceValue: TextView by ViewUtil.find(this, R.id.price_value)
    private val receiptInfo: TextView by ViewUtil.find(this, R.id.receipt_info_text)
    // A vertical whose layout leads on with its own buttons (recommerce's ConfirmationButtonsGroup) has none.
    private val proceedButton: Button? by ViewUtil.find(this, R.id.proceed_to_my_ad_button)

    override fun onCreate() {
        proceedButton?.setOnClickListener {
            val state = presenter.state
            KoinPlatformTools.defaultContext().get().get<AdInputNavigator>()
                .onConfirmationCompleted(context, state.adId, state.adType, createNew = false)
        }
    }

    fun showProgress() = resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)

    fun showError(throwable: Throwable) {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
        // A retry calls fetchConfirmation again, which shows progress before it asks for the
        // confirmation anew.
        resultLayout.emptyStateLayout.setRetryAction { presenter.fetchConfirmation() }
    }

    fun showConfirmation(confirmation: AdConfirmationResponse) {
        title.setText(R.string.adinput_confirmation_toolbar_heading)
        adTitle.text = confirmation.title
        description.text = confirmation.body
        // Hidden for both a null and an empty body, so no blank gap is left.
        description.visibility = if (confirmation.body.isNullOrEmpty()) View.GONE else View.VISIBLE
        val order = confirmation.summary
        // With no order the summary is hidden, and its texts keep whatever they held before.
        summary.visibility = if (order == null) View.GONE else View.VISIBLE
        if (order != null) {
            summaryTitle.text = order.title
            // The order's lines stand between the summary's title and its price.
            while (summary.childCount > 2) summary.removeViewAt(1)
            // The old lines are gone by now, so inserting at index + 1 keeps the lines in order
            // after the title: two lines land at positions 1 and 2.
            order.orderList.forEachIndexed { index, line -> summary.addView(TextView(context).apply { text = line }, index + 1) }
            priceLabel.text = order.priceLabel
            priceValue.text = order.priceValue
            // An order without receipt info shows the app's own receipt text.
            receiptInfo.text = order.receiptInfo ?: context.getString(R.string.adinput_confirmation_receipt_info)
        }
        // Result mode is set only after every text is filled, so the layout never shows
        // half-filled fields.
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }
}
