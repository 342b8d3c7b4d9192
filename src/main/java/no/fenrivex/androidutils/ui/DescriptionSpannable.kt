package no.fenrivex.androidutils.ui

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * An ad's description, which the server sends as simple HTML (paragraphs, line breaks, links), as
 * styled text for a text view: the markup becomes spans and the trailing blank lines are dropped.
 */
fun createDescriptionSpannable(description: String): CharSequence {
    val spanned: Spanned = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT)
    var end = spanned.length
    while (end > 0 && spanned[end - 1].isWhitespace()) end--
    return spanned.subSequence(0, end)
}
