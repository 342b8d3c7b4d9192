/*
 * Renders one row of the JSON tree: an expand/collapse icon, an indentation text, a key and a
 * value, each coloured by JsonElementTextColorHelper and highlighted for a search phrase. The key
 * and value start hidden and appear only through setKey, setValue or showObjectBrackets. Those
 * setters also store the raw text and the phrase, so updateSelectedSearchPhraseVisuals can redraw
 * the highlight later. Expanding and collapsing go through the listener given to setHandler:
 * expand and collapse write the state into the view tag and then fire that listener.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search.JsonSearchable
import com.oblera.pulse.unicorn.android.ui.extensions.setTextAndHighlightSearchPhrase

/**
 * JsonElementView displays a single json element (key and value) inflated from pulse_unicorn_cell_json_element.xml.
 * Children of the element are added separately with [addChildView].
 */

class JsonElementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), JsonSearchable {
    companion object {

        /**
         * Values written into the view tag by expand and collapse just before the click listener
         * runs.
         */
        private const val ELEMENT_EXPANDED = true
        private const val ELEMENT_COLLAPSED = false

    }

    /**
     * These hold the last phrase and the raw key and value, so the highlight can be redrawn
     * without the caller passing them again. Each setter overwrites the shared phrase.
     */
    private var searchPhrase: String = ""
    private var jsonKey: String = ""
    private var jsonValue: String = ""

    init {
        initViews()
    }

    private fun initViews() {
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.pulse_unicorn_cell_json_element, this, true)

        findViewById<LinearLayout>(R.id.cell_json_element_content).setBackgroundColor(Color.TRANSPARENT)
        // The icon, key and value stay GONE until a setter shows them, so a row that never gets a
        // key or value takes no space for it.
        findViewById<ImageView>(R.id.cell_json_element_collapse_icon).visibility = View.GONE
        findViewById<TextView>(R.id.cell_json_element_key).visibility = View.GONE
        findViewById<TextView>(R.id.cell_json_element_value).visibility = View.GONE
    }

    fun setHierarchySpacing(hierarchySpacing: String) {
        findViewById<TextView>(R.id.cell_json_element_hierarchy_spacing).text = hierarchySpacing
    }

    fun hideIcon() {
        // INVISIBLE keeps the icon's space in the layout, unlike the GONE state set in initViews.
        findViewById<ImageView>(R.id.cell_json_element_collapse_icon).visibility = View.INVISIBLE
    }

    /**
     * When canExpand is true the expand drawable is shown, and when it is false the collapse
     * drawable is shown.
     */
    fun showIcon(canExpand: Boolean) {
        findViewById<ImageView>(R.id.cell_json_element_collapse_icon).apply {
            visibility = View.VISIBLE
            setImageResource(
                if (canExpand) R.drawable.pulse_unicorn_ic_expand
                else R.drawable.pulse_unicorn_ic_collapse
            )
        }
    }

    fun hideValue() {
        findViewById<TextView>(R.id.cell_json_element_value).visibility = View.GONE
    }

    fun setValue(value: Any, searchPhrase: String) {
        this.searchPhrase = searchPhrase
        jsonValue = value.toString()

        findViewById<TextView>(R.id.cell_json_element_value).apply {
            visibility = View.VISIBLE
            // The colour follows the runtime type. Anything that is not a String, Boolean or
            // Number, such as the org.json null marker, gets the null colour.
            when (value) {
                is String -> JsonElementTextColorHelper.setStringTextColor(this)
                is Boolean -> JsonElementTextColorHelper.setBoolTextColor(this)
                is Number -> JsonElementTextColorHelper.setNumberTextColor(this)
                else -> JsonElementTextColorHelper.setNullTextColor(this)
            }
            setTextAndHighlightSearchPhrase(value.toString(), searchPhrase)
        }
    }

    fun showObjectBrackets(bracketsString: String, searchPhrase: String) {
        this.searchPhrase = searchPhrase
        jsonValue = bracketsString

        findViewById<TextView>(R.id.cell_json_element_value).apply {
            visibility = View.VISIBLE
            JsonElementTextColorHelper.setObjectTextColor(this)
            setTextAndHighlightSearchPhrase(bracketsString, searchPhrase)
        }
    }

    /**
     * Only shows and recolours the value field. It neither sets the text nor updates jsonValue, so
     * the caller supplies the text separately.
     */
    fun setValueArraySizeStyle() {
        findViewById<TextView>(R.id.cell_json_element_value).apply {
            visibility = View.VISIBLE
            JsonElementTextColorHelper.setArrayTextColor(this)
        }
    }

    fun setKey(key: String, searchPhrase: String) {
        this.searchPhrase = searchPhrase
        jsonKey = key

        findViewById<TextView>(R.id.cell_json_element_key).apply {
            JsonElementTextColorHelper.setKeyTextColor(this)
            setTextAndHighlightSearchPhrase(key, searchPhrase)
            visibility = View.VISIBLE
        }
    }

    fun updateSelectedSearchPhraseVisuals(isSelectActive: Boolean) {
        // Repaints both fields from the stored raw strings and passes isSelectActive on. If setKey
        // was never called, the key is redrawn from an empty string.
        findViewById<TextView>(R.id.cell_json_element_key).setTextAndHighlightSearchPhrase(jsonKey, searchPhrase, isSelectActive)
        findViewById<TextView>(R.id.cell_json_element_value).setTextAndHighlightSearchPhrase(
                jsonValue,
                searchPhrase,
                isSelectActive,
            )
    }

    fun getKey(): String = findViewById<TextView>(R.id.cell_json_element_key).text.toString()

    fun getValue(): String = findViewById<TextView>(R.id.cell_json_element_value).text.toString()

    fun setHandler(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }

    fun clearHandler() {
        setOnClickListener { }
    }

    fun expand() {
        // The tag is set before callOnClick so the listener can see the requested state. After
        // clearHandler the empty listener runs, so only the tag changes. With no listener at all,
        // nothing runs.
        tag = ELEMENT_EXPANDED
        callOnClick()
    }

    fun collapse() {
        tag = ELEMENT_COLLAPSED
        callOnClick()
    }

    fun addChildView(child: View) {
        // Appends the child at index -1, using its own layout params or this layout's defaults.
        // addViewInLayout does not call requestLayout the way addView does.
        addViewInLayout(child, -1, child.layoutParams ?: generateDefaultLayoutParams() ?: throw IllegalArgumentException("generateDefaultLayoutParams() cannot return null"))
    }

    override fun matchedSearchPhrase(searchPhrase: String): View? {
        // This is a case-sensitive substring test on the text currently shown in either field.
        // Every string contains the empty string, so an empty phrase matches every row.
        if (findViewById<TextView>(R.id.cell_json_element_value).text.toString().contains(searchPhrase) or findViewById<TextView>(R.id.cell_json_element_key).text.toString().contains(searchPhrase)) return this

        return null
    }
}
