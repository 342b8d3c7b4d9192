/*
 * Sets up a single-line, wrap-content status ribbon on top of the rounded text view. It applies a
 * fixed text appearance, text colour and padding, and takes its background colour from a
 * RibbonStyle, starting with DEFAULT.
 */
package no.fenrivex.status

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat

class FinnStatusRibbon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FinnRibbonTextView(
    context,
    attrs,
) {
    init {
        maxLines = 1
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        TextViewCompat.setTextAppearance(
            this,
            no.fenrivex.dna.R.style.FinnType_Detail,
        )
        setRibbonStyle(RibbonStyle.DEFAULT)
    }

    fun setRibbonStyle(ribbonStyle: RibbonStyle) {
        // The current background is not a ColorDrawable, so View.setBackgroundColor installs a new
        // ColorDrawable. The inherited setBackground override then turns it into a rounded
        // drawable of that colour.
        setBackgroundColor(ContextCompat.getColor(context, ribbonStyle.colorRes))
        updateRibbonTextColor()
        setPadding()
    }

    private fun setPadding() {
        val verticalPadding = resources.getDimensionPixelSize(
            no.fenrivex.dna.R.dimen.padding_xsmall,
        )
        val horizontalPadding = resources.getDimensionPixelSize(
            no.fenrivex.dna.R.dimen.padding_small,
        )
        // Horizontal padding uses the small dimension and vertical padding the extra-small one,
        // the same pair the Compose ribbon uses.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    private fun updateRibbonTextColor() {
        val textColor = no.fenrivex.dna.R.color.legacy_support_warp_text_default
        setTextColor(ResourcesCompat.getColor(resources, textColor, context.theme))
    }
}
