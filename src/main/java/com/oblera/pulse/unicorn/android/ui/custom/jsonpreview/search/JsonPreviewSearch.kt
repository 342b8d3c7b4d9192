/*
 * Drives a find bar for the JSON preview. setData takes the matched element views and the phrase,
 * shows the bar only for a non-empty phrase, and resets the selection to the first match. The
 * prev/next buttons move a selected index, mark the new match as selected and unmark the old one,
 * update the "n/total" label and button states, and scroll the preview to the match.
 * setJsonPreviewView must be called before the first scroll, which setData triggers when matches
 * exist.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonElementView
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonPreviewView

class JsonPreviewSearch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only used for scrolling; reading it before setJsonPreviewView throws because it is lateinit.
     */
    private lateinit var jsonPreviewView: JsonPreviewView

    private var searchData: MutableList<JsonElementView> = mutableListOf()
    private var selectedSearchResultIndex = 0
    /**
     * Remembers the index left on the last move so its highlight can be cleared; equal to the
     * selected index right after setData.
     */
    private var previousSearchResultIndex = 0

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.pulse_unicorn_json_preview_search, this, true)
        initNavigationButtons()
        // Hidden until setData receives a non-empty phrase.
        this.visibility = View.GONE
    }

    private fun initNavigationButtons() {
        val nextButton = findViewById<ImageView>(R.id.json_preview_search_button_next)
        nextButton.setOnClickListener { navigateToNextSearchResult() }

        val prevButton = findViewById<ImageView>(R.id.json_preview_search_button_prev)
        prevButton.setOnClickListener { navigateToPrevSearchResult() }
    }

    fun setJsonPreviewView(jsonPreviewView: JsonPreviewView) {
        this.jsonPreviewView = jsonPreviewView
    }

    fun setData(searchData: List<JsonElementView>, searchPhrase: String) {
        setVisibilityBasedOnSearchPhrase(searchPhrase)
        selectedSearchResultIndex = 0
        previousSearchResultIndex = 0
        this.searchData.clear()
        // The matches are held in this view's own list, so later changes to the caller's list do
        // not reach it.
        this.searchData.addAll(searchData)
        setCurrentSearchPositionText()
        updateNavigationButtonsEnableState()
        // Both indexes are 0 here, so only the first match is marked as selected.
        updateVisualsForSelectedJsonElement()
        if (searchData.isNotEmpty()) {
            scrollToSelectedSearchResult(searchData[selectedSearchResultIndex])
        }
    }

    private fun setVisibilityBasedOnSearchPhrase(searchPhrase: String) {
        this.visibility = if (searchPhrase.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun navigateToNextSearchResult() {
        // At the last match nothing moves, but the button state is still refreshed.
        if (selectedSearchResultIndex + 1 < searchData.size) {
            previousSearchResultIndex = selectedSearchResultIndex
            selectedSearchResultIndex += 1
            goToSelectedSearchResult()
        }
        updateNavigationButtonsEnableState()
    }

    private fun navigateToPrevSearchResult() {
        if (selectedSearchResultIndex - 1 >= 0) {
            previousSearchResultIndex = selectedSearchResultIndex
            selectedSearchResultIndex -= 1
            goToSelectedSearchResult()
        }
        updateNavigationButtonsEnableState()
    }

    private fun goToSelectedSearchResult() {
        updateVisualsForSelectedJsonElement()
        setCurrentSearchPositionText()
        scrollToSelectedSearchResult(searchData[selectedSearchResultIndex])
    }

    private fun updateVisualsForSelectedJsonElement() {
        if (searchData.isNotEmpty()) {
            searchData[selectedSearchResultIndex].updateSelectedSearchPhraseVisuals(true)
            // Skipped when the indexes match, as after setData, so the just-selected element is
            // not unmarked again.
            if (previousSearchResultIndex != selectedSearchResultIndex) {
                searchData[previousSearchResultIndex].updateSelectedSearchPhraseVisuals(false)
            }
        }
    }

    private fun updateNavigationButtonsEnableState() {
        findViewById<ImageView>(R.id.json_preview_search_button_prev).isEnabled = selectedSearchResultIndex > 0
        // For 3 matches at index 2, next is disabled; with no matches both buttons end up
        // disabled, since 0 < -1 is false.
        findViewById<ImageView>(R.id.json_preview_search_button_next).isEnabled = selectedSearchResultIndex < searchData.size - 1
    }

    private fun setCurrentSearchPositionText() {
        if (searchData.size > 0) {
            // Index 1 of 3 matches shows "2/3".
            findViewById<TextView>(R.id.json_preview_search_text).text = "${selectedSearchResultIndex + 1}/${searchData.size}"
        } else {
            findViewById<TextView>(R.id.json_preview_search_text).text = context.getString(R.string.pulse_unicorn_no_search_results_found)
        }
    }

    private fun scrollToSelectedSearchResult(jsonElementView: JsonElementView)  {
        // Posted so the position is read later on the preview's message queue rather than inside
        // the current call.
        jsonPreviewView.post {
            try {
                val offset = Rect()
                jsonElementView.getDrawingRect(offset)
                // Converts the element's rect into the preview's coordinates; only its top is used
                // and x stays 0. Any exception skips the scroll.
                jsonPreviewView.offsetDescendantRectToMyCoords(jsonElementView, offset)
                jsonPreviewView.smoothScrollTo(0, offset.top)
            } catch (e: Exception) {
                // no-op
            }
        }
    }
}
