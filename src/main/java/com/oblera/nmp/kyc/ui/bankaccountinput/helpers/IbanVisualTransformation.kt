package com.oblera.nmp.kyc.ui.bankaccountinput.helpers

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.oblera.nmp.inputvalidation.formatAsIban

/** Shows an IBAN in groups of four (formatAsIban) while the field keeps the text as typed. */
class IbanVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val formatted = text.text.formatAsIban()
        val mapping = object : OffsetMapping {
            // One space stands before each group of four after the first.
            override fun originalToTransformed(offset: Int): Int = offset + (offset - 1).coerceAtLeast(0) / 4

            override fun transformedToOriginal(offset: Int): Int = (offset - offset / 5).coerceIn(0, text.length)
        }
        return TransformedText(AnnotatedString(formatted), mapping)
    }
}
