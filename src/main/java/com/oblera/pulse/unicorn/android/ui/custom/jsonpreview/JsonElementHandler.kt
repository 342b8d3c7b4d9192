/*
 * Handles clicks on one object or array node of a JSON tree preview. The first click builds child
 * views for the node's members, and later clicks show or hide them. fillJsonElementViewWithData
 * decides how each member is shown: as an object, an array or a plain value. Object and array
 * children get their own handler with a deeper hierarchy value, so the tree is built one level per
 * click. Judged by the code, isExpanded being true means the children are hidden.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview

import android.content.Context
import android.view.View

import org.json.JSONArray
import org.json.JSONObject

internal class JsonElementHandler(
    context: Context,
    jsonObject: Any,
    jsonElementView: JsonElementView,
    hierarchy: Int,
    searchPhrase: String
) : View.OnClickListener {
    private var context: Context

    // Replaced by the wrapped value when a "nameValuePairs" wrapper is unwrapped.
    private var jsonObject: Any
    private var jsonElementView: JsonElementView
    private var hierarchy: Int
    /**
     * Starts true. The first click that builds children sets it to false with the children
     * visible, and each later toggle hides the children when it is true.
     */
    private var isExpanded = true
    /**
     * Recomputed when a wrapper is unwrapped, because the wrapped value may be an array or an
     * object.
     */
    private var isJsonArray: Boolean
    private var searchPhrase: String

    override fun onClick(v: View) {
        // A Boolean tag on the clicked view overrides the expanded state
        val newIsExpandedValue = v.tag
        // The tag is cleared after it is read, so it affects a single click only.
        if (newIsExpandedValue != null && newIsExpandedValue is Boolean) {
            isExpanded = newIsExpandedValue
            v.tag = null
        }

        // This object does not have any children that have already
        // been displayed, so we'll be creating them from scratch.
        if (jsonElementView.childCount == 1) {
            // Retrieve keys/indices of JsonElementView object/array members
            val names: JSONArray? = run {
                // For an array, the array itself is iterated, so the loop below receives each
                // element's value rather than its index.
                if (isJsonArray) {
                    this.jsonObject as JSONArray
                } else {
                    (this.jsonObject as JSONObject).names()
                }
            }
            // names() returns null for an object with no keys. Then no children are built and only
            // the state flips, so the next click takes this same path again.
            if (names != null) {
                isExpanded = false

                // An object whose only key is "nameValuePairs" wraps the real content,
                // so its value is displayed in place of the wrapper
                var keys: JSONArray = names
                if (!isJsonArray && names.length() == 1
                    && NAME_VALUE_PAIRS_INDEX == names.opt(0).toString()
                ) {
                    (jsonObject as JSONObject).opt(NAME_VALUE_PAIRS_INDEX)?.let {
                        // Replacing jsonObject makes the member lookups in the loop read from the
                        // wrapped value.
                        jsonObject = it
                        isJsonArray = it is JSONArray
                        // If the wrapped value is an object with no keys, an empty array is used
                        // and no children are added.
                        keys = (if (isJsonArray) it as JSONArray else (it as JSONObject).names()) ?: JSONArray()
                    }
                }
                // Sorting is by toString, so object keys appear alphabetically ("10" before "9").
                // Array elements keep their original order, so [3, 1, 2] shows "0": 3, "1": 1, "2": 2.
                val keysOrIndices = if (isJsonArray) keys else sortJsonArray(keys)

                /** prepare UI views
                 * apply sorted JSONArray keys + get the data without order loss */
                for (i in 0 until keysOrIndices.length()) {
                    val localContext = jsonElementView.context
                    val childJsonElementView = JsonElementView(localContext)
                    // For arrays this is the element value, and the label is the index i; for
                    // objects it is the member name.
                    val key = keysOrIndices.opt(i)
                    if (isJsonArray) {
                        fillJsonElementViewWithData(
                            i.toString(),
                            key,
                            childJsonElementView
                        )
                    } else {
                        (jsonObject as JSONObject).opt(key as String)?.let {
                            fillJsonElementViewWithData(key, it, childJsonElementView)
                        }
                    }
                    // Children are added after the view's first child. That is why a childCount of
                    // 1 means nothing has been built yet, and why the toggle loop starts at index
                    // 1.
                    jsonElementView.addChildView(childJsonElementView)
                }
            } else {
                isExpanded = !isExpanded
            }
            jsonElementView.showIcon(isExpanded)
            jsonElementView.requestLayout()
            jsonElementView.invalidate()
            return
        }

        // If there are already generated children here, just show/hide the existing children
        // depending on the current state, without re-creating them.
        // This behavior does not take place if search phrase is provided.
        if (searchPhrase.isEmpty()) {
            // When a search phrase is set, clicks after the first one leave the children as they
            // are.
            isExpanded = !isExpanded
            jsonElementView.showIcon(isExpanded)
            val childCount = jsonElementView.childCount
            for (i in 1 until childCount) {
                val currentChild = jsonElementView.getChildAt(i)
                currentChild.visibility = if (isExpanded) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Copies the values into a list, sorts them by string form and returns a new array, leaving
     * the input unchanged. Example: ["b","a","10","9"] becomes ["10","9","a","b"].
     */
    private fun sortJsonArray(jsonArray: JSONArray): JSONArray {
        val sortedJsonArray = JSONArray()
        val jsonValues = ArrayList<Any>()
        for (i in 0 until jsonArray.length()) {
            jsonValues.add(jsonArray.opt(i))
        }
        if (jsonValues.size > 1) {
            jsonValues.sortBy { it.toString() }
        }
        for (i in 0 until jsonArray.length()) {
            sortedJsonArray.put(jsonValues[i])
        }
        return sortedJsonArray
    }

    private fun fillJsonElementViewWithData(
        key: String,
        data: Any,
        jsonElementView: JsonElementView
    ) {
        if (data is JSONObject) {
            handleJsonObjectData(key, jsonElementView, data)
        } else if (data is JSONArray) {
            handleJsonArrayData(key, jsonElementView, data)
        } else {
            handleJsonPropertyData(key, jsonElementView, data)
        }
    }

    /**
     * An object child's handler gets hierarchy + 2, but its own indentation uses hierarchy + 1. An
     * array child gets hierarchy + 1 and indents by hierarchy. Example with hierarchy 1: the
     * object child indents 4 spaces and its handler starts at 3, while the array child indents 2
     * spaces and its handler starts at 2.
     */
    private fun handleJsonObjectData(
        key: String,
        jsonElementView: JsonElementView,
        data: JSONObject
    ) {
        jsonElementView.showIcon(true)
        jsonElementView.setHandler(
            JsonElementHandler(
                context,
                data,
                jsonElementView,
                hierarchy + 2,
                searchPhrase
            )
        )
        jsonElementView.setKey("\"$key\":", searchPhrase)
        jsonElementView.showObjectBrackets("{...}", searchPhrase)
        val hierarchySpacing = getHierarchyIndentation(hierarchy + 1)
        jsonElementView.setHierarchySpacing(hierarchySpacing)
    }

    private fun handleJsonArrayData(
        key: String,
        jsonElementView: JsonElementView,
        data: JSONArray
    ) {
        jsonElementView.showIcon(true)
        jsonElementView.setHandler(
            JsonElementHandler(
                context,
                data,
                jsonElementView,
                hierarchy + 1,
                searchPhrase
            )
        )
        jsonElementView.setKey("\"$key\":", searchPhrase)
        // The array's element count is shown as its value, styled as an array size.
        jsonElementView.setValue(data.length(), searchPhrase)
        jsonElementView.setValueArraySizeStyle()
        val hierarchySpacing = getHierarchyIndentation(hierarchy)
        jsonElementView.setHierarchySpacing(hierarchySpacing)
    }

    private fun handleJsonPropertyData(
        key: String,
        jsonElementView: JsonElementView,
        data: Any
    ) {
        jsonElementView.hideIcon()
        jsonElementView.setKey("\"$key\":", searchPhrase)
        // Booleans and numbers appear unquoted; strings and every other type are quoted. An
        // explicit JSON null, JSONObject.NULL, falls to else and appears as "null" in quotes.
        when (data) {
            is String -> jsonElementView.setValue("\"$data\"", searchPhrase)
            is Boolean -> jsonElementView.setValue(data as Any, searchPhrase)
            is Number -> jsonElementView.setValue(data as Any, searchPhrase)
            else -> jsonElementView.setValue("\"$data\"", searchPhrase)
        }
        val hierarchySpacing = getHierarchyIndentation(hierarchy + 1)
        jsonElementView.setHierarchySpacing(hierarchySpacing)
    }

    /**
     * Returns two spaces per level, so 3 gives six spaces and 0 or any negative value gives an
     * empty string.
     */
    private fun getHierarchyIndentation(hierarchy: Int): String {
        val sb = StringBuilder()
        for (i in 0 until hierarchy) {
            sb.append("  ")
        }
        return sb.toString()
    }

    companion object {
        private const val NAME_VALUE_PAIRS_INDEX = "nameValuePairs"
    }

    init {
        this.context = context
        this.jsonObject = jsonObject
        this.jsonElementView = jsonElementView
        this.hierarchy = hierarchy
        this.searchPhrase = searchPhrase
        // isJsonArray is taken from the runtime type of the constructor's jsonObject. isExpanded
        // already holds its initial true, because property initializers run before this block.
        isJsonArray = jsonObject is JSONArray
    }
}
