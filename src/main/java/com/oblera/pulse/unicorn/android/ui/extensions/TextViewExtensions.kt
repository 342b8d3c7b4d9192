/*
 * Sets a TextView's text with every occurrence of a phrase colored and given a background, using
 * the active highlight color when selectedSearch is true.
 */
package com.oblera.pulse.unicorn.android.ui.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.m10s.pulse.unicorn.R

fun TextView.setTextAndHighlightSearchPhrase(
    text: String,
    searchPhrase: String,
    selectedSearch: Boolean = false,
) {
    val spannableString = SpannableString(text)

    // Matching is case-sensitive, because ignoreCase is false.
    var indexOfSearchTerm = text.indexOf(searchPhrase, 0, false)
    var index = indexOfSearchTerm

    // Stops when no match is found or the search start passes the end of the text; with empty text
    // the loop never runs.
    while (index < text.length && index != -1) {
        indexOfSearchTerm = text.indexOf(searchPhrase, index, false)

        if (indexOfSearchTerm == -1) {
            break
        }

        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.pulse_unicorn_grey_100)),
            indexOfSearchTerm,
            indexOfSearchTerm + searchPhrase.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            BackgroundColorSpan(
                ContextCompat.getColor(
                    this.context,
                    if (selectedSearch) R.color.pulse_unicorn_json_preview_search_phrase_highlight_active else R.color.pulse_unicorn_json_preview_search_phrase_highlight
                )
            ),
            indexOfSearchTerm,
            indexOfSearchTerm + searchPhrase.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Resumes one character after the start of the match, so overlapping matches count: "aa"
        // in "aaa" is highlighted at 0 and at 1.
        index = indexOfSearchTerm + 1
    }

    this.setText(spannableString)
}
