package com.oblera.nmp.foundation.adinput.admodel.model

import com.oblera.nmp.foundation.adinput.admodel.WidgetType

/**
 * A widget that the user checks or unchecks; the ad holds [checkedValue] or [uncheckedValue] for it, and
 * [defaultChecked] while it holds nothing yet.
 */
class SwitchWidgetModel(
    id: String,
    widgetType: WidgetType,
    private val checkedValue: String,
    private val uncheckedValue: String,
    val defaultChecked: Boolean = false,
    label: String? = null,
    helpText: String? = null,
    hidden: Boolean = false,
    exclDependencies: Map<String, List<String>>? = null,
) : AdInputWidgetModel(id, widgetType, label, helpText, hidden, exclDependencies = exclDependencies) {
    fun getCheckedValue(): String = checkedValue

    fun getUncheckedValue(): String = uncheckedValue
}
