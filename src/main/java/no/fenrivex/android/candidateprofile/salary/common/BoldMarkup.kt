/*
 * Builds an AnnotatedString by copying the plain stretches between tag matches and appending each
 * match's inner text in bold.
 */
package no.fenrivex.android.candidateprofile.salary.common

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/**
 * The lazy .*? ends each match at the nearest </b>, and DOT_MATCHES_ALL lets bold text run across
 * line breaks.
 */
private val boldMarkup = Regex("<b>(.*?)</b>", RegexOption.DOT_MATCHES_ALL)

/** The text with each <b>…</b> part set in bold and the tags themselves dropped. */
fun String.parseBoldMarkupText(): AnnotatedString = buildAnnotatedString {
    var start = 0
    boldMarkup.findAll(this@parseBoldMarkupText).forEach { match ->
        append(this@parseBoldMarkupText.substring(start, match.range.first))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(match.groupValues[1]) }
        // range.last is inclusive, so the next plain stretch starts one past it; "a <b>x</b> b"
        // gives "a ", bold "x", then " b".
        start = match.range.last + 1
    }
    append(this@parseBoldMarkupText.substring(start))
}
