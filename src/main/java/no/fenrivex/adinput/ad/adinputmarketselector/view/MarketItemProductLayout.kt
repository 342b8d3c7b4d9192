package no.fenrivex.adinput.ad.adinputmarketselector.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketInformation

/** One segment or action of a market in the segment selector: its title, subtitle and lines, a tap opening it. */
class MarketItemProductLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : LinearLayout(context, attributeSet) {

    init {
        orientation = VERTICAL
        val padding = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
        setPadding(padding, padding, padding, padding)
    }

    /** An item shown as external is marked as one that opens in the browser. */
    fun setProduct(
        adInputMarketItemInformation: AdInputMarketInformation,
        onClickListener: OnClickListener?,
        showAsExternal: Boolean,
    ) {
        removeAllViews()
        with(adInputMarketItemInformation) {
            (listOfNotNull(title, subtitle) + lines).forEach { text -> addView(TextView(context).apply { this.text = text }) }
            contentDescription = if (showAsExternal) {
                listOfNotNull(title, context.getString(no.fenrivex.dna.R.string.opens_in_browser)).joinToString()
            } else {
                null
            }
        }
        setOnClickListener(onClickListener)
        isClickable = onClickListener != null
    }
}
