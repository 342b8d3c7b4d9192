/*
 * Shows a JSON string as a collapsible tree inside a vertical scroll area. bindJson parses the
 * text and keeps the top-level object or array. It then builds a root JsonElementView whose
 * JsonElementHandler starts at depth 0; the handler is fired once to expand the root and then
 * replaced. setSearchPhrase rebuilds that tree with the new phrase and expands every element. It
 * then collects the rows whose text contains the phrase and hands them to the JsonPreviewSearch
 * attached through bindJsonPreviewSearch. The parsed root and the phrase are reused on every
 * rebuild.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search.JsonPreviewSearch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * JsonPreviewView is a custom view created to display the text json in a tree view with icons to expand/collapse tree
 * View is bound with any valid json string using [bindJson].
 */

class JsonPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Key text shown on the root row, chosen by whether an object was parsed.
         */
        private const val ROOT_ELEMENT_OBJECT = "{...}"
        private const val ROOT_ELEMENT_ARRAY = "[...]"
    }

    /**
     * After a successful bind, at most one of these is non-null. When both are null, no tree is
     * built.
     */
    private var jsonObject: JSONObject? = null
    private var jsonArray: JSONArray? = null
    /**
     * This is the only child of the scroll view, and it holds just the current root row.
     */
    private lateinit var contentView: LinearLayout
    private lateinit var jsonPreviewSearch: JsonPreviewSearch
    private var searchPhrase = ""
    /**
     * Filled during each search. The traversal can add the same element several times, so
     * setSearchPhrase passes on a distinct copy.
     */
    private var searchMatchedViews: MutableList<JsonElementView> = mutableListOf()

    init {
        initView()
    }

    private fun initView() {
        contentView = LinearLayout(context)
        contentView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        contentView.orientation = LinearLayout.VERTICAL
        addView(contentView)
    }

    fun bindJson(jsonString: String?) {
        // Both references are cleared first. Top-level text that is neither an object nor an
        // array, such as "abc" in quotes, logs a warning and returns without rebuilding, so
        // contentView keeps what it showed before.
        clearEventJsonVariables()

        jsonString?.let {
            try {
                val jsonValue = JSONTokener(it).nextValue()
                val jsonValueString = jsonValue.toString()

                when (jsonValue) {
                    is JSONObject -> {
                        jsonObject = jsonValue
                    }
                    is JSONArray -> {
                        jsonArray = jsonValue
                    }
                    else -> {
                        Log.w("UNICORN", "Invalid JSON")
                        return
                    }
                }
                // The current search phrase is applied to the newly built tree.
                createRootJsonElementView(searchPhrase = searchPhrase)
            } catch (e: JSONException) {
                // Malformed text such as "{" raises JSONException, which is only printed.
                e.printStackTrace()
            }
        }
    }

    fun bindJsonPreviewSearch(jsonPreviewSearch: JsonPreviewSearch) {
        this.jsonPreviewSearch = jsonPreviewSearch
        jsonPreviewSearch.setJsonPreviewView(this)
    }

    fun setSearchPhrase(searchPhrase: String) {
        this.searchPhrase = searchPhrase

        // Rebuilding resets the tree to its initial expansion, with the new phrase in each row's
        // highlight, before everything is expanded.
        createRootJsonElementView(searchPhrase = searchPhrase)
        // all elements are expanded so that matches inside collapsed elements are found as well
        expandAll()
        // Cleared before each walk so results from an earlier phrase do not remain.
        searchMatchedViews.clear()
        searchViewsMatchingSearchPhrase(contentView, searchPhrase)
        // jsonPreviewSearch is lateinit, so this throws unless bindJsonPreviewSearch was called
        // first.
        jsonPreviewSearch.setData(searchMatchedViews.distinct(), searchPhrase)
    }

    private fun clearEventJsonVariables() {
        jsonObject = null
        jsonArray = null
    }

    private fun createRootJsonElementView(searchPhrase: String) {
        // If neither an object nor an array is bound, this row is created but never attached, and
        // the displayed tree is unchanged.
        JsonElementView(context)
            .apply {
                showIcon(true)
                setKey(getRootElementString(), searchPhrase)

                jsonObject?.let {
                    setHandler(JsonElementHandler(context, it, this, 0, searchPhrase))
                    prepareRootElement(this)
                }

                jsonArray?.let {
                    setHandler(JsonElementHandler(context, it, this, 0, searchPhrase))
                    prepareRootElement(this)
                }
            }
    }

    private fun prepareRootElement(jsonElementView: JsonElementView) {
        // The order matters. expand fires the handler while it is still set, and the old tree is
        // removed only after the new root is expanded. clearHandler then installs an empty
        // listener, so a tap or expandAll no longer toggles the root.
        jsonElementView.expand()
        contentView.removeAllViews()
        contentView.addView(jsonElementView)
        jsonElementView.clearHandler()
    }
    private fun getRootElementString(): String {
        return if (jsonObject != null)
            ROOT_ELEMENT_OBJECT
        else
            ROOT_ELEMENT_ARRAY
    }

    private fun expandAll() = clickAllViews(contentView, true)

    private fun collapseAll() = clickAllViews(contentView, false)

    /**
     * Recurses depth-first into every ViewGroup. A JsonElementView is toggled once on entry and
     * once more for each child it holds, so an element with three children is toggled four times.
     */
    private fun clickAllViews(viewGroup: ViewGroup, expand: Boolean) {
        if (viewGroup is JsonElementView) {
            expandOrCollapseJsonElement(viewGroup, expand)
        }
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (viewGroup is JsonElementView) {
                expandOrCollapseJsonElement(viewGroup, expand)
            }
            if (child is ViewGroup) clickAllViews(child, expand)
        }
    }

    /**
     * Uses the same walk as clickAllViews. A matching JsonElementView is added once on entry and
     * once per child, which produces the duplicates that setSearchPhrase removes with distinct.
     */
    private fun searchViewsMatchingSearchPhrase(viewGroup: ViewGroup, searchPhrase: String) {
        if (viewGroup is JsonElementView) {
            viewGroup.matchedSearchPhrase(searchPhrase)?.let { searchMatchedViews.add(viewGroup) }
        }
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (viewGroup is JsonElementView) {
                viewGroup.matchedSearchPhrase(searchPhrase)?.let { searchMatchedViews.add(viewGroup) }
            }
            if (child is ViewGroup) searchViewsMatchingSearchPhrase(child, searchPhrase)
        }
    }

    private fun expandOrCollapseJsonElement(jsonElementView: JsonElementView, isToExpand: Boolean) {
        if (isToExpand) jsonElementView.expand()
        else jsonElementView.collapse()
    }
}
