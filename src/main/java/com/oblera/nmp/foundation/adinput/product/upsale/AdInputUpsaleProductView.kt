/*
 * Shows the upsale step for the presenter's AdInputUpsaleProductState and orders what the user
 * picks. Each checkbox writes its pick straight into the state's Product objects, and showTotal
 * reads them back through the state's totalPrice. The shown total and the ordered list therefore
 * come from the same flags. order() posts the URNs through ProductSalesAdInputService in a
 * MainScope coroutine that onDestroy cancels, then hands the order id to AdInputNavigator.
 */
package com.oblera.nmp.foundation.adinput.product.upsale

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * The upsale product step (layout screen_adinput_upsaleproduct): the package chosen among the ad's publish choices,
 * the products that can be bought on top of it, the order's total, and the button that orders them. An order that
 * costs nothing is completed and publishes the ad, which goes on to its confirmation; any other goes on to payment.
 */
class AdInputUpsaleProductView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), ViewLifecycle {
    /**
     * Resolved the same way as in the processing view: the context's Koin scope first, then the
     * root scope.
     */
    private val presenter: AdInputUpsaleProductPresenter by lazy {
        getContext().getKoinScope()?.get<AdInputUpsaleProductPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val title: TextView by ViewUtil.find(this, R.id.product_title)
    private val baseProduct: TextView by ViewUtil.find(this, R.id.select_upsale_baseproduct)
    private val products: LinearLayout by ViewUtil.find(this, R.id.select_upsale_content)
    private val total: TextView by ViewUtil.find(this, R.id.select_upsale_price_total)
    private val publishButton: Button by ViewUtil.find(this, R.id.select_upsale_publish_button)
    /**
     * Lives as long as the view. Cancelling it in onDestroy also drops an order answer that
     * arrives after the view is gone.
     */
    private val scope = MainScope()

    override fun onCreate() {
        val state = presenter.state
        title.text = state.title ?: context.getString(R.string.publish_choices_screen_title)
        val choice = state.publishChoice
        // Names the package by its publish choice, matched on specification URN, or by the base
        // product's heading when no choice matches.
        baseProduct.text = context.getString(R.string.ad_upsale_selected_product, choice?.name ?: state.selectedChoice.baseProduct.heading)
        state.selectedChoice.availableUpsaleProducts.forEach { product ->
            products.addView(
                CheckBox(context).apply {
                    text = "${product.heading} (${product.price} kr)"
                    isChecked = product.selected
                    // Mutates the shared Product, so the state, the total and a later order all
                    // see the pick.
                    setOnCheckedChangeListener { _, checked ->
                        product.selected = checked
                        showTotal()
                    }
                },
            )
        }
        showTotal()
        publishButton.setOnClickListener { order() }
    }

    override fun onDestroy() {
        scope.cancel()
    }

    private fun showTotal() {
        // For example, a package at 99 kr with products of 49 and 20 kr, where only the 49 kr one
        // is checked, gives 148 and the payment label. A price of 0 gives the publish label
        // instead.
        val price = presenter.state.totalPrice
        total.text = context.getString(R.string.ad_upsale_total_price, price)
        publishButton.setText(if (price == 0) R.string.ad_upsale_publish_ad else R.string.ad_upsale_go_to_payment)
    }

    /** Orders the package with the products picked; the order's answer tells whether it still waits for payment. */
    private fun order() {
        val state = presenter.state
        val adId = state.result.adId
        // Puts the base package's URN first, if it has one, then the checked products' URNs, and
        // posts them as one comma-joined field, e.g. "urn:a,urn:b".
        val choices = listOfNotNull(state.selectedChoice.baseProduct.specificationUrn) +
            state.selectedChoice.selectedUpsaleProducts.mapNotNull { it.specificationUrn }
        // Disabled so that a second tap cannot place a second order. Only the failure branch
        // enables it again; on success the navigator takes over.
        publishButton.isEnabled = false
        scope.launch {
            val koin = KoinPlatformTools.defaultContext().get()
            koin.get<ProductSalesAdInputService>().orderPackageOrProduct(adId, choices.joinToString(",")).fold(
                {
                    publishButton.isEnabled = true
                    Toast.makeText(context, R.string.ad_management_upsale_order_error, Toast.LENGTH_LONG).show()
                },
                { order ->
                    val navigator = koin.get<AdInputNavigator>()
                    // A completed order goes to onOrderCompleted, and one still awaiting payment
                    // goes to onOrderReadyForPayment, both with the order's id.
                    if (order.isCompleted) {
                        navigator.onOrderCompleted(context, adId, state.adType, order.orderId)
                    } else {
                        navigator.onOrderReadyForPayment(context, adId, state.adType, order.orderId)
                    }
                },
            )
        }
    }
}
