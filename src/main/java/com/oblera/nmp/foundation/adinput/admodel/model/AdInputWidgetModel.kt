package com.oblera.nmp.foundation.adinput.admodel.model

import com.oblera.nmp.foundation.adinput.admodel.WidgetType

/**
 * One widget of the ad editor's form: its id (the ad value it edits), kind, texts and, for a complex widget, its
 * children. A hidden widget is not shown; one with exclusive dependencies is shown only while one of the named values
 * holds one of the listed ids. Its sub type tells a static text's kind (only "string" shows).
 */
open class AdInputWidgetModel(
    val id: String,
    val widgetType: WidgetType,
    val label: String? = null,
    val helpText: String? = null,
    var hidden: Boolean = false,
    val children: List<AdInputWidgetModel> = emptyList(),
    val exclDependencies: Map<String, List<String>>? = null,
    val subType: String? = null,
) {
    /** The widget with [id] among the children, at any depth; null when there is none. */
    fun findChildById(id: String): AdInputWidgetModel? =
        children.firstNotNullOfOrNull { child -> child.takeIf { it.id == id } ?: child.findChildById(id) }
}
