package no.fenrivex.legacytext.text

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/** The app's text field of View layouts: a Material text input layout (its error line shows a name the dialog refuses). */
open class FinnTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextInputLayout(context, attrs)
