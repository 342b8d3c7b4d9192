/*
 * Draws the sale guide's landing banner and holds the two helpers its form uses: a
 * registration-number check and a mileage display format. The banner picks its composable from the
 * data's type and turns a form submit or a button tap into a UiEvent for onEvent, a submit as an
 * action and a tap as URL navigation. The mileage transformation leaves the typed digits as the
 * field's value and changes only what is shown, mapping cursor positions between the two by
 * counting digits.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.oblera.nmp.mobility.landingpage.LandingPageActionEvent
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.TjmLandingPageBannerData
import java.text.NumberFormat
import java.util.Locale

/** The sale guide's banner: the guide entry with its registration-number form, or a promo card; nothing for another type. */
@Composable
fun TjmLandingPageBanner(
    modifier: Modifier = Modifier,
    guideEntry: TjmLandingPageBannerData,
    validator: LicensePlateValidator,
    onEvent: (UiEvent) -> Unit,
) {
    val content = guideEntry.content
    when (guideEntry.type) {
        TjmLandingPageBannerData.Type.GuideEntry -> GuideEntryBanner(
            modifier = modifier,
            title = content.title,
            bodyTexts = content.body,
            image = content.image,
            button = content.button,
            licensePlateValidator = validator,
            onSubmit = { button, registrationNumber, mileage ->
                onEvent(UiEvent(action = LandingPageActionEvent.TjmGuideSubmit(button, registrationNumber, mileage)))
            },
        )
        // A tap on a button with no url sends no event.
        TjmLandingPageBannerData.Type.CardWithTopImage -> PromoBanner(
            modifier = modifier,
            title = content.title,
            description = content.body,
            image = content.image,
            button = content.button,
            onClick = { button -> button.url?.let { onEvent(UiEvent(navigation = LandingPageNavigationEvent.NavigateToUrl(it))) } },
        )
        // A null type lands here too, so missing type data draws nothing instead of failing.
        TjmLandingPageBannerData.Type.None, null -> Unit
    }
}

/**
 * Checks a registration number as the guide takes it: two letters and four or five digits (four for a
 * motorcycle), with or without a space between them, in either case.
 */
class LicensePlateValidator(private val subVertical: String) {
    fun isLicensePlateValid(registrationNumber: String): Boolean {
        // Only the sub-vertical "mc", in any case, narrows the digits to exactly four; e.g. "AB
        // 12345" passes for any other sub-vertical but fails for "mc".
        val digits = if (subVertical.equals("mc", ignoreCase = true)) "4" else "4,5"
        // matches needs the whole trimmed string to fit, so spaces around the number are ignored
        // but any other extra character fails the check.
        return Regex("[A-Za-z]{2} ?\\d{$digits}").matches(registrationNumber.trim())
    }
}

/** Shows a mileage typed as digits with the locale's thousands separators, e.g. 123456 as "123 456". */
class MileageVisualTransformation(private val locale: Locale) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val digits = text.text
        // Only a non-empty value with no leading zero that parses as a Long is formatted; e.g.
        // "0123", or a value too long for a Long, is shown exactly as typed.
        val formatted = digits.takeIf { it.isNotEmpty() && !it.startsWith("0") }?.toLongOrNull()
            ?.let { NumberFormat.getIntegerInstance(locale).format(it) } ?: digits
        val mapping = object : OffsetMapping {
            // Walks the shown text and returns the position just after the offset-th digit; e.g.
            // in "123 456", offset 4 lands after "4", at 5.
            override fun originalToTransformed(offset: Int): Int {
                // Offset 0 stays at the start, so the cursor is never placed after a separator
                // there.
                if (offset == 0) return 0
                var seen = 0
                formatted.forEachIndexed { index, char ->
                    if (char.isDigit() && ++seen == offset) return index + 1
                }
                // Offsets past the last digit map to the end of the shown text.
                return formatted.length
            }

            // Counts the digits before the shown offset; e.g. offset 4 in "123 456" counts three
            // digits, so a cursor just after the separator maps back to after "3". The cap keeps
            // the result within the typed text.
            override fun transformedToOriginal(offset: Int): Int =
                formatted.take(offset).count { it.isDigit() }.coerceAtMost(digits.length)
        }
        return TransformedText(AnnotatedString(formatted), mapping)
    }
}
