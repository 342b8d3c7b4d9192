package no.fenrivex.bottomsheetfilter.filters

import androidx.annotation.StringRes

/** The names of the search filters that a definition speaks of (a search's filter names, upper-cased). */
enum class FilterName { PUBLISHED }

/** How a stepper filter steps: from [minValue] to [maxValue], in [suffix]. */
data class StepperFilterDefinition(val minValue: Int, val maxValue: Int, val suffix: String = "")

/** The values and labels of a range filter, where a vertical sets them itself. */
data class RangeFilterDefinition(
    val buckets: List<Int>,
    val suffix: String = "",
    val shouldFormat: Boolean = true,
    @StringRes val belowLabelResourceId: Int,
    @StringRes val lowerBorderLabelResourceId: Int,
    @StringRes val aboveLabelResourceId: Int,
    @StringRes val upperBorderLabelResourceId: Int,
    private val below: Boolean = true,
    private val above: Boolean = true,
) {
    fun showBelow(): Boolean = below
    fun showAbove(): Boolean = above
}

/**
 * A vertical's settings for its search filters: which become list filters, which steppers and ranges it
 * defines itself, and which top-level filters are marked new. None by default.
 */
open class FilterDefinition {
    open val listFilters: List<FilterName>? = null
    open val topLevelContextAwareItemFilters: List<FilterName>? = null
    open val stepperFilters: Map<FilterName, StepperFilterDefinition>? = null
    open val rangeFilters: Map<FilterName, RangeFilterDefinition>? = null
}
