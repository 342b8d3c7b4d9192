package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.mobility.itempage.MobilityItemPageState
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import no.fenrivex.nam2data.AdMetaData
import org.koin.android.scope.AndroidScopeComponent
import java.text.NumberFormat
import java.util.Locale

/** The page's state from the Koin scope of the page's context; null outside a page. */
private fun View.pageState(): MobilityItemPageState? =
    (context as? AndroidScopeComponent)?.scope?.getOrNull()

/**
 * A vehicle's price on its item page: the asking price and, where given, the total price, read
 * from the ad in the page's state when the view is attached. hidePrices hides both (while the
 * transaction journey shows its own).
 */
class VehiclePriceView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val mainPrice = TextView(context)
    private val totalPrice = TextView(context)

    init {
        orientation = VERTICAL
        addView(mainPrice)
        addView(totalPrice)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val price = pageState()?.mobilityAdResponse?.ad?.price
        mainPrice.text = price?.main?.let { context.getString(R.string.mobility_itempage_motor_price) + ": " + format(it) }
        mainPrice.visibility = if (price?.main != null) View.VISIBLE else View.GONE
        totalPrice.text = price?.total?.let { context.getString(R.string.mobility_itempage_motor_total_price) + ": " + format(it) }
        totalPrice.visibility = if (price?.total != null) View.VISIBLE else View.GONE
    }

    fun hidePrices() {
        mainPrice.visibility = View.GONE
        totalPrice.visibility = View.GONE
    }

    private fun format(amount: Int): String = NumberFormat.getIntegerInstance(Locale("nb", "NO")).format(amount) + " kr"
}

/** The car's safety elements (warranty, service history, condition report, ...) that its ad gives. */
class MotorSafetyElements(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeAllViews()
        val car = pageState()?.mobilityAdResponse?.ad as? CarMobilityAd ?: return
        listOfNotNull(
            car.warranty?.let { context.getString(R.string.mobility_itempage_warranty) + ": " + it },
            car.serviceHistory,
            car.conditionReport,
            car.homeDelivery,
        ).forEach { addView(TextView(context).apply { text = it }) }
    }
}

/** The entry to the motor sales process beside the transaction journey's banner; the banner holds what it shows so far. */
class MotorSalesProcessEntryView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun load(adId: Long, data: TjmBannerData, result: AdMetaData?) {
        removeAllViews()
    }
}
