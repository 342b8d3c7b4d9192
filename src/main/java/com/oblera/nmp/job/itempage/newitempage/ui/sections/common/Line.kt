/*
 * Mutable row record holding child indices, running width including gaps, and tallest height.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.common

internal data class Line(
    val items: MutableList<Int> = mutableListOf(),
    var width: Int = 0,
    var height: Int = 0,
)
