package no.fenrivex.legacytext.text

import android.content.Context
import android.util.AttributeSet

/** The app's text view of View layouts (the description and title views extend it). */
open class FinnTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : SamsungMitigatingTextView(context, attrs, defStyleAttr)
