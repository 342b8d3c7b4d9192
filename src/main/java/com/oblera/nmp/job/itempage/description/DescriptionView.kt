/*
 * Selectable text view that shows a description string as a spannable with clickable links.
 */
package com.oblera.nmp.job.itempage.description

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import no.fenrivex.androidutils.ui.createDescriptionSpannable
import no.fenrivex.legacytext.text.FinnTextView

class DescriptionView(context: Context, attr: AttributeSet): FinnTextView(context, attr) {

    init {
        setTextIsSelectable(true)
    }
    fun setDescription(description : String){
        // Set before the text so that link spans in the spannable react to taps; selectable text
        // alone does not dispatch clicks to them.
        movementMethod = LinkMovementMethod.getInstance()
        text = createDescriptionSpannable(description)
    }
}
