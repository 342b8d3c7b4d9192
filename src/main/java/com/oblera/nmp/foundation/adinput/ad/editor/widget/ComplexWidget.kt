package com.oblera.nmp.foundation.adinput.ad.editor.widget

import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData

/**
 * A widget made of child widgets: its values are a map from each child's id to that child's values, and a child
 * without values has no entry.
 */
interface ComplexWidget : AdInputWidget {
    fun updateChildWidget(widgetId: String)

    companion object {
        /** A copy of the parent's values that a child's new value can be put in. */
        fun buildParentValues(parentData: DynamicWidgetData, childValues: Any?): MutableMap<String, Any?> =
            (parentData.values as? Map<*, *>).orEmpty()
                .mapNotNull { (key, value) -> (key as? String)?.let { it to value } }
                .toMap(mutableMapOf())

        /** Sets the child's values in the parent's values; null values take the child's entry out. */
        fun replaceChildValues(parentValues: MutableMap<String, Any?>, childId: String, childValues: Any?) {
            if (childValues == null) parentValues.remove(childId) else parentValues[childId] = childValues
        }
    }
}
