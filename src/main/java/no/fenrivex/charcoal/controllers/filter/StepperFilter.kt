package no.fenrivex.charcoal.controllers.filter

/** A filter picked by stepping a whole number from [min] to [max] (e.g. bedrooms), in [unit]. */
class StepperFilter(
    val name: String,
    val displayText: String,
    private val isNewFilter: Boolean,
    val filterName: String,
    val min: Int,
    val max: Int,
    val unit: String,
) : MultiLevelFilter {
    override val id: String get() = name
    override val title: String get() = displayText
    override fun isNewFilter(): Boolean = isNewFilter
}
