package com.oblera.nmp.foundation.adinput.admodel.model.select

/**
 * One option of a select widget: the value it stores, its label, the group it is listed under (none: "") and whether
 * it is picked.
 */
class SelectableItem(
    val value: String?,
    val label: String?,
    val group: String = "",
    var selected: Boolean = false,
)
