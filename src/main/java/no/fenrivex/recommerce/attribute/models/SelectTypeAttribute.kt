package no.fenrivex.recommerce.attribute.models

/** A select attribute of the item: its options and the value chosen (or predicted) so far. */
data class SelectTypeAttribute(
    val name: String,
    val label: String,
    val value: SelectOption?,
    val options: List<SelectOption>?,
)

data class SelectOption(
    val id: Int,
    val label: String,
    val description: String?,
) {
    /** The option's key in the options list. */
    val secureId: Int get() = id
}
