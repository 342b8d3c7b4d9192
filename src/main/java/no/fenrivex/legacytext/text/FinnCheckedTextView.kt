package no.fenrivex.legacytext.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/** The app's checkable text view of View layouts (a text with a check mark). */
open class FinnCheckedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkedTextViewStyle,
) : AppCompatCheckedTextView(context, attrs, defStyleAttr)
