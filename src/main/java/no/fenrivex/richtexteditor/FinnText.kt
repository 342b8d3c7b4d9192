package no.fenrivex.richtexteditor

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.text.HtmlCompat

/**
 * The rich text editor of the ad editor's description: an edit text whose selection can be made bold and whose lines
 * can be made bullets, read from and written to HTML. Formats are named by number: 1 is bold, 5 is bullet.
 */
class FinnText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /** Makes the selection bold, or plain. */
    fun bold(valid: Boolean) {
        val editable = text ?: return
        val start = selectionStart
        val end = selectionEnd
        if (start >= end) return
        boldSpans(start, end).forEach { span ->
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            editable.removeSpan(span)
            // The parts of the span outside the selection stay bold.
            if (spanStart < start) editable.setSpan(StyleSpan(Typeface.BOLD), spanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (spanEnd > end) editable.setSpan(StyleSpan(Typeface.BOLD), end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (valid) editable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    /** Makes the lines of the selection bullets, or plain lines. */
    fun bullet(valid: Boolean) {
        val editable = text ?: return
        lineRanges(selectionStart, selectionEnd).forEach { (lineStart, lineEnd) ->
            editable.getSpans(lineStart, lineEnd, BulletSpan::class.java).forEach { editable.removeSpan(it) }
            // A paragraph span, with the line's break, so that the HTML has the line as a list item.
            val paragraphEnd = minOf(lineEnd + 1, editable.length)
            if (valid) editable.setSpan(BulletSpan(), lineStart, paragraphEnd, Spannable.SPAN_PARAGRAPH)
        }
    }

    /** Whether the selection (or the text at the cursor) already has [format]. */
    fun contains(format: Int): Boolean {
        val editable = text ?: return false
        val start = selectionStart
        val end = selectionEnd
        return when (format) {
            FORMAT_BOLD -> if (start >= end) {
                boldSpans(maxOf(start - 1, 0), start).isNotEmpty()
            } else {
                (start until end).all { boldSpans(it, it + 1).isNotEmpty() }
            }
            FORMAT_BULLET -> lineRanges(start, end).all { (lineStart, lineEnd) ->
                editable.getSpans(lineStart, lineEnd, BulletSpan::class.java).isNotEmpty()
            }
            else -> false
        }
    }

    fun fromHtml(source: String?) {
        setText(HtmlCompat.fromHtml(source.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).trimEnd())
    }

    fun toHtml(): String = HtmlCompat.toHtml(text ?: SpannableStringBuilder(), HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)

    private fun boldSpans(start: Int, end: Int): List<StyleSpan> =
        text?.getSpans(start, end, StyleSpan::class.java).orEmpty().filter { it.style == Typeface.BOLD }

    /** The start and end of each line that the range [start, end] touches. */
    private fun lineRanges(start: Int, end: Int): List<Pair<Int, Int>> {
        val content = text?.toString() ?: return emptyList()
        var lineStart = content.lastIndexOf('\n', maxOf(start - 1, 0)).let { if (it < 0 || start == 0) 0 else it + 1 }
        val ranges = mutableListOf<Pair<Int, Int>>()
        do {
            val lineEnd = content.indexOf('\n', lineStart).let { if (it < 0) content.length else it }
            ranges += lineStart to lineEnd
            lineStart = lineEnd + 1
        } while (lineStart <= end && lineStart <= content.length)
        return ranges
    }

    private companion object {
        const val FORMAT_BOLD = 1
        const val FORMAT_BULLET = 5
    }
}
