package no.fenrivex.charcoal.controllers.filter

/**
 * A from/to filter over the values in [buckets]; the query parameters are [fromFilterName] and
 * [toFilterName]. The border labels offer "below the first" and "above the last" value.
 */
class RangeFilter(
    val name: String,
    val fromFilterName: String,
    val toFilterName: String,
    val buckets: List<Int>,
    val formatting: Formatting,
    val lowerBorderLabel: BorderLabel,
    val upperBorderLabel: BorderLabel,
    val displayText: String,
    private val isNewFilter: Boolean,
) : MultiLevelFilter {
    data class Formatting(val unit: String, val shouldFormat: Boolean)

    data class BorderLabel(val text: String, val description: String, val isAllowed: Boolean)

    override val id: String get() = name
    override val title: String get() = displayText
    override fun isNewFilter(): Boolean = isNewFilter
}
