package com.oblera.nmp.foundation.adinput.admodel.model.select

import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

/** A widget whose value is picked among its [items]. */
open class SelectWidgetModel(
    id: String,
    widgetType: WidgetType,
    val items: List<SelectableItem>,
    label: String? = null,
    helpText: String? = null,
    hidden: Boolean = false,
    exclDependencies: Map<String, List<String>>? = null,
) : AdInputWidgetModel(id, widgetType, label, helpText, hidden, exclDependencies = exclDependencies)
